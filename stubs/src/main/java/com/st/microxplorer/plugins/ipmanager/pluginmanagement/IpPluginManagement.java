package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MicroXplorer: the plug-in classes registered for IP names, and their creation.
 */
public final class IpPluginManagement {

	private static final Map<String, Class> pluginClasses = new LinkedHashMap<>();

	private IpPluginManagement() {
	}

	/**
	 * @param ipPluginClass the plug-in class the host creates for the IP
	 * @param ipMatch the IP's name
	 */
	public static void registerViewForDebug(Class ipPluginClass, String ipMatch) {
		pluginClasses.put(ipMatch, ipPluginClass);
	}

	/**
	 * Creates the registered plug-in of each IP of the MCU, sets its ip and mcu and enables it.
	 * @return the enabled plug-ins
	 */
	public static List<IPUIPlugin> enablePlugins(Mcu mcu) throws ReflectiveOperationException {
		List<IPUIPlugin> plugins = new ArrayList<>();
		for (IP ip : mcu.getListOfIP()) {
			Class pluginClass = pluginClasses.get(ip.getInstanceName());
			if (pluginClass != null) {
				IPUIPlugin plugin = (IPUIPlugin) pluginClass.getConstructor().newInstance();
				plugin.setIpAndMcu(ip, mcu);
				plugin.onEnable();
				plugins.add(plugin);
			}
		}
		return plugins;
	}
}
