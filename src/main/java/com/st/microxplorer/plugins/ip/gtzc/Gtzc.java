/*
 * Connects GTZC configuration to the tool as an IP UI plugin. It lazily creates one parameter
 * manager, one parameters view and one panel, where the panel is built from the other two. Later
 * calls to the view and panel getters refresh the existing objects instead of returning them
 * unchanged. onEnable registers for three MCU events and onDisable removes the same three, while
 * propertyChange sends context and parameter events to the manager and then rebuilds the panel.
 * The configuration state is "Error" whenever the manager reports an invalid value.
 */
package com.st.microxplorer.plugins.ip.gtzc;

import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcConstants;
import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcPanel;
import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcParametersView;
import com.st.microxplorer.plugins.ip.gtzc.model.GtzcParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public class Gtzc extends IPUIPlugin implements PropertyChangeListener {

	static final Logger gtzcLog = Logger.getLogger(Gtzc.class.getName());

	private GtzcPanel gtzcPanel = null;
	private GtzcParamManager gtzcParamManager = null;
	private GtzcParametersView gtzcParametersView = null;

	/**
	 * Makes getUI call initMPCBB on the first display only, although onEnable calls it again on
	 * every enable.
	 */
	private boolean firstStart = true;

	public Gtzc() {
		super();
	}

	/**
	 * The first call builds the panel, which also forces the manager and view to exist; each later
	 * call runs update() on the existing panel, so the getter is never free of side effects.
	 */
	public GtzcPanel getGtzcPanel() {
		if (gtzcPanel == null) {
			setGtzcPanel(new GtzcPanel(this, getGtzcParamManager(), getGtzcParametersView()));
		} else {
			gtzcPanel.update();
		}
		return gtzcPanel;
	}

	public void setGtzcPanel(GtzcPanel gtzcPanel) {
		this.gtzcPanel = gtzcPanel;
	}

	public GtzcParamManager getGtzcParamManager() {
		if (gtzcParamManager == null) {
			// Uses the inherited ip field, so the plugin's IP must already be set before the
			// manager is first requested.
			setGtzcParamManager(new GtzcParamManager(this, ip));
		}
		return gtzcParamManager;
	}

	public void setGtzcParamManager(GtzcParamManager gtzcParamManager) {
		this.gtzcParamManager = gtzcParamManager;
	}

	public GtzcParametersView getGtzcParametersView() {
		if (gtzcParametersView == null) {
			setGtzcParametersView(new GtzcParametersView(getGtzcParamManager()));
		} else {
			// On later calls the manager saves the parameters that must be restored before the
			// existing view is rebuilt in place, rather than being replaced.
			getGtzcParamManager().saveParameterToBeThenRestored();
			gtzcParametersView.rebuild();
		}
		return gtzcParametersView;
	}

	public void setGtzcParametersView(GtzcParametersView gtzcParametersView) {
		this.gtzcParametersView = gtzcParametersView;
	}

	@Override
	public Component getUI() {
		if (firstStart) {
			// MPCBB is initialised only on the first display
			firstStart = false;
			getGtzcParamManager().initMPCBB();
		}
		return getGtzcPanel();
	}

	@Override
	public void onDisable() {
		MxSystem.getMxSystem().removePropertyChangeListener("EventMcuSetIPParameter", this);
		MxSystem.getMxSystem().removePropertyChangeListener("EventMcuChangeMode", this);
		MxSystem.getMxSystem().removePropertyChangeListener("EventMcuContextChange", this);

		// Nothing changes when TrustZone is unavailable; otherwise the TZEN state chooses between
		// XOR with a Disable choice and XORRADIO without one.
		Mode mode_GTZC = ip.getMode("GTZC_Enable"); //$NON-NLS-1$
		if (mcu.getTrustZoneAvailable()) {
			if (!mcu.getTrustZoneEnable()) {
				gtzcLog.debug("TZEN=0 : change propose multiple choice with disable");
				//set mode to set once choice with Disable sub-mode
				mode_GTZC.setSubModeLogicOperator("XOR");
				mode_GTZC.setRemoveDisable(false);
			} else {
				gtzcLog.debug("TZEN=1 : unique choice without disable");
				mode_GTZC.setSubModeLogicOperator("XORRADIO");
				mode_GTZC.setRemoveDisable(true);
				//set the GTZC_Enable signal on its alternate pins without firing events
				for (Pin pin_GTZC_Enable : mcu.getSignal("GTZC_VS_GTZC_Enable").getAlternatePins()) {
					// Assigns the signal without firing events, so no listener reacts while the
					// plugin is being disabled.
					pin_GTZC_Enable.setSignalNoFire("GTZC_VS_GTZC_Enable");
				}
			}
		}
		// The parent runs only after the listeners are removed and the mode is adjusted.
		super.onDisable();
	}

	@Override
	public void onEnable() {
		MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter", this);
		MxSystem.getMxSystem().addPropertyChangeListener("EventMcuChangeMode", this);
		MxSystem.getMxSystem().addPropertyChangeListener("EventMcuContextChange", this);
		getGtzcPanel();
		getGtzcParamManager().updateIpParameters();
		getGtzcParamManager().initMPCBB();
		// While a secure choice change is in progress the context replay is skipped; otherwise the
		// context of every IP instance is applied, and the secure tab is rebuilt once at the end.
		if (!getGtzcParamManager().isSecureChoiceChange()) {
			// apply the context of every IP to the securable peripherals view
			GtzcParametersView secureParametersView = getGtzcPanel().getGtzcParametersView(GtzcConstants.TZSC_SECURE_TAB_NAME);
			if (secureParametersView != null) {
				for (IP ip : getMcu().getListOfIP()) {
					getGtzcParamManager().applyContextChange(ip.getInstanceName());
				}
				getGtzcPanel().rebuild(GtzcConstants.TZSC_SECURE_TAB_NAME);
			}
		}
		super.onEnable();
	}

	/**
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("EventMcuContextChange") && !getGtzcParamManager().isSecureChoiceChange()) { //$NON-NLS-1$
			// rebuild the parameters view
			getGtzcParametersView();
			GtzcParametersView secureParametersView = getGtzcPanel().getGtzcParametersView(GtzcConstants.TZSC_SECURE_TAB_NAME);
			if (secureParametersView != null) {
				// The event's old value is read as the name of the IP instance whose context
				// changed.
				getGtzcParamManager().applyContextChange((String) evt.getOldValue());
				getGtzcPanel().rebuild(GtzcConstants.TZSC_SECURE_TAB_NAME);
			}

		}
		// Applies only to parameter-set events from this plugin's MCU whose old value is the
		// plugin name, and only when the manager holds pending modifications.
		if (evt.getSource().equals(getMcu()) && evt.getOldValue().equals(GtzcConstants.PLUGIN)
				&& evt.getPropertyName().equals("EventMcuSetIPParameter") //$NON-NLS-1$
				&& getGtzcParamManager().hasModifiedParameters()) {
			getGtzcParamManager().applyChangeParameters();
			getGtzcPanel().rebuild();
		}
	}

	@Override
	public void setConfigurationState() {
		String state = "";
		// On invalid values the parent's state computation is skipped entirely; otherwise the
		// parent's state is passed to the manager, which derives the final state.
		if (!getGtzcParamManager().hasOnlyValidValues()) {
			state = "Error";
		} else {
			super.setConfigurationState();
			getGtzcParamManager().setConfigurationState(super.getConfigurationState());
			state = getGtzcParamManager().getConfigurationState();
		}
		mState = state;
	}

	/**
	 * Launches MicroXplorer with this plugin registered for debugging.
	 */
	public static void main(String[] args) {
		// The plugin is registered under its name before the application starts, so it is
		// available for debugging.
		IpPluginManagement.registerViewForDebug(Gtzc.class, GtzcConstants.PLUGIN);
		MicroXplorer.main(args);
	}

}
