package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.beans.PropertyChangeEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MicroXplorer: the MCU read from its description, with its IPs, runtime contexts and signals.
 */
public class Mcu {

	private final List<IP> listOfIP = new ArrayList<>();
	private final List<Context> contexts = new ArrayList<>();
	private final Map<String, Signal> signals = new HashMap<>();
	private boolean trustZoneAvailable = false;
	private boolean trustZoneEnable = false;

	/**
	 * Reads an MCU description: one item a line, fields separated by ';' (the shipped file says which).
	 * @param reader the description
	 * @return the MCU
	 */
	public static Mcu load(BufferedReader reader) throws IOException {
		Mcu mcu = new Mcu();
		String line;
		while ((line = reader.readLine()) != null) {
			String[] f = line.split(";", -1);
			switch (f[0]) {
			case "trustzone":
				mcu.trustZoneAvailable = Boolean.parseBoolean(f[1]);
				mcu.trustZoneEnable = Boolean.parseBoolean(f[2]);
				break;
			case "context":
				mcu.contexts.add(new Context(f[1], Boolean.parseBoolean(f[2])));
				break;
			case "ip":
				IP ip = new IP(mcu, f[1], mcu.contexts);
				mcu.listOfIP.add(ip);
				for (Context context : mcu.contexts) {
					if (context.getName().equals(f[2])) {
						context.addIP(ip, false);
					}
				}
				break;
			case "mode":
				mcu.getIP(f[1]).addMode(new Mode(f[2]));
				break;
			case "signal":
				mcu.signals.put(f[1], new Signal(Arrays.asList(f).subList(2, f.length)));
				break;
			case "param":
				mcu.getIP(f[1]).addParameter(new Parameter(new RefParameter(f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9])));
				break;
			default:
				// comments and blank lines
			}
		}
		return mcu;
	}

	public List<IP> getListOfIP() {
		return listOfIP;
	}

	/**
	 * @param name instance name
	 * @return the IP of that name, null when the MCU has none
	 */
	public IP getIP(String name) {
		for (IP ip : listOfIP) {
			if (ip.getInstanceName().equals(name)) {
				return ip;
			}
		}
		return null;
	}

	public List<Context> getContexts() {
		return contexts;
	}

	public Signal getSignal(String name) {
		return signals.get(name);
	}

	public boolean getTrustZoneAvailable() {
		return trustZoneAvailable;
	}

	/**
	 * @return TZEN, the TrustZone option bit
	 */
	public boolean getTrustZoneEnable() {
		return trustZoneEnable;
	}

	public void setTrustZoneEnable(boolean trustZoneEnable) {
		this.trustZoneEnable = trustZoneEnable;
	}

	/**
	 * Fires EventMcuSetIPParameter: old value the IP's instance name, new value the parameter's name.
	 */
	void fireSetIPParameter(IP ip, String parameterName) {
		MxSystem.getMxSystem().firePropertyChange(
				new PropertyChangeEvent(this, "EventMcuSetIPParameter", ip.getInstanceName(), parameterName));
	}
}
