package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MicroXplorer: the parameters of one IP, as its plug-in sees them.
 */
public class ParamManager {

	private final IP ip;
	protected List<Parameter> ipParameters = new ArrayList<>();
	private String configurationState = "";

	public ParamManager(IP ip) {
		this.ip = ip;
		updateIpParameters();
	}

	public IP getIp() {
		return ip;
	}

	public List<Parameter> getIpParameters() {
		return ipParameters;
	}

	/**
	 * @param tab the tab name
	 * @param onlyShown whether hidden parameters are left out: the stand-in shows every parameter
	 * @return the parameters of that tab
	 */
	public List<Parameter> getIpParameters(String tab, boolean onlyShown) {
		List<Parameter> tabParameters = new ArrayList<>();
		for (Parameter parameter : ipParameters) {
			if (parameter.getTabName().equals(tab)) {
				tabParameters.add(parameter);
			}
		}
		return tabParameters;
	}

	/**
	 * @return the parameter of that name, null when absent
	 */
	public Parameter getParam(String name) {
		for (Parameter parameter : ipParameters) {
			if (parameter.getName().equals(name)) {
				return parameter;
			}
		}
		return null;
	}

	public boolean hasOnlyValidValues() {
		for (Parameter parameter : ipParameters) {
			if (!parameter.isValid()) {
				return false;
			}
		}
		return true;
	}

	public String getConfigurationState() {
		return configurationState;
	}

	public void setConfigurationState(String configurationState) {
		this.configurationState = configurationState;
	}

	/**
	 * Reads the IP's parameters again.
	 */
	public void updateIpParameters() {
		ipParameters = ip.getParameters();
	}

	/**
	 * Keeps each current value as its previous one.
	 */
	public void saveParameterToBeThenRestored() {
		for (Parameter parameter : ipParameters) {
			parameter.setPreviousValue(parameter.getCurrentValue());
		}
	}
}
