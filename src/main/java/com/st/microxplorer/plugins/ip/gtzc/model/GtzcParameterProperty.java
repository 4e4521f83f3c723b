/*
 * Classifies a wrapped Parameter by name against the GTZC prefix and suffix lists and constants,
 * and builds its tooltip-style HTML short description. GtzcParamManager.validValues reads the
 * block size parameter, passes its default value to setBlockSizeStringValue and then calls
 * updateShortDescription, so that call order decides whether the "multiple of" clause shows.
 */
package com.st.microxplorer.plugins.ip.gtzc.model;

import com.st.microxplorer.plugins.ip.gtzc.gui.GtzcConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

public class GtzcParameterProperty extends ParameterProperty{
    /**
     * Stays null until setBlockSizeStringValue is called; while null, hex descriptions leave out
     * the block size clause.
     */
    private String blockSizeStringValue= null;

    /**
     * Overrided @constructor
     */
    public GtzcParameterProperty(Parameter correspondingParameter) {
	super(correspondingParameter);
    }

    /**
     * Set the block size string value
     * @param blockSizeStringValue the block size value (i.e., a string) in hexadecimal format shown in the description
     */
    public void setBlockSizeStringValue(String blockSizeStringValue) {
	this.blockSizeStringValue = blockSizeStringValue; 
    }

    /**
     * Returns the first entry of GTZC_PREFIX_LIST that starts the name, so list order decides
     * overlapping prefixes; returns an empty string when none match.
     */
    public String getMemoryPrefix() {
	String prefix = "";
	for(String p : GtzcConstants.GTZC_PREFIX_LIST) {
	    if(correspondingParameter.getName().startsWith(p)) {
		prefix = p;
		break;
	    }
	} return prefix;
    }

    /**
     * Any name ending in BLOCKSIZE_SUFFIX always gets an empty string, because every matching
     * suffix is skipped for it; that keeps block size parameters out of the memory checks in
     * GtzcParamManager.
     */
    public String getMemorySuffix() {
	String suffix = "";
	for(String k : GtzcConstants.GTZC_SUFFIX_LIST) {
	    if(correspondingParameter.getName().endsWith(k)) {
		// BlockSize parameters have no memory suffix
		if (correspondingParameter.getName().endsWith(GtzcConstants.BLOCKSIZE_SUFFIX)) {
		    continue;
		}
		suffix = k;
		break;
	    }
	} return suffix;
    }

    public boolean isMPCBBPrefix() {
	return correspondingParameter.getName().startsWith(GtzcConstants.MPCBB_PREFIX);
    }

    public boolean isSecureSuffix() {
	return correspondingParameter.getName().endsWith(GtzcConstants.SECURE_SUFFIX);
    }

    public boolean isSecConfigArraySuffix() {
	return correspondingParameter.getName().endsWith(GtzcConstants.SECCONFIG_ARRAY_SUFFIX);
    }

    public boolean isChoiceSuffix() {
	return correspondingParameter.getName().endsWith(GtzcConstants.CHOICE_SUFFIX);
    }

    public boolean isSecureIPChoice() {
	return correspondingParameter.getName().equals(GtzcConstants.SECURE_IP_CHOICE);
    }


    @Override
    public void updateShortDescription() {

	String propertyShortDescription = "";

	// Only names with both a memory prefix and a memory suffix get the range text; SecConfig array
	// parameters get fixed bit-meaning text, and all others use the inherited description.
	if (getMemoryPrefix().isEmpty() || getMemorySuffix().isEmpty()) {

	    if (isSecConfigArraySuffix()) {
		StringBuilder description = new StringBuilder();
		description.append("<html>");
		description.append("Each element specifies secure access mode for a super-block.<br>");
		description.append("Each bit corresponds to a block inside the super block.<br>");
		description.append("0 means non-secure, 1 means secure");
		description.append("</html>");
		propertyShortDescription = description.toString();

		correspondingParameter.setDescription(propertyShortDescription);
		super.setShortDescription(propertyShortDescription);
	    } else
		super.updateShortDescription();

	    return;
	}

	String type = correspondingParameter.getType();
	if (type.equalsIgnoreCase("hex")) {
	    StringBuilder description = new StringBuilder();
	    description.append("<html>");
	    description.append(correspondingParameter.getName());
	    description.append(" must be between<b> ");
	    description.append(correspondingParameter.getMinHex());
	    description.append("</b> and <b>");
	    description.append(correspondingParameter.getMaxHex());
	    // The bold tag is closed here before the block size is added; the final closing tag then
	    // closes either the max value or the block size.
	    if (blockSizeStringValue != null) {
		description.append("</b>");
		description.append(" and must be multiple of <b> ");
		description.append(blockSizeStringValue);
	    }
	    description.append("</b></html>");
	    propertyShortDescription = description.toString();

	    correspondingParameter.setDescription(propertyShortDescription);
	    super.setShortDescription(propertyShortDescription);
	} else {
	    super.updateShortDescription();
	} return;
    }
}
