package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MicroXplorer: a signal of the MCU and the pins it may be put on.
 */
public class Signal {

	private final List<Pin> alternatePins = new ArrayList<>();

	Signal(List<String> pinNames) {
		for (String pinName : pinNames) {
			alternatePins.add(new Pin(pinName));
		}
	}

	public List<Pin> getAlternatePins() {
		return alternatePins;
	}
}
