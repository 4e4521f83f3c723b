package com.st.microxplorer.mcu;

/**
 * Stand-in for MicroXplorer: a mode of an IP, with how its sub-modes are chosen.
 */
public class Mode {

	private final String name;
	private String subModeLogicOperator = "XOR";
	private boolean removeDisable = false;

	Mode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getSubModeLogicOperator() {
		return subModeLogicOperator;
	}

	public void setSubModeLogicOperator(String subModeLogicOperator) {
		this.subModeLogicOperator = subModeLogicOperator;
	}

	/**
	 * @return whether the Disable sub-mode is removed from the choices
	 */
	public boolean isRemoveDisable() {
		return removeDisable;
	}

	public void setRemoveDisable(boolean removeDisable) {
		this.removeDisable = removeDisable;
	}
}
