/*
 * Static helpers for the plugin's Swing dialogs and host integration. They build HTML label text,
 * clickable link labels, grid-bag constraints and labelled input rows that callers add to their
 * own GridBagLayout panel. Other helpers fill parameter lists, read the selected parameter back,
 * open a URL in Chrome and remove the plugin's node. The HTML helper supplies tooltips for the
 * input-row builders, and the SeqGeq check decides whether the parameter selectors get any
 * content.
 */
package com.fensaza.rontime.ViolinBox.Utilities;

import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.fensaza.engine.EngineManager;
import com.treestar.lib.gui.GuiFactory;
import com.treestar.lib.gui.HBox;
import com.treestar.lib.gui.numberfields.IntlFormatter;
import com.treestar.lib.gui.numberfields.RangedDoubleTextField;
import com.treestar.lib.gui.numberfields.RangedIntegerTextField;
import com.treestar.lib.gui.panels.FJLabel;
import com.treestar.lib.gui.panels.FJPanel;
import com.treestar.lib.xml.SElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class UtilitiesIJT {
	/**
	 * Standard width and height in pixels for the combo box rows; labelH is also the height of
	 * every labelled row built here.
	 */
	public static final int labelW = 400;
	public static final int labelH=25;

	public static boolean isWindows() {
		if (EngineManager.isWindows()) {
			return true;
		}
		return false;
	}

	/**
	 * True only when an application instance exists and its name contains "seqgeq", ignoring case;
	 * with no instance or no name it is false.
	 */
	public static boolean isSeqGeq() {
		if (FJApplication.getInstance() != null && FJApplication.getInstance().getAppName() != null
				&& FJApplication.getInstance().getAppName().toLowerCase().contains("seqgeq")) {
			return true;
		}
		return false;
	}
	/**
	 * Swing renders text that starts with <html> as HTML, so the result gives a label or tooltip
	 * whose paragraph is about w pixels wide with font size s, wrapping long text. For example
	 * ("Hi", 100, 9, "left", false) ends in ">Hi</p></html>".
	 */
	public static String makeHTMPar(String t, int w, int s, String a, boolean bold){
		String ret = "<html><p style=\"width: " + w + "px;\" style=\"font-size:" + s + "px\" text-align:\"" + a +  "\">";
		if (bold) ret += "<b>";
		ret += t;
		if (bold) ret += "</b>";
		ret += "</p></html>";
		return ret;
	}
	/**
	 * The label shows the address without its http, https or mailto prefix, but a click browses
	 * the full string. Hovering swaps in an anchor so the text looks like a link, and leaving
	 * restores the plain text. A malformed URI or browse failure is only printed.
	 */
	public static FJLabel makeCLink (final String html, FJLabel wrapper){
		String htmlShort = html.replace("https://", "").replace("http://", "").replace("mailto:", "");
		final FJLabel CLink = new FJLabel(htmlShort); 
		CLink.setForeground(Color.BLUE.darker());
		CLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		CLink.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(html));
				} catch (IOException | URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
			@Override
			public void mouseEntered(MouseEvent e) {
				CLink.setText("<html><a href='" + html + "'>" + htmlShort + "</a></html>");
			}
			@Override
			public void mouseExited(MouseEvent e) {
				CLink.setText(htmlShort);
			}});
		return CLink;
	}
	public static void chromeBeeZee(URL url) { // opens the URL in Chrome on either Windows or Mac

		if (!isWindows()) {
			Runtime rt = Runtime.getRuntime();

			// On non-Windows systems it runs the macOS open command with the Chrome application
			// bundle; exec starts it without waiting, and a launch failure is only printed.
			String[] cmd = {"/usr/bin/open", "-a","/Applications/Google Chrome.app", url.toString()};
			try {
				rt.exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		else {
			try {
				// The URL is its own quoted argument, so cmd does not split it at & or |.
				Runtime.getRuntime().exec(new String[] {"cmd", "/c", "start", "chrome", "\"" + url + "\""});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * horizontal becomes the column (gridx) and currGY the row (gridy), so callers step currGY to
	 * stack rows; x and y are the horizontal and vertical weights.
	 */
	public static GridBagConstraints addGBC (int currGY, int horizontal, int width, double x, double y, int fill){
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = horizontal;
		gbc.gridy = currGY;
		gbc.gridwidth = width;
		// Callers pass fill constants such as BOTH.
		gbc.fill = fill;
		gbc.weightx = x;
		gbc.weighty = y;
		return gbc;
	}
	/**
	 * The last selected value wins, with any " :: description" suffix cut off, so "CD4 :: FITC"
	 * gives "CD4". With nothing selected, parVar comes back unchanged.
	 */
	public static String FJParSetter(JList parList, String parVar) {
		for (Object obj : parList.getSelectedValuesList()) {
			String parName = "" + obj;
			int parDescIndex = parName.indexOf(" :: ");
			if (parDescIndex > 0) {
				// strip the parameter description
				parName = parName.substring(0, parDescIndex);
			}
			parVar = parName;
		}
		return parVar;
	}
	/**
	 * The list shows whatever is in model, so the names are loaded there and the list is allowed
	 * multiple selections inside a 350x150 scroll pane.
	 */
	public static FJPanel universalStdParamSelector(SElement el, ListModel model,JList FJParNamList,  List<String> parameterNames, int width, int height){
		FJPanel parPane = new FJPanel();
		if (isSeqGeq() == false){    // SeqGeq gets an empty panel
			// The model must be a DefaultListModel or the cast fails; names of an earlier call are
			// cleared first.
			((DefaultListModel) model).clear();
			for (Object param : parameterNames) {
				((DefaultListModel) model).addElement(param);
			}
			FJParNamList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			JScrollPane FJpane = new JScrollPane(FJParNamList);
			GuiFactory.setSizes(FJpane, new Dimension(350,150));
			FJpane.setAlignmentX(Component.LEFT_ALIGNMENT);
			parPane = new FJPanel();
			parPane.add(FJpane);
		}
		return parPane;
	}
	/**
	 * Same as the multi-select version, but the list allows one selection and the scroll pane is
	 * 300x150.
	 */
	public static JPanel universalSingleParamSelector(SElement el, ListModel model,JList FJParNamList,  List<String> parameterNames, int Width){
		JPanel parPane = new JPanel();
		if (isSeqGeq() == false){    // SeqGeq gets an empty panel
			((DefaultListModel) model).clear();
			for (Object param : parameterNames) {
				((DefaultListModel) model).addElement(param);
			}
			FJParNamList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			JScrollPane FJpane = new JScrollPane(FJParNamList);
			GuiFactory.setSizes(FJpane, new Dimension(300,150));
			FJpane.setAlignmentX(Component.LEFT_ALIGNMENT);
			parPane = new JPanel();
			parPane.add(FJpane);
		}
		return parPane; 
	}

	/**
	 * Builds a right-aligned label and a combo box in one row at the given grid row and column,
	 * anchored west. stArrayList must not be empty, because selecting index 0 throws on an empty
	 * box.
	 */
	public static JComboBox<String> fjSeListBox(JPanel home, int curGy, String[] stArrayList, String label, String toolTip, int horizontal){
		FJLabel fjLabel = new FJLabel(label);
		JComboBox<String> fjSeListBox = new JComboBox<String>(stArrayList);
		fjSeListBox.setSelectedIndex(0);
		fjSeListBox.setToolTipText(UtilitiesIJT.makeHTMPar(toolTip, 100, 9, "left", false));
		fjLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fjLabel.setSize(90, labelH);
		GuiFactory.setSizes(fjLabel, new Dimension(100, labelH));
		GuiFactory.setSizes(fjSeListBox, new Dimension(labelW, labelH));
		GridBagConstraints gbc = addGBC(curGy, horizontal, 1, 0.3,0.0,GridBagConstraints.NONE);
		gbc.anchor = GridBagConstraints.WEST;
		home.add(new HBox(new Component[] {fjLabel, fjSeListBox}), gbc);
		fjSeListBox.addActionListener(fjSeListBox);
		return fjSeListBox;

	}

	/**
	 * Adds a labelled integer field limited to min..max. It always sits in column 1 and spans two
	 * columns, unlike the other builders, which take a column.
	 */
	public static RangedIntegerTextField fjIntFieldBox(JPanel home, int curGy, String fieldText, String fieldToolTip, int min, int max){
		FJLabel fjLabel = new FJLabel(fieldText);
		RangedIntegerTextField fjFieldBox = new RangedIntegerTextField(min, max);
		fjFieldBox.setToolTipText(UtilitiesIJT.makeHTMPar(fieldToolTip, 200, 9, "left", false));
		fjFieldBox.setHorizontalAlignment(SwingConstants.RIGHT);
		fjLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		fjLabel.setSize(90, labelH);
		GuiFactory.setSizes(fjLabel, new Dimension(66, labelH));
		GuiFactory.setSizes(fjFieldBox, new Dimension(100, labelH));
		home.add(new HBox (new Component[] {fjLabel, fjFieldBox}), addGBC(curGy, 1, 2, 0.3,0.0,GridBagConstraints.BOTH));

		return fjFieldBox;

	}

	/**
	 * Adds a labelled decimal field limited to min..max and preset to deFault, in the given
	 * column, with more horizontal weight (0.5) than the other rows.
	 */
	public static RangedDoubleTextField fjDblFieldBox(JPanel home, int curGy, String fieldText, String fieldToolTip, double min, double max, double deFault, int horizontal){
		FJLabel fjLabel = new FJLabel(fieldText);
		RangedDoubleTextField fjFieldBox = new RangedDoubleTextField(min, max, new IntlFormatter(4));
		fjFieldBox.setValue(deFault);
		fjFieldBox.setToolTipText(UtilitiesIJT.makeHTMPar(fieldToolTip, 200, 9, "left", false));
		fjFieldBox.setHorizontalAlignment(SwingConstants.RIGHT);
		GuiFactory.setSizes(fjLabel, new Dimension(66, labelH));
		GuiFactory.setSizes(fjFieldBox, new Dimension(100, labelH));

		home.add(new HBox (new Component[] {fjLabel, fjFieldBox}), addGBC(curGy, horizontal, 1, 0.5,0.0,GridBagConstraints.BOTH));
		return fjFieldBox;
	}

	/**
	 * Blocks the calling thread for two seconds, then removes the first child whose name contains
	 * "ViolinPlots". If no child matches, get() throws NoSuchElementException and nothing is
	 * removed.
	 */
	public static void removePInode(PopNode selectedNode) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {e1.printStackTrace();}
		//Removing the PlugIn node
		ExternalPopNode pluginNode = (ExternalPopNode) selectedNode.getChildren().stream()
				.filter(appNode->appNode.getName().contains("ViolinPlots"))
				.findFirst().get();
		selectedNode.removeAnalysisNode(pluginNode);
	}	
}
