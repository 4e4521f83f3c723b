package com.st.microxplorer.maingui;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for MicroXplorer, the host: loads the MCU description, creates and enables the registered
 * plug-ins and shows their panels with their configuration state.
 */
public class MicroXplorer {

	/** the MCU description shipped with the stand-in */
	public static final String MCU_DESCRIPTION = "/mcu/gtzc-mcu.txt";

	private static final MicroXplorer iMainFrame = new MicroXplorer();
	private static JFrame mainFrame = null;

	/**
	 * @param args an MCU description's path may be given, else the shipped one is loaded
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			try {
				Mcu mcu = loadMcu(args.length > 0 ? args[0] : null);
				showMainFrame(mcu, IpPluginManagement.enablePlugins(mcu));
			} catch (IOException | ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Loads an MCU description and makes it the current MCU.
	 * @param path the description's path, null for the shipped one
	 */
	public static Mcu loadMcu(String path) throws IOException {
		try (InputStream in = path == null ? MicroXplorer.class.getResourceAsStream(MCU_DESCRIPTION) : new FileInputStream(path)) {
			Mcu mcu = Mcu.load(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
			MxSystem.setMxMcu(mcu);
			return mcu;
		}
	}

	private static void showMainFrame(Mcu mcu, Iterable<IPUIPlugin> plugins) {
		mainFrame = new JFrame("MicroXplorer (stand-in)");
		JTabbedPane pluginTabs = new JTabbedPane();
		for (IPUIPlugin plugin : plugins) {
			JPanel pluginPanel = new JPanel(new BorderLayout());
			pluginPanel.add(plugin.getUI(), BorderLayout.CENTER);
			JLabel stateLabel = new JLabel();
			pluginPanel.add(stateLabel, BorderLayout.SOUTH);
			Runnable showState = () -> {
				plugin.setConfigurationState();
				stateLabel.setText("Configuration state: " + plugin.getConfigurationState());
			};
			MxSystem.getMxSystem().addPropertyChangeListener("EventMcuSetIPParameter", evt -> showState.run());
			showState.run();
			pluginTabs.addTab(plugin.getClass().getSimpleName(), pluginPanel);
		}
		mainFrame.add(pluginTabs, BorderLayout.CENTER);
		JLabel contextsLabel = new JLabel();
		Runnable showContexts = () -> {
			StringBuilder contextsText = new StringBuilder("Runtime contexts:");
			for (Context context : mcu.getContexts()) {
				contextsText.append("   ").append(context.getName()).append(':');
				for (IP ip : mcu.getListOfIP()) {
					contextsText.append(context.isIPSelected(ip) ? " " + ip.getInstanceName() : "");
				}
			}
			contextsLabel.setText(contextsText.toString());
		};
		MxSystem.getMxSystem().addPropertyChangeListener("EventMcuContextChange", evt -> showContexts.run());
		showContexts.run();
		mainFrame.add(contextsLabel, BorderLayout.NORTH);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.setSize(900, 600);
		mainFrame.setVisible(true);
	}

	/**
	 * @return the main window, null when none is shown
	 */
	public static JFrame getMainFrame() {
		return mainFrame;
	}

	public static MicroXplorer getIMainFrame() {
		return iMainFrame;
	}

	/**
	 * @return the main window, null when none is shown
	 */
	public Component getRootFrame() {
		return mainFrame;
	}
}
