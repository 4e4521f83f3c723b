package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

import java.util.Map;

/**
 * Stand-in for MicroXplorer: one IP parameter, its definition and its current value.
 * Integer-typed values are kept in decimal (an input written 0x200 is kept as 512), others as written.
 */
public class Parameter {

	private final RefParameter refParameter;
	private String currentValue;
	private String previousValue;
	private boolean valid = true;
	private boolean hasCheck = true;
	private String currentNonValidValueComment = "";
	private String description = "";
	private String min;
	private String minString;
	private String minHex;
	private String max;
	private String maxString;
	private String maxHex;

	public Parameter(RefParameter refParameter) {
		this.refParameter = refParameter;
		setCurrentValue(refParameter.getDefaultValue());
		previousValue = currentValue;
		setMin(refParameter.getDisplayMin());
		setMinString(refParameter.getMinString());
		setMinHex(refParameter.getMinString());
		setMax(refParameter.getDisplayMax());
		setMaxString(refParameter.getMaxString());
		setMaxHex(refParameter.getMaxString());
	}

	public RefParameter getRefParameter() {
		return refParameter;
	}

	public String getName() {
		return refParameter.getName();
	}

	/**
	 * @return the parameter's label
	 */
	public String getComment() {
		return refParameter.getComment();
	}

	public String getType() {
		return refParameter.getType();
	}

	public String getTabName() {
		return refParameter.getTabName();
	}

	public String getDefaultValue() {
		return refParameter.getDefaultValue();
	}

	public String getArrayTypeElement() {
		return refParameter.getArrayTypeElement();
	}

	public int getArraySize() {
		return refParameter.getArraySize();
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String value) {
		if ("integer".equals(getType()) && value.startsWith("0x")) {
			value = Long.toString(Long.parseLong(value.substring(2), 16));
		}
		currentValue = value;
	}

	/**
	 * @return the value the last change replaced
	 */
	public String getPreviousValue() {
		return previousValue;
	}

	public void setPreviousValue(String previousValue) {
		this.previousValue = previousValue;
	}

	/**
	 * @return the list's values (raw value to shown name), empty for other types
	 */
	public Map<String, String> getShownValues() {
		return refParameter.getShownValues();
	}

	/**
	 * @return the name shown for the current value
	 */
	public String getShownValue() {
		return getShownValues().getOrDefault(currentValue, currentValue);
	}

	/**
	 * @param value a shown name or a raw value
	 * @return the raw value
	 */
	public String toRawValue(String value) {
		for (Map.Entry<String, String> rawShown : getShownValues().entrySet()) {
			if (rawShown.getValue().equals(value)) {
				return rawShown.getKey();
			}
		}
		return value;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setHasCheck(boolean hasCheck) {
		this.hasCheck = hasCheck;
	}

	public String getCurrentNonValidValueComment() {
		return currentNonValidValueComment;
	}

	public void setCurrentNonValidValueComment(String comment) {
		this.currentNonValidValueComment = comment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMinString() {
		return minString;
	}

	public void setMinString(String minString) {
		this.minString = minString;
	}

	public String getMinHex() {
		return minHex;
	}

	public void setMinHex(String minHex) {
		this.minHex = minHex;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMaxString() {
		return maxString;
	}

	public void setMaxString(String maxString) {
		this.maxString = maxString;
	}

	public String getMaxHex() {
		return maxHex;
	}

	public void setMaxHex(String maxHex) {
		this.maxHex = maxHex;
	}
}
