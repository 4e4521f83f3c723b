package com.st.microxplorer.util;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for MicroXplorer: its application icon, a blank placeholder.
 */
public final class MXGuiUtils {

	private MXGuiUtils() {
	}

	public static Icon getApplicationIcon() {
		return new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
	}
}
