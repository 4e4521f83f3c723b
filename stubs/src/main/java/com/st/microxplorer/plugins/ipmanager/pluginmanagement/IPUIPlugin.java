package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;

import java.awt.Component;

/**
 * Stand-in for MicroXplorer: base of the plug-in of an IP. The host sets ip and mcu, then enables it.
 */
public abstract class IPUIPlugin {

	protected IP ip;
	protected Mcu mcu;
	protected String mState = "";

	public Mcu getMcu() {
		return mcu;
	}

	/**
	 * Called by the host before it enables the plug-in.
	 */
	public void setIpAndMcu(IP ip, Mcu mcu) {
		this.ip = ip;
		this.mcu = mcu;
	}

	public abstract Component getUI();

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Sets the host's own state of the IP: the stand-in knows of nothing wrong with it.
	 */
	public void setConfigurationState() {
		mState = "OK";
	}

	public String getConfigurationState() {
		return mState;
	}
}
