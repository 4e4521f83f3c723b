package com.st.components.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Stand-in for MicroXplorer's GUI helpers: an option dialog with the caller's options.
 */
public final class GuiUtils {

	private GuiUtils() {
	}

	/**
	 * @return the index of the option answered, JOptionPane.CLOSED_OPTION when the dialog is closed
	 */
	public static int showOptionDialogWithCustomOptions(Component parent, Object message, String title, int optionType,
			int messageType, Icon icon, Object[] options, Object initialValue) {
		return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue);
	}
}
