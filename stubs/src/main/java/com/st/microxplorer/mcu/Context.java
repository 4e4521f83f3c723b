package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MicroXplorer: a runtime context of the MCU, secure or non-secure, with the IPs assigned to it.
 */
public class Context {

	private final String name;
	private final boolean secure;
	private final List<IP> ips = new ArrayList<>();

	Context(String name, boolean secure) {
		this.name = name;
		this.secure = secure;
	}

	public String getName() {
		return name;
	}

	public boolean getSecure() {
		return secure;
	}

	public boolean isSecure() {
		return secure;
	}

	public boolean isIPSelected(IP ip) {
		return ips.contains(ip);
	}

	/**
	 * Assigns the IP to this context.
	 * @param fire whether EventMcuContextChange is fired, old value the IP's instance name
	 */
	public void addIP(IP ip, boolean fire) {
		if (!ips.contains(ip)) {
			ips.add(ip);
		}
		fireContextChange(ip, fire);
	}

	/**
	 * Takes the IP out of this context.
	 * @param fire whether EventMcuContextChange is fired, old value the IP's instance name
	 */
	public void removeIP(IP ip, boolean fire) {
		ips.remove(ip);
		fireContextChange(ip, fire);
	}

	private void fireContextChange(IP ip, boolean fire) {
		if (fire) {
			MxSystem.getMxSystem().firePropertyChange(new PropertyChangeEvent(this, "EventMcuContextChange", ip.getInstanceName(), name));
		}
	}
}
