/*
 * Each test loads the shipped MCU description, puts USART1_Secure out of step with USART1's
 * context, enables the GTZC plugin through plugin management and builds its panel. Tests then set
 * values on the panel's sheet rows or on the IP directly, and assert on parameter values,
 * configuration state, context membership of IPs, the GTZC_Enable mode and a virtual-pin signal.
 * onDisable runs after each test.
 */
package com.st.microxplorer.plugins.ip.gtzc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.l2fprod.common.propertysheet.Property;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugins.ip.gtzc.Gtzc;
import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcConstants;
import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcPanel;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.util.Collections;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the GTZC plug-in, created and enabled by the stand-in host on the shipped MCU description.
 */
public class GtzcPluginTest {

	/**
	 * Tab titles must match the tab names of the parameters in the shipped description exactly, or
	 * row() fails on a null view.
	 */
	private static final String MPCBB1_TAB = "MPCBB1 (SRAM1, 192 KB)";
	private static final String MPCWM1_TAB = "MPCWM1 (external memory)";

	private Mcu mcu;
	private Gtzc gtzc;

	@Before
	public void enablePlugin() throws Exception {
		// A null path loads the shipped description, and loadMcu also makes it MxSystem's current
		// MCU.
		mcu = MicroXplorer.loadMcu(null);
		// a value out of step with USART1's secure context, which onEnable applies
		mcu.getIP(GtzcConstants.PLUGIN).setParameterValueNoFire("USART1_Secure", GtzcConstants.GTZC_TZSC_PERIPH_NSEC);
		IpPluginManagement.registerViewForDebug(Gtzc.class, GtzcConstants.PLUGIN);
		// The cast and get(0) rely on Gtzc being the first plugin that enablePlugins returns for
		// this MCU.
		gtzc = (Gtzc) IpPluginManagement.enablePlugins(mcu).get(0);
		// Builds the panel here so that every test can read its rows through getGtzcPanel().
		gtzc.getUI();
	}

	@After
	public void disablePlugin() {
		gtzc.onDisable();
	}

