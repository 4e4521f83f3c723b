/*
 * Holds string constants for the GTZC plugin: two prefixes and two suffixes gathered into arrays,
 * further parameter suffixes, a tab title, peripheral names and two peripheral security values.
 * The class is final and cannot be instantiated, so its values are only read statically.
 */
package com.st.microxplorer.plugins.ip.gtzc.gui;

/**
 * Constants of the GTZC plugin.
 */
public final class GtzcConstants {

	/**
	 *default Constructor constant class
	 */
	private GtzcConstants() {
		// Throwing here means even a reflective call on the private constructor fails.
		throw new IllegalStateException("GtzcConstants class");
	}

	/**
	 * plugin / IP name
	 */
	public static final String PLUGIN = "GTZC";

	/**
	 * DIALOG_BOX_MODE_MODIFICATION_TITLE
	 */
	public static final String DIALOG_BOX_MODE_MODIFICATION_TITLE = "WARNING";
	
	/**
	 * Protected in a final class acts as package access, so outside this package the MPCWM prefix
	 * is reachable only through GTZC_PREFIX_LIST.
	 */
	protected final static String MPCWM_PREFIX = "MPCWM";
	public final static String MPCBB_PREFIX = "MPCBB";

	public final static String[] GTZC_PREFIX_LIST = {
			MPCWM_PREFIX, MPCBB_PREFIX
	};

	
	/** suffix to obtain the start value
	 */
	public static final String START_SUFFIX = "Start";
	public static final String START_ADDRESS_SUFFIX = "Start_Address";
	
	public static final String SIZE_SUFFIX = "Size";

	/**
	 * START_SUFFIX is not part of this list; only START_ADDRESS_SUFFIX and SIZE_SUFFIX are.
	 */
	public final static String[] GTZC_SUFFIX_LIST = {
			START_ADDRESS_SUFFIX,
			SIZE_SUFFIX
	};

	public static final String BLOCKSIZE_SUFFIX = "BlockSize";
	public static final String SUPERBLOCKSIZE_SUFFIX = "SuperBlockSize";
	public static final String NONSECUREAREA = "NonSecureArea";
	public static final String SECCONFIG_ARRAY_SUFFIX = "SecConfig_array";

	public static final String TZSC_SECURE_TAB_NAME = "TrustZone Security Controller - Securable Peripherals";

	/**
	 * suffix to obtain Choice
	 */
	public static final String CHOICE_SUFFIX = "Choice";
	public static final String SECURE_IP_CHOICE = "TZSC_Secure_IP_Choice";

	public static final String ADC1 = "ADC1";
	public static final String ADC2 = "ADC2";
	public static final String COMP1 = "COMP1";
	public static final String COMP2 = "COMP2";
	public static final String OPAMP1 = "OPAMP1";
	public static final String OPAMP2 = "OPAMP2";

	/**
	 * Unlike the other suffixes, this one carries its own leading underscore.
	 */
	public static final String SECURE_SUFFIX = "_Secure";
	public static final String GTZC_TZSC_PERIPH_SEC = "GTZC_TZSC_PERIPH_SEC";
	public static final String GTZC_TZSC_PERIPH_NSEC = "GTZC_TZSC_PERIPH_NSEC";
}
