package com.st.microxplorer.plugins.ip.gtzc.gui;

import com.st.microxplorer.plugins.ip.gtzc.Gtzc;
import com.st.microxplorer.plugins.ip.gtzc.model.GtzcParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Panel of the GTZC plugin: one tab per tab of the GTZC parameters, in their order, each a GtzcParametersView.
 */
public class GtzcPanel extends JPanel {

	static final Logger gtzcPanelLog = Logger.getLogger(GtzcPanel.class.getName());

	private final Map<String, GtzcParametersView> parametersViews = new LinkedHashMap<>();

	/**
	 * Constructor GtzcPanel
	 * @param gtzc the Gtzc plugin
	 * @param gtzcParamManager GtzcParamManager
	 * @param gtzcParametersView the view of the first tab, cloned for the others
	 */
	public GtzcPanel(Gtzc gtzc, GtzcParamManager gtzcParamManager, GtzcParametersView gtzcParametersView) {
		super(new BorderLayout());
		JTabbedPane tabbedPane = new JTabbedPane();
		for (Parameter param : gtzcParamManager.getIpParameters()) {
			String tabName = param.getTabName();
			if (!parametersViews.containsKey(tabName)) {
				GtzcParametersView tabView = parametersViews.isEmpty() ? gtzcParametersView : gtzcParametersView.clone();
				tabView.setTabName(tabName);
				parametersViews.put(tabName, tabView);
				tabbedPane.addTab(tabName, tabView);
				gtzcPanelLog.debug("tab " + tabName);
			}
		}
		add(tabbedPane, BorderLayout.CENTER);
	}

	/**
	 * @param tabName the tab name
	 * @return the view of that tab, null where there is no such tab
	 */
	public GtzcParametersView getGtzcParametersView(String tabName) {
		return parametersViews.get(tabName);
	}

	/**
	 * Makes the rows of the tab again from the current values.
	 * @param tabName the tab name
	 */
	public void rebuild(String tabName) {
		GtzcParametersView tabView = parametersViews.get(tabName);
		if (tabView != null) {
			tabView.rebuild();
		}
	}

	/**
	 * Makes the rows of every tab again from the current values.
	 */
	public void rebuild() {
		for (String tabName : parametersViews.keySet()) {
			rebuild(tabName);
		}
	}

	/**
	 * Refreshes the rows with the current values.
	 */
	public void update() {
		rebuild();
		repaint();
	}
}