	/**
	 * Finds a row of a tab by parameter name; an unknown tab gives a NullPointerException, since
	 * the panel returns null for it, and an unknown name gives an AssertionError.
	 */
	private Property row(String tab, String name) {
		for (Property property : gtzc.getGtzcPanel().getGtzcParametersView(tab).getProperties()) {
			if (property.getName().equals(name)) {
				return property;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Answers with the secure flag of the first context, in description order, that holds the IP.
	 */
	private boolean isInSecureContext(String ipName) {
		for (Context context : mcu.getContexts()) {
			if (context.isIPSelected(mcu.getIP(ipName))) {
				return context.isSecure();
			}
		}
		throw new AssertionError(ipName + " is in no context");
	}

	/**
	 * Builds a 12-word array string: the given words joined by ':' and padded with ":FFFFFFFF";
	 * two words give ten pads, and more than 12 words make nCopies throw.
	 */
	private String secConfigArray(String... words) {
		return String.join(":", words) + String.join("", Collections.nCopies(12 - words.length, ":FFFFFFFF"));
	}

	@Test
	public void hostShowsPanelWithComputedSecConfigArray() {
		GtzcPanel panel = (GtzcPanel) gtzc.getUI();
		assertNotNull(panel.getGtzcParametersView(GtzcConstants.TZSC_SECURE_TAB_NAME));
		assertNull(panel.getGtzcParametersView("no such tab"));
		assertEquals(secConfigArray("FFFFFFFF"), gtzc.getGtzcParamManager().getParam("MPCBB1_SecConfig_array").getCurrentValue());
		assertEquals("secured", row(GtzcConstants.TZSC_SECURE_TAB_NAME, "USART1_Secure").getValue());
	}

	@Test
	public void sizeEditComputesSecConfigArrayFromNonSecureArea() {
		// blocks 34 and 35 (512 bytes each): bits 2 and 3 of word 1
		row(MPCBB1_TAB, "MPCBB1_NonSecureArea_Start").setValue("0x4400");
		// 0x4400 is 17408, or 17408 / 512 = block 34, and 0x400 covers two blocks; with 32 blocks
		// a word, block 34 is bit 2 of word 1, so clearing bits 2 and 3 of FFFFFFFF leaves
		// FFFFFFF3.
		row(MPCBB1_TAB, "MPCBB1_NonSecureArea_Size").setValue("0x400");
		assertEquals(secConfigArray("FFFFFFFF", "FFFFFFF3"), row(MPCBB1_TAB, "MPCBB1_SecConfig_array").getValue());
	}

	@Test
	public void memoryAreaNotMultipleOfBlockSizeIsAnError() {
		// 1000 is decimal and not a multiple of 512, while 1024 is two blocks; the state is read
		// only after setConfigurationState recomputes it.
		row(MPCBB1_TAB, "MPCBB1_NonSecureArea_Size").setValue("1000");
		gtzc.setConfigurationState();
		assertEquals("Error", gtzc.getConfigurationState());
		assertFalse(((GtzcParameterProperty) row(MPCBB1_TAB, "MPCBB1_NonSecureArea_Size")).getCorrespondingParameter().isValid());
		row(MPCBB1_TAB, "MPCBB1_NonSecureArea_Size").setValue("1024");
		gtzc.setConfigurationState();
		assertEquals("OK", gtzc.getConfigurationState());

		// 0x1000 is below the 0x20000 granule named in the row's description, while 0x40000 is 2 ×
		// 0x20000.
		row(MPCWM1_TAB, "MPCWM1_NonSecureArea_Start_Address").setValue("0x1000");
		gtzc.setConfigurationState();
		assertEquals("Error", gtzc.getConfigurationState());
		assertTrue(row(MPCWM1_TAB, "MPCWM1_NonSecureArea_Start_Address").getShortDescription().contains("must be multiple of <b> 0x20000"));
		row(MPCWM1_TAB, "MPCWM1_NonSecureArea_Start_Address").setValue("0x40000");
		gtzc.setConfigurationState();
		assertEquals("OK", gtzc.getConfigurationState());
	}

	@Test
	public void securingPeripheralMovesFirstIpOfItsLabel() {
		row(GtzcConstants.TZSC_SECURE_TAB_NAME, "ADC_Secure").setValue("secured");
		assertTrue(isInSecureContext("ADC1"));
		assertFalse(isInSecureContext("ADC2"));
		// Unsecuring USART1 must take it out of the secure context that onEnable put it in.
		row(GtzcConstants.TZSC_SECURE_TAB_NAME, "USART1_Secure").setValue("not secured");
		assertFalse(isInSecureContext("USART1"));
	}

	@Test
	public void contextChangeSetsSecureParameterOfIp() {
		// The value was set to non-secure before enabling, so reading secure here shows onEnable
		// applied USART1's context.
		assertEquals(GtzcConstants.GTZC_TZSC_PERIPH_SEC, gtzc.getGtzcParamManager().getParam("USART1_Secure").getCurrentValue());
		IP adc2 = mcu.getIP("ADC2");
		for (Context context : mcu.getContexts()) {
			if (context.isSecure()) {
				// Each add and remove fires EventMcuContextChange, so the plugin sees ADC2 leave
				// every non-secure context too.
				context.addIP(adc2, true);
			} else {
				context.removeIP(adc2, true);
			}
		}
		assertEquals(GtzcConstants.GTZC_TZSC_PERIPH_SEC, gtzc.getGtzcParamManager().getParam("ADC_Secure").getCurrentValue());
		assertEquals("secured", row(GtzcConstants.TZSC_SECURE_TAB_NAME, "ADC_Secure").getValue());
	}

	@Test
	public void secureIpChoiceAnsweredYesMovesEverySecurableIp() {
		GtzcParamManager manager = gtzc.getGtzcParamManager();
		manager.answeredChangeChoice = JOptionPane.YES_OPTION;
		String fullSecured = "by Individual Unsecuring from full Secured";
		// Sets the value without an event, so the event fired later carries the same value;
		// MxSystem delivers it even when nothing changed.
		mcu.getIP(GtzcConstants.PLUGIN).setParameterValueNoFire(GtzcConstants.SECURE_IP_CHOICE, fullSecured);
		// a memory-block parameter ahead of the choice in the modified list
		manager.addModifiedParameters(new GtzcParameterProperty(manager.getParam("MPCBB1_NonSecureArea_Size")));
		manager.addModifiedParameters(new GtzcParameterProperty(manager.getParam(GtzcConstants.SECURE_IP_CHOICE)));
		mcu.getIP(GtzcConstants.PLUGIN).setParameterValue(GtzcConstants.SECURE_IP_CHOICE, fullSecured);
		assertTrue(isInSecureContext("ADC1") && isInSecureContext("USART1") && isInSecureContext("SPI1"));
		assertFalse(manager.hasModifiedParameters());
	}

	@Test
	public void disablingWithTzen1RemovesDisableAndSetsSignal() {
		// onDisable runs again in the @After method.
		gtzc.onDisable();
		Mode mode = mcu.getIP(GtzcConstants.PLUGIN).getMode("GTZC_Enable");
		assertEquals("XORRADIO", mode.getSubModeLogicOperator());
		assertTrue(mode.isRemoveDisable());
		assertEquals("GTZC_VS_GTZC_Enable", mcu.getSignal("GTZC_VS_GTZC_Enable").getAlternatePins().get(0).getSignal());
		// no listener is left: a context change no longer reaches the _Secure parameter
		mcu.getContexts().get(0).addIP(mcu.getIP("SPI1"), true);
		assertEquals(GtzcConstants.GTZC_TZSC_PERIPH_NSEC, gtzc.getGtzcParamManager().getParam("SPI1_Secure").getCurrentValue());
	}

	@Test
	public void disablingWithTzen0KeepsDisable() {
		Mode mode = mcu.getIP(GtzcConstants.PLUGIN).getMode("GTZC_Enable");
		// Mode fields are set away from their defaults first, so the assertions show that
		// disabling with TZEN off puts them back.
		mode.setSubModeLogicOperator("XORRADIO");
		mode.setRemoveDisable(true);
		mcu.setTrustZoneEnable(false);
		gtzc.onDisable();
		assertEquals("XOR", mode.getSubModeLogicOperator());
		assertFalse(mode.isRemoveDisable());
		assertNull(mcu.getSignal("GTZC_VS_GTZC_Enable").getAlternatePins().get(0).getSignal());
	}
}
