package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MicroXplorer: the system that holds the current MCU and delivers its events
 * to the listeners registered for their names.
 */
public class MxSystem {

	private static final MxSystem mxSystem = new MxSystem();
	private static Mcu mxMcu = null;

	private final Map<String, List<PropertyChangeListener>> listeners = new HashMap<>();

	public static MxSystem getMxSystem() {
		return mxSystem;
	}

	/**
	 * @return the MCU the host loaded
	 */
	public static Mcu getMxMcu() {
		return mxMcu;
	}

	public static void setMxMcu(Mcu mcu) {
		mxMcu = mcu;
	}

	public synchronized void addPropertyChangeListener(String eventName, PropertyChangeListener listener) {
		listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
	}

	public synchronized void removePropertyChangeListener(String eventName, PropertyChangeListener listener) {
		listeners.getOrDefault(eventName, new ArrayList<>()).remove(listener);
	}

	/**
	 * Delivers the event to each listener of its name, also when its old and new values are equal.
	 * @param evt the event, with its own source
	 */
	public void firePropertyChange(PropertyChangeEvent evt) {
		List<PropertyChangeListener> named;
		synchronized (this) {
			named = new ArrayList<>(listeners.getOrDefault(evt.getPropertyName(), new ArrayList<>()));
		}
		for (PropertyChangeListener listener : named) {
			listener.propertyChange(evt);
		}
	}
}
