package com.st.microxplorer.plugins.ip.gtzc.model;

import com.st.components.swing.GuiUtils;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.ContextAllowed;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.gtzc.Gtzc;
import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;
import com.st.microxplorer.stobjects.STCursor;
import com.st.microxplorer.util.MXGuiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class GtzcParamManager extends ParamManager {

	static final Logger gtzcParamManagerLog = Logger.getLogger(GtzcParamManager.class.getName());

	/* GENERAL PARAMETERS */
	protected Gtzc pluginGtzc;

	/* properties */
	private List<ParameterProperty> modifiedParameters = new ArrayList<>();
	/**
	 * The flag is static, so it is shared by every manager instance. While it is true,
	 * applySecureIpChoice skips the confirmation dialog.
	 */
	static boolean secureChoiceChange = false;

	public boolean isSecureChoiceChange() {
		return secureChoiceChange;
	}

	/**
	 * This holds -1 until questionChangeChoice stores the dialog answer. applyChangeChoice acts on
	 * the last stored answer, not on a fresh one.
	 */
	int answeredChangeChoice = -1;

	/**
	 * Constructor of GTZC Parameters manager
	 *
	 * @param gtzc the Gtzc plugin
	 * @param ip the GTZC IP
	 */
	public GtzcParamManager(Gtzc gtzc, IP ip) {
		super(ip);

		pluginGtzc = gtzc;
	}

	/**
	 * Add the specified parameter to the list of parameters
	 *
	 * @param param the parameters to add
	 */
	public void addModifiedParameters(ParameterProperty param) {
		// Duplicates are ignored, so each parameter appears once in the list.
		if (!modifiedParameters.contains(param))
			modifiedParameters.add(param);
	}

	/**
	 * Gives the list of parameter to apply
	 *
	 * @return the list of parameter
	 */
	public List<ParameterProperty> getModifiedParameters() {
		return modifiedParameters;
	}

	/**
	 * Gives the information if the list of modified parameter is empty or not
	 *
	 * @return <b>true</b> if the list of modified parameters is not empty
	 */
	public boolean hasModifiedParameters() {
		return !modifiedParameters.isEmpty();
	}



	/**
	 * Remove the specified list to the list of parameters
	 *
	 * @param parameterList the parameters list to remove
	 */
	public void removeModifiedParameters(List<ParameterProperty> parameterList) {
		// Callers pass the live list itself, and then only clear() is used. Iterating the same
		// list while removing from it would fail.
		if (parameterList.equals(modifiedParameters)) {
			modifiedParameters.clear();
		} else {
			for (ParameterProperty parameter : parameterList) {
				removeModifiedParameter(parameter);
			}
		}
	}

	/**
	 * Remove the specified parameter to the list of parameters
	 *
	 * @param parameter the parameter to remove
	 */
	public void removeModifiedParameter(ParameterProperty parameter) {
		modifiedParameters.remove(parameter);
	}

	final Pattern instancePattern = Pattern.compile("MPCBB(\\d+)_NonSecureArea(\\d*)_.*");

	//update the values of every _SecConfig_array from NSecureArea parameters
	public void updateMPCBBarrays() {

		for (ParameterProperty gtzcParameterProperty : getModifiedParameters()) {

			Parameter gtzcParameter = gtzcParameterProperty.getCorrespondingParameter();
			if (gtzcParameter != null) {

				String instance = "";
				String area = "";

				//extract arguments of current parameter
				Matcher matcher = instancePattern.matcher(gtzcParameter.getName());
				// The result of matches() is not checked. On a mismatch, group() throws
				// IllegalStateException, which is logged, and instance and area stay empty in the
				// names built below.
				matcher.matches();

				try {
					//found a match for the prefix "MPCBB(\\d+)_NonSecureArea(\\d*)_.*" and extract the instance & area no
					instance = matcher.group(1);
					area = matcher.group(2);
				} catch(IllegalStateException | IndexOutOfBoundsException e) {
					gtzcParamManagerLog.error(e);
				}

				//looping through the group and extract parameters
				String areaStart = GtzcConstants.MPCBB_PREFIX+instance+"_"+GtzcConstants.NONSECUREAREA+area+"_"+GtzcConstants.START_SUFFIX;
				Parameter startParam = getParam(areaStart);
				String areaSize = GtzcConstants.MPCBB_PREFIX+instance+"_"+GtzcConstants.NONSECUREAREA+area+"_"+GtzcConstants.SIZE_SUFFIX;
				Parameter sizeParam = getParam(areaSize);
				String areaBlocksize = GtzcConstants.MPCBB_PREFIX+instance+"_"+GtzcConstants.NONSECUREAREA+area+"_"+GtzcConstants.BLOCKSIZE_SUFFIX;
				Parameter blocksizeParam = getParam(areaBlocksize);
				String secConfigArray = GtzcConstants.MPCBB_PREFIX+instance+"_"+GtzcConstants.SECCONFIG_ARRAY_SUFFIX;
				Parameter secConfigArrayParam = getParam(secConfigArray);
				String areaSuperblocksize = GtzcConstants.MPCBB_PREFIX+instance+"_"+GtzcConstants.NONSECUREAREA+area+"_"+GtzcConstants.SUPERBLOCKSIZE_SUFFIX;
				Parameter superblocksizeParam = getParam(areaSuperblocksize);

				if (startParam == null || sizeParam == null || blocksizeParam == null || secConfigArrayParam == null || superblocksizeParam == null) {
					continue;
				}

				// Start is read as hexadecimal with an optional "0x", while size and block size
				// are read as decimal. endblock is exclusive in the flip below.
				int start = Integer.parseInt(startParam.getCurrentValue().replace("0x", ""), 16);
				int size = Integer.parseInt(sizeParam.getCurrentValue());
				int end = start+size;
				int blocksize =  Integer.parseInt(blocksizeParam.getCurrentValue());
				int startblock = start/blocksize;
				int endblock = end/blocksize;

				//generate value for MPCBBX_SecConfig_array using arrays size
				int nbBits;
				String arrayTypeElement = secConfigArrayParam.getArrayTypeElement();
				switch(arrayTypeElement) {
				case "int8_t":
				case "uint8_t":
					nbBits = 8;
					break;
				case "int16_t":
				case "uint16_t":
					nbBits = 16;
					break;
				case "int32_t":
				case "uint32_t":
					nbBits = 32;
					break;
				default:
					nbBits = 8;
				}

				// Every bit starts at 1 (secure), and the xor clears the bits of the blocks in
				// [startblock, endblock). Example: an array of 4 uint32_t gives 128 bits; with
				// start 4096, size 8192 and blocksize 512, bits 8 to 23 become 0.
				int vctrMaxBits = secConfigArrayParam.getArraySize() * nbBits;
				BitSet vctrBitArray = new BitSet(vctrMaxBits);
				vctrBitArray.flip(0, vctrMaxBits); //fill with only 1
				BitSet vctrBitNonSecureArea = new BitSet(vctrMaxBits);
				vctrBitNonSecureArea.flip(startblock, endblock); //fill only bits corresponding to NSA
				vctrBitArray.xor(vctrBitNonSecureArea);

				// BitSet.toByteArray drops trailing zero bytes, so copyOf pads back to the full
				// vctrMaxBits/8 bytes and all-zero high words still get printed; a longer result
				// is cut to that length.
				byte[] vctrByteArray = Arrays.copyOf(vctrBitArray.toByteArray(), vctrMaxBits/8);

				String vctrStringArray = formatMPCBBarray(vctrByteArray);

				getIp().setParameterValueNoFire(secConfigArrayParam.getName(), vctrStringArray);

			}//end of if NOT NULL PARAMETER

		}//end of for g parameter

	}

	//function shall be applied to byte array strictly
	private String formatMPCBBarray(byte[] byteArray) {

		//print 32-bit words in hexadecimal separated by ":", e.g. FFFFFFFF:00000000
		StringBuilder arrayGenerated = new StringBuilder("");

		//invert the byte order (by WORD of 32-bit)
		int i = 0;
		// Bytes come out of BitSet lowest first, so each 4-byte word is reversed to print most
		// significant first. Example: bytes 00 FF FF FF print as FFFFFF00, and a second word goes
		// after a ":".
		for(byte b : invertEndianness(byteArray)) {
			if (i%4 == 0 && i != 0) {
				arrayGenerated.append(":");
			}
			arrayGenerated.append(String.format("%02X", b));
			i++;
		}

		return arrayGenerated.toString();
	}

	//function which invert the endianness regarding a word length of 4bytes/word = 32bits/word
	//i.e. bytes ABCD of each word become DCBA
	private byte[] invertEndianness(byte[] input) {

		byte[] byteArray = new byte[input.length];

		// Only whole 4-byte words are copied, so a tail shorter than 4 bytes stays 0 in the
		// result.
		for (int i=0; i<input.length/4; i++) {
			for (int j=0; j<4; j++) {
				byteArray[4*i+j] = input[4*(i+1)-1-j];
			}
		}

		return byteArray;

	}

	/**
	 * This returns at most one name. A comment without "|" is used as the IP name unchanged.
	 */
	private List<String> retrieveIPsFromParamProperty(ParameterProperty paramProperty) {
		List<String> ipList = new ArrayList<String>();

		String displayName = paramProperty.getCorrespondingParameter().getComment();

		if (displayName.contains("|")){
			// For a comment "ABC1|2", group 1 is "ABC" and group 2 is "1|2", giving the single IP
			// name "ABC1".
			Pattern regex = Pattern.compile("([a-zA-Z]*)(.*)");//group 1 gets the leading letters, group 2 the rest.
			Matcher nameMatcher = regex.matcher(displayName);
			if (nameMatcher.find()) {
				//split peripherals with "|" separator, only the first entry is used
				String[] peripherals = nameMatcher.group(2).split("\\|");
				if (peripherals.length > 0) {
					String s = peripherals[0];
					gtzcParamManagerLog.debug(nameMatcher.group(1) + s);
					StringBuilder ipName = new StringBuilder();
					ipName.append(nameMatcher.group(1));
					ipName.append(s);
					ipList.add(ipName.toString());
				}
			}
		}else{
			//normal IP:
			ipList.add(displayName);
		}
		return ipList;
	}


	/**
	 * Moves the IPs of a _Secure parameter into the secure or non-secure context
	 **/
	public void applyGtzcSecureToContext(ParameterProperty paramProperty, String requestedState) {
		//case: Secured choice
		if (paramProperty.getName().endsWith(GtzcConstants.SECURE_SUFFIX)) {
			//set the flag to disable questionChangeChoice
			secureChoiceChange = true;
			STCursor.startWaitCursor(MicroXplorer.getIMainFrame().getRootFrame());

			List<String> IPList = retrieveIPsFromParamProperty(paramProperty);
			for (String ipName : IPList){

				IP ip = MxSystem.getMxMcu().getIP(ipName);

				if (ip != null) {
					// Gets the context that lost IP and context which wins IP
					Context deactivateContext = null;
					Context activateContext = null;
					ContextAllowed contextAllowed = ip.getContextAllowed();
					//Search current context of the IP to deactivate
					//check also state of the parameterProperty to wish to modify this IP
					for (ContextAllowed.ContextSplit conSplit : contextAllowed.getSplits() ) {
						HashSet<Context> sContexts = new HashSet<Context>(conSplit.getContexts()); // copy of the contexts
						for (Context con : sContexts) {
							//deactivateContext is the context currently holding the IP
							if (con.isIPSelected(ip)){ //IP selected in this context
								// If several contexts match, the last one iterated wins. The
								// iteration order is that of the HashSet copy.
								deactivateContext = con;
							}
							// A null requestedState comes from applyChangeParameters, and the
							// target context follows the stored "secured" or "not secured" value.
							// A non-null requestedState comes from applyChangeChoice.
							if (requestedState==null){ //if requestedState is null we come from init
								//check if the content state corresponds to the current IP state
								if (("secured".equals(paramProperty.getValue()) && con.getSecure())
										|| ("not secured".equals(paramProperty.getValue()) && !con.getSecure())) {
									activateContext = con; //context matching the parameter value
								}
							} else { //if requestedState isn't null we are in question popup
								if (("by Individual Unsecuring from full Secured".equals(requestedState) && con.getSecure())
										|| ("by Individual Securing from full Not Secured".equals(requestedState) && !con.getSecure())) {
									activateContext = con; //context matching the requested state
								}
							}
						}
					}

					// The IP is removed from its old context before being added to the new one.
					// Either side may be null, and then that step is skipped.
					if (activateContext != deactivateContext) { //if the two contextes aren't equals
						if (deactivateContext != null)
							deactivateContext.removeIP(ip, true);

						if (activateContext != null) {
							activateContext.addIP(ip, true);
						}
					}
				}
			}
			STCursor.stopWaitCursor(MicroXplorer.getIMainFrame().getRootFrame());

			//reset the flag to enable questionChangeChoice
			secureChoiceChange = false;
		}
	}



	public void applyChangeParameters() {
		// apply the secure, choice and MPCBB modifications

		boolean isMPCBBmodified = false;

		for (ParameterProperty parameterProperty : getModifiedParameters()) {
			if (!(parameterProperty instanceof GtzcParameterProperty))
				continue;

			GtzcParameterProperty gtzcParameterProperty = (GtzcParameterProperty) parameterProperty;

			// MPCBB memory parameters are only flagged here, so updateMPCBBarrays runs once after
			// the loop over the whole modified list.
			if (gtzcParameterProperty.isMPCBBPrefix() && !gtzcParameterProperty.getMemorySuffix().isEmpty()) {
				isMPCBBmodified = true;
				continue;
			}
			if (gtzcParameterProperty.isSecureSuffix()) {
				applyGtzcSecureToContext(gtzcParameterProperty, null);
			}
			if (gtzcParameterProperty.isChoiceSuffix()) {
				applyChangeChoice(GtzcConstants.TZSC_SECURE_TAB_NAME, (String) gtzcParameterProperty.getValue());
			}

		}
		// This must run before the clear below, because updateMPCBBarrays reads the modified list.
		if(isMPCBBmodified)
			updateMPCBBarrays();

		// The list is emptied after every apply, including entries that are not
		// GtzcParameterProperty.
		removeModifiedParameters(getModifiedParameters()); // remove all gtzc parameters modified
	}

	/**
	 * This queues every MPCBB memory parameter, rebuilds all the arrays, and then empties the list
	 * again.
	 */
	public void initMPCBB() {
		for (Parameter gtzcParameter : getIpParameters()) {
			if (gtzcParameter != null) {
				GtzcParameterProperty gtzcParameterProperty = new GtzcParameterProperty(gtzcParameter);
				// check if Memory Prefix and check if Memory Suffix is not empty
				if (gtzcParameterProperty.isMPCBBPrefix() && !gtzcParameterProperty.getMemorySuffix().isEmpty())
					addModifiedParameters(gtzcParameterProperty);
			}
		}

		updateMPCBBarrays();
		removeModifiedParameters(getModifiedParameters()); // remove all gtzc parameters modified
	}

	public void applyContextChange(String modifiedIp) {
		IP searchedIp = MxSystem.getMxMcu().getIP(modifiedIp);
		// Numbered instances such as ADC1 and ADC2 share one secure parameter whose name drops the
		// trailing digit.
		String ipNameTZ = "";//translation of IP (*1,*2) to GTZC (*) by absorbing 1 and 2
		switch(modifiedIp) {
		case GtzcConstants.ADC1:
		case GtzcConstants.ADC2:
		case GtzcConstants.COMP1:
		case GtzcConstants.COMP2:
		case GtzcConstants.OPAMP1:
		case GtzcConstants.OPAMP2:
			ipNameTZ = modifiedIp.substring(0, modifiedIp.length()-1);
			break;
		default:
			ipNameTZ = modifiedIp;
		}

		Parameter param = getParam(ipNameTZ+GtzcConstants.SECURE_SUFFIX);
		if (param != null) {
			boolean isSecureContext = false;
			Iterator<Context> iterator = searchedIp.getContextAllowed().getContextsContainingIP().iterator();
			// The secure state is taken from the first context holding the IP. If there is none,
			// the parameter is set non-secure.
			if(iterator.hasNext()) {
				Context context = iterator.next();
				isSecureContext = context.isSecure();
			}
			if (isSecureContext) {
				getIp().setParameterValue(param.getName(), GtzcConstants.GTZC_TZSC_PERIPH_SEC);
			} else {
				getIp().setParameterValue(param.getName(), GtzcConstants.GTZC_TZSC_PERIPH_NSEC);
			}
		} else {
			gtzcParamManagerLog.debug("unknown IP! "+modifiedIp);
		}
	}

	// Question pop up asking the user to confirm the reset of all the parameters of the given tab
	public int questionChangeChoice(String tab, GtzcParameterProperty paramProperty) {

		// Construct default options
		String[] options = new String[] {"Yes", "No"};
		//Get string about parameters settings of the tab
		String parameters = "\"" + tab +"\" parameters settings";
		// Construct warning message
		StringBuffer warningMessage = new StringBuffer();

		warningMessage.append("You have requested to modify all the "
				+ parameters
				+".\n\nThis action will reset all the "+parameters+".\n");

		if(GtzcConstants.TZSC_SECURE_TAB_NAME.equals(tab)) {
			warningMessage.append("and Configurations parameters settings for all IPs.\n");
		}

		warningMessage.append("Do you really want to reset all your pre-configured "+parameters+"?");

		// The answer is compared against JOptionPane.YES_OPTION, which is 0, so "Yes" stays first
		// in options.
		answeredChangeChoice = GuiUtils.showOptionDialogWithCustomOptions(
				MicroXplorer.getMainFrame(),
				warningMessage.toString(),
				GtzcConstants.DIALOG_BOX_MODE_MODIFICATION_TITLE,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				MXGuiUtils.getApplicationIcon(), options, options[0]);

		return answeredChangeChoice;

	}

	public void applyChangeChoice(String tab, String requestedState) {

		//Manage answer of Confirm Dialog
		switch(answeredChangeChoice) {
		case JOptionPane.YES_OPTION:
			// Secure parameters are moved at once, while MPCBB memory parameters are only queued
			// for the next array update.
			for (Parameter param : getIpParameters(tab,false)){
				if (param != null) {
					gtzcParamManagerLog.debug("parameter name : "+param.getName());
					GtzcParameterProperty gtzcParameterProperty = new GtzcParameterProperty(param);
					if (gtzcParameterProperty.isMPCBBPrefix() && !gtzcParameterProperty.getMemorySuffix().isEmpty())
						addModifiedParameters(gtzcParameterProperty);
					if (gtzcParameterProperty.isSecureSuffix()) {
						applyGtzcSecureToContext(gtzcParameterProperty, requestedState);
					}
				}
			}
			break;
		default:
			break;

		}
	}

	public void applySecureIpChoice(GtzcParameterProperty gtzcParamProperty) {

		if (!isSecureChoiceChange()) {

			// Only a Yes queues the change. Anything else restores the previous value on both the
			// parameter and the property.
			if (questionChangeChoice(GtzcConstants.TZSC_SECURE_TAB_NAME,gtzcParamProperty) == JOptionPane.YES_OPTION) {
				addModifiedParameters(gtzcParamProperty);
			} else {
				// set Parameter Property & CorrespondingParameter CurrentValue with previous value
				gtzcParamProperty.getCorrespondingParameter().setCurrentValue(gtzcParamProperty.getCorrespondingParameter().getPreviousValue());
				// The flag is raised around setValue so that any call back into this method during
				// the revert skips the question.
				secureChoiceChange = true;
				gtzcParamProperty.setValue(gtzcParamProperty.getCorrespondingParameter().getPreviousValue());
				secureChoiceChange = false;
			}
		}

	}

	public void validValues(Parameter param, GtzcParameterProperty gtzcProperty, String suffix) {
		//check that the value is a multiple of the block size
		String blockSizeParameterName = gtzcProperty.getName().replace(suffix, GtzcConstants.BLOCKSIZE_SUFFIX);
		Parameter blockSizeParam = getParam(blockSizeParameterName);
		if (blockSizeParam == null)
			return;
		String blockSizeStringValue = blockSizeParam.getDefaultValue();
		// The block size comes from the default value and is always parsed as hexadecimal. The
		// checked value is hexadecimal only with "0x", otherwise decimal.
		long blockSizeValue = Long.parseLong(blockSizeStringValue.replace("0x", ""), 16);
		// This is stored so that updateShortDescription can add the "multiple of" clause.
		gtzcProperty.setBlockSizeStringValue(blockSizeStringValue);

		String propertyStringValue = param.getCurrentValue();
		long propertyValue = 0;
		if (propertyStringValue.startsWith("0x")) {
			propertyValue = Long.parseLong(propertyStringValue.replace("0x", ""), 16);
		} else {
			propertyValue = Long.parseLong(propertyStringValue);
		}

		// Zero is always accepted. Example: with block size "0x200" (512), "0x1000" (4096) is
		// valid and 4100 is not.
		long moduloResult = propertyValue % blockSizeValue;
		if ((propertyValue != 0) && (moduloResult != 0)){
			param.setValid(false);
			param.setHasCheck(false);
			param.setCurrentNonValidValueComment("Not valid value");
		} else {
			param.setValid(true);
		}

		// For hexadecimal MPCBB Size parameters, the bounds are reloaded from the reference
		// parameter before the description is rebuilt.
		if ((gtzcProperty.getName().startsWith(GtzcConstants.MPCBB_PREFIX)) && (gtzcProperty.getName().endsWith(GtzcConstants.SIZE_SUFFIX))) {
			if (param.getType().equalsIgnoreCase("hex")) {
				RefParameter refParam = param.getRefParameter();
				param.setMin(refParam.getDisplayMin());
				param.setMinString(refParam.getMinString());
				param.setMinHex(refParam.getMinString());

				param.setMax(refParam.getDisplayMax());
				param.setMaxString(refParam.getMaxString());
				param.setMaxHex(refParam.getMaxString());
			}
		}

		// update propertyParameter description
		gtzcProperty.updateShortDescription();
		gtzcProperty.setChanged(true);
	}

	@Override
	public boolean hasOnlyValidValues() {

		for (Parameter p : ipParameters) {

			// MPCBB Start parameters are reset to valid first, and validValues below may mark them
			// invalid again.
			if ( (p.getName().startsWith(GtzcConstants.MPCBB_PREFIX)) && (p.getName().endsWith(GtzcConstants.START_SUFFIX)) ) {
				p.setValid(true);
			}

			GtzcParameterProperty gtzcProperty = new GtzcParameterProperty(p);
			//get suffix
			String suffix = gtzcProperty.getMemorySuffix();

			// Only parameters with both a known prefix and a memory suffix get the block-size
			// check before the base class decides.
			if (!gtzcProperty.getMemoryPrefix().isEmpty() && !suffix.isEmpty())
				validValues(p, gtzcProperty, suffix);
		}
		return super.hasOnlyValidValues();
	}


}
