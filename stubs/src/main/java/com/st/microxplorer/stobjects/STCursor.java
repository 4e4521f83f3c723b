package com.st.microxplorer.stobjects;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Stand-in for MicroXplorer: the wait cursor.
 */
public final class STCursor {

	private STCursor() {
	}

	/**
	 * @param component the cursor target, null when no window is shown
	 */
	public static void startWaitCursor(Component component) {
		if (component != null) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public static void stopWaitCursor(Component component) {
		if (component != null) {
			component.setCursor(Cursor.getDefaultCursor());
		}
	}
}
