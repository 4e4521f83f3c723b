package com.st.microxplorer.mcu;

/**
 * Stand-in for MicroXplorer: a pin (or virtual pin) of the MCU and the signal assigned to it.
 */
public class Pin {

	private final String name;
	private String signal = null;

	Pin(String name) {
		this.name = name;
	}

	public String getSignal() {
		return signal;
	}

	/**
	 * Assigns the signal to the pin without firing an event.
	 */
	public void setSignalNoFire(String signalName) {
		this.signal = signalName;
	}
}
