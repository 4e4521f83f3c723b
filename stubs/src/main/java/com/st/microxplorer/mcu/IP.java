package com.st.microxplorer.mcu;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for MicroXplorer: one IP instance of the MCU with its modes and parameters.
 */
public class IP {

	/**
	 * Stand-in for MicroXplorer's parameter parser: the stand-in keeps no parsed values, so it has no cache to clear.
	 */
	public static class Parser {
		public void clearCache() {
			// nothing is cached
		}
	}

	public final Parser parser = new Parser();

	private final Mcu mcu;
	private final String instanceName;
	private final ContextAllowed contextAllowed;
	private final Map<String, Mode> modes = new HashMap<>();
	private final Map<String, Parameter> parameters = new LinkedHashMap<>();

	IP(Mcu mcu, String instanceName, List<Context> contexts) {
		this.mcu = mcu;
		this.instanceName = instanceName;
		this.contextAllowed = new ContextAllowed(this, contexts);
	}

	void addMode(Mode mode) {
		modes.put(mode.getName(), mode);
	}

	void addParameter(Parameter parameter) {
		parameters.put(parameter.getName(), parameter);
	}

	public String getInstanceName() {
		return instanceName;
	}

	public Mode getMode(String name) {
		return modes.get(name);
	}

	public ContextAllowed getContextAllowed() {
		return contextAllowed;
	}

	/**
	 * @return the parameters in the order of the MCU description
	 */
	public List<Parameter> getParameters() {
		return new ArrayList<>(parameters.values());
	}

	/**
	 * Sets the parameter's current value, then the MCU fires EventMcuSetIPParameter.
	 */
	public void setParameterValue(String name, String value) {
		setParameterValueNoFire(name, value);
		mcu.fireSetIPParameter(this, name);
	}

	public void setParameterValueNoFire(String name, String value) {
		parameters.get(name).setCurrentValue(value);
	}
}
