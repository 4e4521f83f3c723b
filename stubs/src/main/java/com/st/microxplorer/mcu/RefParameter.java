package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for MicroXplorer: the definition of an IP parameter as read from the MCU description.
 */
public class RefParameter {

	private final String tabName;
	private final String name;
	private final String type;
	private final String comment;
	private final String defaultValue;
	private final String min;
	private final String max;
	private final Map<String, String> shownValues = new LinkedHashMap<>();
	private String arrayTypeElement = null;
	private int arraySize = 0;

	/**
	 * @param values for a list, its values "raw=shown" (or "raw" shown as is) separated by ','; for an array, "elementType*size"
	 */
	public RefParameter(String tabName, String name, String type, String comment, String defaultValue, String min, String max, String values) {
		this.tabName = tabName;
		this.name = name;
		this.type = type;
		this.comment = comment;
		this.defaultValue = defaultValue;
		this.min = min.isEmpty() ? null : min;
		this.max = max.isEmpty() ? null : max;
		if ("array".equals(type)) {
			String[] element = values.split("\\*");
			arrayTypeElement = element[0];
			arraySize = Integer.parseInt(element[1]);
		} else if (!values.isEmpty()) {
			for (String value : values.split(",")) {
				String[] rawShown = value.split("=", 2);
				shownValues.put(rawShown[0], rawShown[rawShown.length - 1]);
			}
		}
	}

	public String getTabName() {
		return tabName;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getComment() {
		return comment;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return the list's values (raw value to shown name), empty for other types
	 */
	public Map<String, String> getShownValues() {
		return shownValues;
	}

	public String getArrayTypeElement() {
		return arrayTypeElement;
	}

	public int getArraySize() {
		return arraySize;
	}

	/**
	 * @return the minimum in decimal, null when there is none
	 */
	public String getDisplayMin() {
		return min == null ? null : Long.decode(min).toString();
	}

	/**
	 * @return the minimum as written in the description
	 */
	public String getMinString() {
		return min;
	}

	public String getDisplayMax() {
		return max == null ? null : Long.decode(max).toString();
	}

	public String getMaxString() {
		return max;
	}
}
