package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MicroXplorer: the parameter sheet of one tab of an IP.
 */
public class IpParametersView extends PropertySheetPanel {

	protected ParamManager paramManager;
	protected List<ParameterProperty> properties = new ArrayList<>();
	private String tabName = null;

	public IpParametersView(ParamManager paramManager) {
		this.paramManager = paramManager;
		setDescriptionVisible(true);
		// a row's value changed: the user's edit, or a setValue
		addPropertySheetChangeListener(evt -> verifyFieldAction((ParameterProperty) evt.getSource()));
	}

	@Override
	public IpParametersView clone() {
		return new IpParametersView(paramManager);
	}

	/**
	 * Sets the tab whose parameters the sheet shows, and makes its rows.
	 */
	public void setTabName(String tabName) {
		this.tabName = tabName;
		rebuild();
	}

	/**
	 * Makes the rows again from the current values.
	 */
	public void rebuild() {
		properties.clear();
		for (Parameter parameter : paramManager.getIpParameters(tabName, true)) {
			properties.add(new ParameterProperty(parameter));
		}
		doSpecificStaffOnPropertiesBeforePopulating(properties);
		setProperties(properties.toArray(new Property[0]));
	}

	/**
	 * Hook called with the tab's rows before they go into the sheet.
	 */
	protected void doSpecificStaffOnPropertiesBeforePopulating(List<ParameterProperty> collection) {
	}

	/**
	 * Called when a row's value changes: writes the value into the IP, which fires EventMcuSetIPParameter.
	 */
	public void verifyFieldAction(ParameterProperty paramProperty) {
		paramManager.getIp().setParameterValue(paramProperty.getName(), paramProperty.getCorrespondingParameter().getCurrentValue());
	}
}
