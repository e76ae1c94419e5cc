/*
 * Implements a population plugin that collects plot options in a dialog, hands an exported
 * population CSV and the chosen parameters to R through ViolinCalc (batch) or ShinyViolinCalc
 * (interactive), and publishes the files R writes back. promptForOptions runs first and fills
 * fParameterNames, catPar and the option flags. invokeAlgorithm then reads those fields, takes the
 * batch or interactive path according to the shiny flag, and renames the PNG, HTML and PDF outputs
 * with a per-run timestamp before adding the images to the layout editor. getElement and
 * setElement save and restore the same fields as SElement attributes. fRanBefore carries the
 * previous sample's name from one run to the next, and getElement starts the interactive R batch
 * once after an interactive run.
 */
package com.fensaza.rontime.ViolinBox;

import com.fensaza.rontime.Utilities.Rontime;
import com.fensaza.rontime.ViolinBox.Utilities.LayoutUtilities;
import com.fensaza.rontime.ViolinBox.Utilities.UtilitiesIJT;
import com.fensaza.rontime.ViolinBox.r.ShinyViolinCalc;
import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.AppNode;
import com.treestar.fensaza.core.nodes.NodeList;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.PluginHelper;
import com.treestar.lib.core.ExportFileTypes;
import com.treestar.lib.core.ExternalAlgorithmResults;
import com.treestar.lib.core.PopulationPluginInterface;
import com.treestar.lib.data.AttributeValuePair;
import com.treestar.lib.data.StringUtil;
import com.treestar.lib.gui.FJButton;
import com.treestar.lib.gui.FontUtil;
import com.treestar.lib.gui.HBox;
import com.treestar.lib.gui.actions.FJAction;
import com.treestar.lib.gui.numberfields.RangedIntegerTextField;
import com.treestar.lib.gui.panels.FJLabel;
import com.treestar.lib.gui.swing.FJCheckBox;
import com.treestar.lib.xml.SElement;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListModel;

/**
 * FensaZa population plugin. It collects plot options, passes the selected parameters to R to
 * produce violin and box plots, heatmaps and summary tables, and adds the results to the workspace
 * and the layout editor. It can also open an interactive R session instead.
 */
public class ViolinBox
        implements PopulationPluginInterface,
        ActionListener {
    public static final String pluginVersion = "5.1.9 PP";
    public static final String pluginName = "ViolinPlots";
    public static final String NONE = "NONE";

    public static final int fixedToolTipW = 300;
    public static final int fixedLabelW = 65;
    public static final int fixedLabelW2 = 90;
    public static final int fixedLabelH = 25;
    public static final int fixedFieldW = 60;
    public static final int fixedFieldH = 25;
    public static final int fixedComboW = 120;
    public static final int fixedComboH = 25;
    /**
     * Height of the parameter selector; promptForOptions passes parSelPaneH - 20, which is 280
     * pixels, to the selector it builds.
     */
    public static final int parSelPaneW = 400;
    public static final int parSelPaneH = 300;


    /**
     * Workspace string written whenever a run stops early or R reports an error, so the node shows
     * the failure instead of a result.
     */
    public static final String Failed = "Failed";
    public static final String NoRepeat = "Cannot repeat";
    public static final String cellIdParName = "CellId";

    protected static final String fShowOutputButtonLabel = "Show R script output";
    protected static final String fShowOutputButtonTooltip = "Show the execution of the R script that is creating the violin plot";

    protected static final String fStatTableLabel = "Stats Table";
    protected static final String fStatTableTooltip = "Create a summary table of statistics for selected parameters and populations, including: Mean, Median, SD, Min, Max, Count, and Frequency";
    public static final String explainLabel = "Select parameters to be plotted";
    public static final String explainLabel2 = "Parameters used to create a violin plot.";
    /**
     * Qualified, since maxPars is declared further down.
     */
    public static final String explainTooltip = "Violin plots are commonly used to visualize parameter expression.<br/>This is a selection of Parameters to be plotted; one plot per parameter will be created.<br/>Select no more than "
            + ViolinBox.maxPars + " parameters.";

    /**
     * Prefix for every tooltip in the dialog; the p width of fixedToolTipW (300) makes long
     * tooltip text wrap instead of forming one wide line.
     */
    private static final String htmlTooltipPref = "<html><p width=\"" + fixedToolTipW + "\">";
    private static final String htmlTooltipSuff = "</p></html>";

    /**
     * Upper bound on plotted parameters. It is given to the parameter selector and checked again
     * at the start of invokeAlgorithm, which fails the run when more than 300 names are stored.
     */
    private static final int maxPars = 300;

    /**
     * Shared by all instances and filled lazily by getIcon; it stays null while the icon resource
     * cannot be found.
     */
    protected static Icon myIcon = null;
    protected final static String sIconName = "ViolinBoxPlotIcon.png";
    //  Fields ----------
    protected List<String> fParameterNames = new ArrayList<String>();
    /**
     * Cleaned name of the sample from the previous run, or empty before the first one.
     * invokeAlgorithm uses it to point R at that run's RData file and then overwrites it with the
     * current sample name.
     */
    protected String fRanBefore = "";
    /**
     * Path of the renamed R output file from the last batch run; the Show R script output button
     * opens it.
     */
    protected String fRoutFile = "";
    private FJCheckBox fFlipGraphCheckbox = null;
    private boolean fFlipGraph = false;
    private FJCheckBox fTrimCheckbox = null;
    private boolean fTrim = true;
    private FJCheckBox fOverlayCheckbox = null;
    private boolean fOverlayPlots = true;
    private FJCheckBox fJitterCheckbox = null;
    private boolean fJitter = true;
    private FJCheckBox fPdfCheckbox = null;
    private boolean fPdf = false;
    private FJCheckBox fDarkThemeCheckbox = null;
    private boolean fDarkTheme = false;
    private FJCheckBox fViolinCheckbox = null;
    private FJCheckBox fBoxCheckbox = null;
    private FJCheckBox fStatTableCheckbox = null;
    private boolean fStatTable = false;
    private FJCheckBox fHeatmapCheckBox = null;
    private boolean fHeatmap = false;
    private FJCheckBox fScaledHMCheckBox = null;
    private boolean fScaledHM = false;
    private FJCheckBox fStatCompCheckbox = null;
    private FJCheckBox fGrpByClustCheckbox = null;

    /**
     * The integer settings have text-field slots, but the dialog built in promptForOptions does
     * not add them, so the integers below keep their defaults or the values restored by
     * setElement.
     */
    private RangedIntegerTextField fHeightField = null;
    private int fHeight = 50;
    private RangedIntegerTextField fWidthField = null;
    private int fWidth = 50;
    private RangedIntegerTextField fWidthField2 = null;
    private int fWidth2 = 100;
    private RangedIntegerTextField fLegendSizeField = null;
    private int fLegendSize = 2;
    private RangedIntegerTextField fJitterSizeField = null;
    private int fJitterSize = 100;
    private RangedIntegerTextField fJitterDispField = null;
    private int fJitterDisp = 10;
    private RangedIntegerTextField fJitterDodgeField = null;
    private int fJitterDodge = 90;
    private RangedIntegerTextField fMaxSampleNameLenField = null;
    private int fMaxSampleNameLen = 30;

    public static final int labelW = 400;
    public static final int labelH = 25;
    /**
     * List model and JList for the optional categorical parameter; the categorical choice is read
     * from fParameterNameListHolder00.
     */
    public ListModel model00 = new DefaultListModel();
    public JList fParameterNameListHolder00 = new JList(model00);
    /**
     * List model and JList for the parameters to be plotted; their selected entries become
     * fParameterNames when the dialog is confirmed.
     */
    public ListModel model01 = new DefaultListModel();
    public JList fParameterNameListHolder01 = new JList(model01);
    /**
     * Name of the categorical parameter. It is set through UtilitiesIJT.FJParSetter and sent to R;
     * in interactive mode its square brackets are removed before child populations are looked up
     * by it.
     */
    public String catPar = "";
    public boolean fViolin = false;
    public boolean fBox = false;
    public boolean fGrpByClust = false;
    public boolean fStatComp = false;
    public String JoshIcon = "PluginBadge.png";
    /**
     * Script file written by ShinyViolinCalc during an interactive run; getElement passes it to
     * executeRBatch and ShinyMethod sources it.
     */
    public File fileOfInterest = null;
    /**
     * Interactive calculator kept as a field so that the script it writes in invokeAlgorithm stays
     * reachable from getElement.
     */
    public ShinyViolinCalc shinyCalc = new ShinyViolinCalc();

    public static final int borderWidth = 1;

    /**
     * Set to true only by the Interactive button in promptForOptions; invokeAlgorithm then builds
     * the interactive session instead of the batch plots.
     */
    private boolean shiny = false;
    /**
     * Raised at the end of an interactive invokeAlgorithm run and cleared by the next getElement,
     * which launches the R batch at that point.
     */
    public boolean invokedFlag = false;

    /**
     * Static, so every plugin instance sees it; when getElement finds it true after an interactive
     * run it resets it and removes theNode on a worker thread.
     */
    public static boolean finalized = false;

    /**
     * Population whose children define the categories in interactive mode; it is kept so that
     * getElement can later hand it to UtilitiesIJT.removePInode.
     */
    public PopNode theNode;

    ///////////////////////////////////////////////////////////////////////////


    @Override
    public String getName() {
        return pluginName;
    }


    /**
     * Shown next to the plugin name in the options dialog title.
     */
    public String getVersion() {
        return pluginVersion;
    }

    /**
     * Loads the icon from the class path on first use and caches it in the static field; when the
     * resource is missing, null is returned and the lookup is tried again on the next call.
     */
    public Icon getIcon() {
        if (myIcon == null) {
            URL url = getClass().getClassLoader().getResource(getIconName());
            if (url != null) myIcon = new ImageIcon(url);
        }
        return myIcon;
    }

    /**
     * Resource name read by getIcon; a subclass can override it to supply a different icon.
     */
    protected String getIconName() {
        return sIconName;
    }

    /**
     * Tells the host to export the population in its CSV_SCALE form; that export is the sampleFile
     * handed to invokeAlgorithm.
     */
    @Override
    public ExportFileTypes useExportFileType() {
        return ExportFileTypes.CSV_SCALE;
    }

    /**
     * Builds the name of the RData file R writes for a sample, e.g. "S1" gives
     * "S1.Violin.csv.viDF.RData"; invokeAlgorithm builds the same suffix inline for the previous
     * sample.
     */
    public static String getRDataFileName(String sampleName) {
        return sampleName + ".Violin.csv.viDF.RData";
    }

    /**
     * Checks, ignoring case, whether the host application's name contains "seqgeq"; it returns
     * false when there is no application instance or no name. The result decides which selectors
     * and contact links are shown and whether selections are read.
     */
    public static boolean isSeqGeq() {
        if (FJApplication.getInstance()!=null && FJApplication.getInstance().getAppName() !=null && FJApplication.getInstance().getAppName().toLowerCase().contains("seqgeq")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs one sample. It checks the input, cleans the sample name, then either prepares an
     * interactive session or runs the batch R script and collects its outputs. The returned
     * results carry a workspace status string and, on success, URLs of the renamed output files.
     */
    public ExternalAlgorithmResults invokeAlgorithm(SElement fcmlQueryElement,
                                                    File sampleFile,
                                                    File outputFolder) {
        ExternalAlgorithmResults results = new ExternalAlgorithmResults();

        // A missing export file fails the run before any R work starts.
        if (!sampleFile.exists()) {
            JOptionPane.showMessageDialog(null, "Input file did not exist", "ViolinPlots error", JOptionPane.ERROR_MESSAGE);
            results.setWorkspaceString(Failed);
            return results;
        }
        // Limit the number of selected parameters
        if (fParameterNames.size() > maxPars) {
            JOptionPane.showMessageDialog(null, "Too many parameters were selected. (maximum " + maxPars + ")", "ViolinPlots error", JOptionPane.ERROR_MESSAGE);
            results.setWorkspaceString(Failed);
            return results;
        }

        // Remove the file extensions
        String sampleName = sampleFile.getName();
        // Each replaceAll is case-sensitive and removes every occurrence, not only a trailing one.
        // Example: "S1.fcs.ExtNode.csv" loses ".ExtNode", giving "S1.fcs.csv", then ".fcs" giving
        // "S1.csv", then ".csv" giving "S1".
        sampleName = sampleName.replaceAll("\\.FCS", "");
        sampleName = sampleName.replaceAll("\\.CSV", "");
        sampleName = sampleName.replaceAll("\\.ExtNode", "");
        sampleName = sampleName.replaceAll("\\.fcs", "");
        sampleName = sampleName.replaceAll("\\.LMD", "");
        sampleName = sampleName.replaceAll("\\.csv", "");
        sampleName = sampleName.trim();
        sampleName = StringUtil.rtrim(sampleName, ".");

        // The external population node element supplies the node name that is passed to R along
        // with the workspace sample name and URI.
        SElement nodeElement = FJPluginHelper.getExternalPopNodeElement(fcmlQueryElement);

        String nodeName = String.valueOf(nodeElement.getAttribute("name"));
        String wsSampleName = PluginHelper.getSampleName(fcmlQueryElement);
        String sampleURI = PluginHelper.getSampleURI(fcmlQueryElement);
        String applyOn = NONE; // Should we use the previous RData file to bootstrap this script?
        // Only a run after an earlier one reuses RData. The first run sends NONE; if the previous
        // run's sample was "S1", this run sends "S1.Violin.csv.viDF.RData". The current name is
        // stored only afterwards, so the value read here is always the previous run's.
        if (!fRanBefore.isEmpty())
            applyOn = fRanBefore + ".Violin.csv.viDF.RData";
        fRanBefore = ShinyViolinCalc.fixFileName(sampleName);

        if (shiny){
            Sample sample = FJPluginHelper.getSample(fcmlQueryElement);
            // With no parent population the sample node serves as the parent, so top-level
            // populations still have children to scan.
            if (FJPluginHelper.getParentPopNode(fcmlQueryElement)==null) {
                theNode = (PopNode) sample.getSampleNode();
            } else {theNode = FJPluginHelper.getParentPopNode(fcmlQueryElement);}
            NodeList nodeList01 = theNode.getActualChildren();
            HashMap<String,String> popHash = new HashMap<String,String>();
			// Brackets are stripped to match the child gates' x parameter name, e.g. "[Cluster]"
			// becomes "Cluster".
			String catParName = catPar.replaceAll("\\[","").replaceAll("]","");
            NodeList nodeList02 = nodeList01.getChildrenByXParm(catParName);
            // Map the rounded gate midpoint of each child population to its name
            for (AppNode pn:nodeList02){
                String subPopName = pn.getName();
                // Reads the gating:min and gating:max attributes of the first child of each
                // population's Gate element; an attribute that is absent stays at 0.0.
                SElement gateChild = pn.getElement().getChild("Gate").getChild();
                List<AttributeValuePair> gateAttributes = gateChild.getAttributeList();
                Double min = 0.0;
                Double max = 0.0;
                for (AttributeValuePair avp: gateAttributes){
                    String attribute = avp.getAttribute();
                    String value = avp.getValue();
                    if (attribute.equals("gating:min")){
                        min = Double.valueOf(value);
                    }
                    if (attribute.equals("gating:max")){
                        max = Double.valueOf(value);
                    }
                }
                // Rounds the gate midpoint to an integer, then to two significant digits with
                // HALF_DOWN. Example: min 100 and max 150 give 125, which becomes 120, stored as
                // key "120"; min 1 and max 4 give 2.5, rounded to 3, key "3".
                long average = Math.round((max + min) / 2);
                BigDecimal avr = new BigDecimal(average);
                avr = avr.round(new MathContext(2, RoundingMode.HALF_DOWN));
                String av = String.valueOf(avr.intValue());
                // Two populations whose midpoints round to the same key share one entry, and the
                // one visited later keeps it.
                popHash.put(av,subPopName);
            }

            // Set before the R session starts, so the workspace shows this text whatever the
            // session does; only scripts that could not be written fail the run.
            results.setWorkspaceString("(Interactive Session Open in Browser)");
            // A null from runCalc means the scripts could not be written, and only then is the run
            // marked Failed.
            if (shinyCalc.runCalc(sampleFile, sampleName, fParameterNames, outputFolder.getAbsolutePath(), catPar, popHash) == null) {
                results.setWorkspaceString(Failed);
                return results;
            }
            // Kept so that getElement can start the R batch for this script and so that
            // ShinyMethod can source it.
            fileOfInterest = shinyCalc.fScriptFile;

            boolean falsy = false;
            if (falsy) {
                List<String> arguments = new ArrayList<String>();
                arguments.add("https://vendor.example");
                ShinyMethod(arguments);
            }
            // Signals the next getElement to launch the session, which it does once and then
            // clears the flag.
            invokedFlag = true;
        } else {
            ViolinCalc calculator = new ViolinCalc();
            // About thirty arguments are passed by position, so their order here must match
            // ViolinCalc.runCalc's parameter list exactly.
            File resultCSV = calculator.runCalc(sampleFile,
                    sampleName, fParameterNames, applyOn, fFlipGraph, fTrim, fJitter, fPdf, fDarkTheme, fOverlayPlots, fHeight, fWidth, fWidth2, fLegendSize, fJitterSize, fMaxSampleNameLen, fJitterDisp, fJitterDodge,
                    outputFolder.getAbsolutePath(), catPar, fViolin, fBox, fStatTable, fHeatmap, fScaledHM, wsSampleName, sampleURI, nodeName, fGrpByClust, fStatComp);

            // this log is if we need to error check
            long timeStamp = System.currentTimeMillis();
            // R writes this file when its script fails, so its presence alone marks the run as
            // failed.
            File rErrFile = new File(outputFolder.getAbsolutePath() + "/Error_Message_from_R.txt");
            if (rErrFile.exists()) {
                String errMsg = "Apologies, bear with us, an error has occurred";
                try {
                    // If the message cannot be read, the generic apology text above is shown
                    // instead.
                    errMsg = new String(Files.readAllBytes(Paths.get(rErrFile.getAbsolutePath())));
                } catch (IOException e) { // failed to read the error message
                    e.printStackTrace();
                }
                JOptionPane.showMessageDialog(null, errMsg, getName() + " error", JOptionPane.ERROR_MESSAGE);
                results.setWorkspaceString(Failed);
                // Deleted after it is shown so that a later run in the same output folder does not
                // report the same error again.
                rErrFile.delete();
            } else { // normal operation
                String status = "Done, drag to layout.";
                try {
                    // Outputs are named after the result CSV: "X.png" for the plots and "X.HM.png"
                    // for the heatmap. Each gets the run's millisecond timestamp, e.g.
                    // "X.<t>.png", so repeated runs in one folder keep separate files.
                    File imageFile = new File(resultCSV.getAbsolutePath() + ".png");
                    File imageFile2 = new File(resultCSV.getAbsolutePath() + ".HM.png");
                    File timeStampedImageFile = new File(resultCSV.getAbsolutePath() + "." + timeStamp + ".png");
                    File timeStampedHMFile = new File(resultCSV.getAbsolutePath() + "." + timeStamp + ".HM.png");
                    // Only when neither image exists is the user told that no result was found.
                    if (!imageFile.exists() && !imageFile2.exists()) { // failed!!
                        // The contact address in the message depends on isSeqGeq.
                        if (isSeqGeq()) {
                            JOptionPane.showMessageDialog(null, "Cannot find the image result. Please try again or contact us: genomics-support@vendor.example", "ViolinPlots error", JOptionPane.ERROR_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(null, "Cannot find the image result. Please try again or contact us: support@vendor.example", "ViolinPlots error", JOptionPane.ERROR_MESSAGE);
                        }
                    } else { // success! Move the file and add in

                        // The rename is attempted only while its timestamped target is absent, and
                        // an image URL is set only when the rename succeeds.
                        if (imageFile.exists() && !timeStampedHMFile.exists()) {
                            boolean renamePNG = imageFile.renameTo(timeStampedImageFile);
                            if (renamePNG) {
                                try {
                                    results.setImageURL(timeStampedImageFile.toURI().toURL());
                                } catch (MalformedURLException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } // end of successfully rename
                        if (imageFile2.exists() && !timeStampedHMFile.exists()) {
                            boolean renameHMPNG = imageFile2.renameTo(timeStampedHMFile);
                            if (renameHMPNG) {
                                try {
                                    results.setImageURL(timeStampedHMFile.toURI().toURL());
                                } catch (MalformedURLException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } // end of successfully rename
                        // add the existing images to the layout editor
                        try {
                            // Both timestamped names are listed, but only files that exist are
                            // kept, so a run that made only the plot or only the heatmap adds just
                            // that one image.
                            List<File> images = new ArrayList<File>();
                            images.add(timeStampedImageFile);
                            images.add(timeStampedHMFile);
                            List<File> keepImages = new ArrayList<File>();

                            for (File image : images) {
                                if (image.exists()) {
                                    keepImages.add(image);
                                }
                            }
                            Sample sample = FJPluginHelper.getSample(fcmlQueryElement);
                            // The layout item is labelled with the plugin name plus the timestamp,
                            // e.g. "ViolinPlots<t>", which keeps items from different runs
                            // distinct.
                            LayoutUtilities.addImageToLE(keepImages, sample, pluginName + timeStamp, 0, true, true);

                        } catch (MalformedURLException e) {
                            JOptionPane.showMessageDialog(null, "Error!");
                        }
                    } // end of collecting PNG renamed
                } catch (Exception e) { // the images could not be renamed or laid out
                    JOptionPane.showMessageDialog(null, "Cannot add the image result: " + e, "ViolinPlots error", JOptionPane.ERROR_MESSAGE);
                    // A failure while renaming or laying out images marks the status Failed, but
                    // the steps below still collect the HTML, PDF and R output files.
                    status = Failed;
                }

                // R writes the summary table as "X.html"; it becomes "X.<t>.SummaryStats.html", is
                // recorded as a result URL and is passed to UtilitiesIJT.chromeBeeZee.
                if (fStatTable) {
                    File htmlFile = new File(resultCSV.getAbsolutePath() + ".html");
                    File timeStampedHTMLFile = new File(resultCSV.getAbsolutePath() + "." + timeStamp + ".SummaryStats.html");
                    if (htmlFile.exists() && !timeStampedHTMLFile.exists()) {
                        boolean rename = htmlFile.renameTo(timeStampedHTMLFile);
                        if (rename) {
                            try {
                                results.setImageURL(timeStampedHTMLFile.toURI().toURL());
                                URL htmlFileURL = timeStampedHTMLFile.toURI().toURL();
                                UtilitiesIJT.chromeBeeZee(htmlFileURL);
                            } catch (MalformedURLException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // The heatmap page is "X.1.html", renamed to "X.<t>.tuRboHeatMap.html", then
                // recorded and passed to chromeBeeZee like the summary table.
                if (fHeatmap) {
                    File htmlFile02 = new File(resultCSV.getAbsolutePath() + ".1.html");
                    File timeStampedHTMLFile02 = new File(resultCSV.getAbsolutePath() + "." + timeStamp + ".tuRboHeatMap.html");
                    if (htmlFile02.exists() && !timeStampedHTMLFile02.exists()) {
                        boolean rename = htmlFile02.renameTo(timeStampedHTMLFile02);
                        if (rename) {
                            try {
                                results.setImageURL(timeStampedHTMLFile02.toURI().toURL());
                                URL htmlFileURL02 = timeStampedHTMLFile02.toURI().toURL();
                                UtilitiesIJT.chromeBeeZee(htmlFileURL02);
                            } catch (MalformedURLException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
                // The scaled heatmap page is "X.2.html", renamed to
                // "X.<t>.tuRboScaledHeatMap.html" and handled the same way.
                if (fScaledHM) {
                    File htmlFile02 = new File(resultCSV.getAbsolutePath() + ".2.html");
                    File timeStampedHTMLFile02 = new File(resultCSV.getAbsolutePath() + "." + timeStamp + ".tuRboScaledHeatMap.html");
                    if (htmlFile02.exists() && !timeStampedHTMLFile02.exists()) {
                        boolean rename = htmlFile02.renameTo(timeStampedHTMLFile02);
                        if (rename) {
                            try {
                                results.setImageURL(timeStampedHTMLFile02.toURI().toURL());
                                URL htmlFileURL02 = timeStampedHTMLFile02.toURI().toURL();
                                UtilitiesIJT.chromeBeeZee(htmlFileURL02);
                            } catch (MalformedURLException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }

                // add in the PDF
                try {
                    // The PDF is renamed to its timestamped name but not added as a result URL;
                    // the outcome of the rename is ignored.
                    File pdfFile = new File(resultCSV.getAbsolutePath() + ".pdf");
                    File timeStampedPdfFile = new File(resultCSV.getAbsolutePath() + "." + timeStamp + ".pdf");
                    if (pdfFile.exists() && !timeStampedPdfFile.exists()) {
                        pdfFile.renameTo(timeStampedPdfFile);
                    }
                } catch (Exception e) { // that could have gone better
                }

                // The stored path lets the Show R script output button open this run's R log; a
                // null leaves the previous path in place.
                File rOutFile = calculator.renameROutFile();
                if (rOutFile != null) {
                    fRoutFile = rOutFile.getAbsolutePath();
                }
                // The status becomes the workspace string: "Done, drag to layout." unless the
                // image step failed.
                results.setWorkspaceString(status);
            }
        }
        return results;
    }

    /**
     * Writes every option into an SElement named after the plugin so that the host can save it and
     * later hand it back to setElement. After an interactive run it also starts the R batch, so
     * calling it has side effects beyond serialization.
     */
    @Override
    public SElement getElement() {
        SElement result = new SElement(getName());
        // set custom stuff
        if (!fParameterNames.isEmpty()) {
            // A Parameters child is written only for a non-empty list; setElement then finds no
            // child and keeps whatever list it already holds.
            SElement elem = new SElement("Parameters");
            result.addContent(elem);
            for (String pName : fParameterNames) {
                SElement e = new SElement("P");
                e.setString("name", pName);
                elem.addContent(e);
            }
        }
        result.setString("ranBefore", fRanBefore);
        result.setString("routFile", fRoutFile);


        result.setBool("flipGraph", fFlipGraph);
        result.setBool("trim", fTrim);
        result.setBool("overlay", fOverlayPlots);
        result.setBool("jitter", fJitter);
        result.setBool("pdf", fPdf);
        result.setBool("dark", fDarkTheme);


        result.setInt("height", fHeight);
        result.setInt("width", fWidth);
        result.setInt("width2", fWidth2);
        result.setInt("legendSize", fLegendSize);
        result.setInt("jitterSize", fJitterSize);
        result.setInt("jitterDodge", fJitterDodge);
        result.setInt("jitterDisp", fJitterDisp);
        result.setInt("maxSampleNameLen", fMaxSampleNameLen);

        result.setString("catPar", catPar);
        result.setBool("fViolin", fViolin);
        result.setBool("fBox", fBox);
        result.setBool("fStatTable", fStatTable);
        result.setBool("heatmap", fHeatmap);
        result.setBool("scaledhm", fScaledHM);
        result.setBool("grpByClust", fGrpByClust);
        result.setBool("statComp", fStatComp);
        // The interactive choice and the pending-launch flag are saved too, so a restored node
        // stays in interactive mode.
        result.setBool("shinyBool", shiny);
        // Written before the flag is cleared below, so the element returned after an interactive
        // run records true.
        result.setBool("invokedFlag",invokedFlag);

        // Launch the interactive session once after an interactive run
        if (invokedFlag){
            // Cleared before the launch so that a later getElement does not start the same script
            // again.
            invokedFlag = false;
            // Runs the script written by ShinyViolinCalc in invokeAlgorithm; fileOfInterest must
            // have been set there first.
            shinyCalc.executeRBatch(fileOfInterest);
            if (finalized){
                finalized = false;
                // A one-thread pool runs removePInode on theNode off the calling thread, and any
                // exception thrown while submitting is printed.
                ExecutorService threadPool = Executors.newFixedThreadPool(1);
                FJPluginHelper.getSample(result);
                try {threadPool.submit(new Runnable() {
                    @Override
                    public void run() {UtilitiesIJT.removePInode(theNode);}
                });} catch (Exception e){System.out.println(e);}
            }
        }

        return result;
    }

    /**
     * Restores options saved by getElement. Every read uses the current field value as its
     * default, so an attribute missing from older elements leaves that option unchanged.
     */
    @Override
    public void setElement(SElement element) {
        // Custom receiver below:

        SElement params = element.getChild("Parameters");
        // The stored names replace the list only when a Parameters child exists.
        if (params != null) {
            fParameterNames.clear();
            for (SElement elem : params.getChildren()) {
                fParameterNames.add(elem.getString("name"));
            }
        }
        fRanBefore = element.getString("ranBefore", fRanBefore);
        fRoutFile = element.getString("routFile", fRoutFile);

        fFlipGraph = element.getBool("flipGraph", fFlipGraph);
        fTrim = element.getBool("trim", fTrim);
        fOverlayPlots = element.getBool("overlay", fOverlayPlots);
        fJitter = element.getBool("jitter", fJitter);
        fPdf = element.getBool("pdf", fPdf);
        fDarkTheme = element.getBool("dark", fDarkTheme);


        fHeight = element.getInt("height", fHeight);
        fWidth = element.getInt("width", fWidth);
        fWidth2 = element.getInt("width2", fWidth2);
        fLegendSize = element.getInt("legendSize", fLegendSize);
        fJitterSize = element.getInt("jitterSize", fJitterSize);
        fJitterDodge = element.getInt("jitterDodge", fJitterDodge);
        fJitterDisp = element.getInt("jitterDisp", fJitterDisp);
        fMaxSampleNameLen = element.getInt("maxSampleNameLen", fMaxSampleNameLen);

        // Catagorical params
        catPar = element.getString("catPar", catPar);
        fViolin = element.getBool("fViolin", fViolin);
        fBox = element.getBool("fBox", fBox);
        fStatTable = element.getBool("fStatTable", fStatTable);
        fHeatmap = element.getBool("heatmap", fHeatmap);
        fScaledHM = element.getBool("scaledhm", fScaledHM);
        fGrpByClust = element.getBool("grpByClust", fGrpByClust);
        fStatComp = element.getBool("statComp", fStatComp);
        // Restoring a true invokedFlag makes the next getElement launch the interactive batch.
        invokedFlag = element.getBool("invokedFlag",invokedFlag);
        shiny = element.getBool("shinyBool",shiny);
    }


    /**
     * Returns the live list, so changes made by promptForOptions or setElement show up for the
     * caller without another call.
     */
    @Override
    public List<String> getParameters() {
        return fParameterNames;
    }

    /**
     * Builds the options dialog from a list of components and shows it with Cancel, Interactive
     * and OK buttons, Interactive being the initial selection. OK and Interactive copy the
     * selections into the fields and return true; Interactive also sets shiny. Cancel or closing
     * the window returns false and changes nothing.
     */
    public boolean promptForOptions(SElement fcmlQueryElement, List<String> pNames) {
        List<Object> guiObjects = new ArrayList<Object>();

        // Explainer string and tool tip
        FJLabel explainText = new FJLabel(UtilitiesIJT.makeHTMPar(explainLabel, 5, 9, "left", false));
        explainText.setToolTipText(htmlTooltipPref + explainTooltip + htmlTooltipSuff);
        guiObjects.add(new HBox(explainText));

        // Selector for the plotted parameters; it fills model01 and fParameterNameListHolder01
        // from pNames and limits the choice to maxPars.
        guiObjects.add(UtilitiesIJT.universalStdParamSelector(fcmlQueryElement, model01, fParameterNameListHolder01, pNames, maxPars, parSelPaneH - 20));

        // Categorical Parameter Menu
        String catParLabel = "<br/>&nbsp;<br/>&nbsp; Select a Catagorical Parameter for Cluster Identification <i>(Optional)</i>";
        String catToolTip = "Expects a parameter containing a set of integers defining populations of interest. e.g. 'SampleID' or 'Cluster'";

        FJLabel catParText;

        catParText = new FJLabel(UtilitiesIJT.makeHTMPar(catParLabel, 5, 9, "left", false));
        catParText.setToolTipText(htmlTooltipPref + catToolTip + htmlTooltipSuff);
        guiObjects.add(new HBox(catParText));

        // The categorical selector is added only when isSeqGeq is false; otherwise catPar keeps
        // its earlier value.
        if (!isSeqGeq()) {
            JPanel catSelPanel = UtilitiesIJT.universalSingleParamSelector(fcmlQueryElement, model00, fParameterNameListHolder00, pNames, maxPars);
            guiObjects.add(catSelPanel);
        }

        // Add in more Check Boxes.
        fStatCompCheckbox = new FJCheckBox("Stat Comparison");
        // The tooltip gives the star scale for pairwise U-test p-values, e.g. a p-value of 0.005
        // is below 0.01 and shows as **.
        fStatCompCheckbox.setToolTipText(htmlTooltipPref + "Adds information based on overall global KW H-tests, and Mann-Whitney pairwise U-tests to graphics. <br>Note: This option will disable the graph 'flip' and vice versa.<br>"
                + "<br>For pairwise comparisons U-test results are indicated by stars: <br>  **** < 0.0001 , *** < 0.001 , ** < 0.01 , * < 0.05" + htmlTooltipSuff);
        fStatCompCheckbox.setSelected(fStatComp);

        fGrpByClustCheckbox = new FJCheckBox("Group Parameters");
        fGrpByClustCheckbox.setToolTipText(htmlTooltipPref + "If checked this will group plots by parameter, rather than by categorical parameter values." + htmlTooltipSuff);
        fGrpByClustCheckbox.setSelected(fGrpByClust);

        fFlipGraphCheckbox = new FJCheckBox("Flip");
        fFlipGraphCheckbox.setToolTipText(htmlTooltipPref + "If checked this will result in horizontal rather than vertical violin plots. Turn your violins into happy little clouds." + htmlTooltipSuff);
        fFlipGraphCheckbox.setSelected(fFlipGraph);

        fTrimCheckbox = new FJCheckBox("Trim");
        fTrimCheckbox.setToolTipText(htmlTooltipPref + "Trim the tails of the violin plots, if unchecked then large number of zeros will result in a tail stretching down." + htmlTooltipSuff);
        fTrimCheckbox.setSelected(fTrim);

        fOverlayCheckbox = new FJCheckBox("Overlay");
        fOverlayCheckbox.setToolTipText(htmlTooltipPref + "If checked this will overlay the plots. Only available if a categorical parameter is selected above." + htmlTooltipSuff);
        // Overlay, Violin, Box, Jitter and Dark Theme start from fixed states on every prompt
        // rather than from the saved values; the other boxes show the stored settings.
        fOverlayCheckbox.setSelected(false);

        fViolinCheckbox = new FJCheckBox("Violin");
        fViolinCheckbox.setToolTipText(htmlTooltipPref + "Should we create violin plots for these parameters?" + htmlTooltipSuff);
        fViolinCheckbox.setSelected(true);

        fBoxCheckbox = new FJCheckBox("Box-n-Whisker");
        fBoxCheckbox.setToolTipText(htmlTooltipPref + "Should we create box and whisker plots?" + htmlTooltipSuff);
        fBoxCheckbox.setSelected(true);

        fJitterCheckbox = new FJCheckBox("Jitter");
        fJitterCheckbox.setToolTipText(htmlTooltipPref + "Should dots be added to the plots? Make It Rain." + htmlTooltipSuff);
        fJitterCheckbox.setSelected(false);

        fPdfCheckbox = new FJCheckBox("PDF");
        fPdfCheckbox.setToolTipText(htmlTooltipPref + "Should a PDF also be generated? The PDF will be generated on top of the primary PNG output in the plugin working directory, " +
                "you can review the execution script afterwards to locate the PDF file on your file system." + htmlTooltipSuff);
        fPdfCheckbox.setSelected(fPdf);

        fDarkThemeCheckbox = new FJCheckBox("Dark Theme");
        fDarkThemeCheckbox.setToolTipText(htmlTooltipPref + "Should we add a dark background and axes in the plot?" + htmlTooltipSuff);
        fDarkThemeCheckbox.setSelected(false);

        fStatTableCheckbox = new FJCheckBox(fStatTableLabel);
        fStatTableCheckbox.setToolTipText(htmlTooltipPref + fStatTableTooltip + htmlTooltipSuff);
        fStatTableCheckbox.setSelected(fStatTable);

        fHeatmapCheckBox = new FJCheckBox("Heatmap");
        fHeatmapCheckBox.setToolTipText(htmlTooltipPref + "Should a heatmap be created?" + htmlTooltipSuff);
        fHeatmapCheckBox.setSelected(fHeatmap);

        fScaledHMCheckBox = new FJCheckBox("Scaled Heatmap");
        fScaledHMCheckBox.setToolTipText(htmlTooltipPref + "Should the heatmap columns be scaled?" + htmlTooltipSuff);
        fScaledHMCheckBox.setSelected(fScaledHM);
        // The check boxes are arranged in three rows: plot types and shape, then layout and
        // extras, then table and heatmaps.
        guiObjects.add(new HBox(fViolinCheckbox, fBoxCheckbox, fJitterCheckbox, fTrimCheckbox, fFlipGraphCheckbox));
        guiObjects.add(new HBox(fOverlayCheckbox, fGrpByClustCheckbox, fStatCompCheckbox, fDarkThemeCheckbox, fPdfCheckbox));
        guiObjects.add(new HBox(fStatTableCheckbox, fHeatmapCheckBox, fScaledHMCheckBox));

        ////////////////////////////////////////////////////////////
        // Text/Links
        ////////////////////////////////////////////////////////////
        guiObjects.add(new JSeparator());

        String finalText = "To learn more about RainCloud plots or to site the creator, check out this link: ";
        finalText = UtilitiesIJT.makeHTMPar(finalText, 5, 8, "left", false);
        FJLabel finalLabel = new FJLabel(finalText);
        guiObjects.add(finalLabel);

        // Link to the RainCloud plots project
        String citable = "http://github.com/RainCloudPlots/RainCloudPlots";
        guiObjects.add(UtilitiesIJT.makeCLink(citable, finalLabel));

        String helpText = "<br/>&nbsp;For any questions or help using this plugin, reach out: ";
        helpText = UtilitiesIJT.makeHTMPar(helpText, 5, 7, "left", false);
        FJLabel helpLabel = new FJLabel(helpText);
        guiObjects.add(helpLabel);

        FJLabel help;
        if (isSeqGeq()) {
            help = UtilitiesIJT.makeCLink("mailto:genomics-support@vendor.example", helpLabel);
            guiObjects.add(help);
        } else {
            help = UtilitiesIJT.makeCLink("mailto:support@vendor.example", helpLabel);
            guiObjects.add(help);
        }

        // The button opens the R output of the last batch run through actionPerformed.
        guiObjects.add(createShowOutputButton());

        // The order of these labels defines the returned index: 0 for Cancel, 1 for Interactive, 2
        // for OK.
        Object[] buttNames = {"Cancel", "Interactive", "OK"};
        // The dialog icon is the badge resource scaled to 15 by 15 pixels.
        ImageIcon JoshIconLive = scaledImageCreator(JoshIcon, 15, 15);
        // showOptionDialog returns the index of the chosen button: 0 for Cancel, 1 for
        // Interactive, 2 for OK, and -1 when the dialog is closed.
        int option = JOptionPane.showOptionDialog(null, guiObjects.toArray(), getName() + " " + getVersion(),
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                JoshIconLive, buttNames, buttNames[1]);
        // OK keeps shiny as it is, so the batch path runs unless an earlier prompt chose
        // Interactive.
        if (option == 2) {
            ////////////////////////////////////////////////////////////
            // Get selected parameters
            ////////////////////////////////////////////////////////////
            if (!isSeqGeq()) {
                // The selected names replace those of any earlier prompt; a description after " ::
                // " is cut off, so "CD4 :: description" becomes "CD4".
                if (fParameterNames != null) {
                    fParameterNames.clear();
                    for (Object obj : fParameterNameListHolder01.getSelectedValuesList()) {
                        String parName = "" + obj;
                        int parDescIndex = parName.indexOf(" :: ");
                        // The index must be above 0, so an entry that begins with " :: " is kept
                        // whole.
                        if (parDescIndex > 0) {
                            parName = parName.substring(0, parDescIndex);
                        }
                        fParameterNames.add(parName);
                    }
                }

                // The categorical selection is appended after the plotted parameters, so R
                // receives it among the parameter columns.
                for (Object obj : fParameterNameListHolder00.getSelectedValuesList()) {
                    String parName = "" + obj;
                    int parDescIndex = parName.indexOf(" :: ");
                    if (parDescIndex > 0) {
                        parName = parName.substring(0, parDescIndex);
                    }
                    fParameterNames.add(parName);
                }
            }

            ////////////////////////////////////////////////////////////
            // Get Various options
            ////////////////////////////////////////////////////////////
            fFlipGraph = fFlipGraphCheckbox.isSelected();
            // Every check box is read back, including those whose initial state was fixed above.
            fTrim = fTrimCheckbox.isSelected();
            fOverlayPlots = fOverlayCheckbox.isSelected();
            fJitter = fJitterCheckbox.isSelected();
            fPdf = fPdfCheckbox.isSelected();
            fDarkTheme = fDarkThemeCheckbox.isSelected();

            fViolin = fViolinCheckbox.isSelected();
            fBox = fBoxCheckbox.isSelected();

            fStatTable = fStatTableCheckbox.isSelected();
            fHeatmap = fHeatmapCheckBox.isSelected();
            fScaledHM = fScaledHMCheckBox.isSelected();
            fGrpByClust = fGrpByClustCheckbox.isSelected();
            fStatComp = fStatCompCheckbox.isSelected();

            if (!isSeqGeq()) { // skip on SeqGeq
                // The new categorical parameter comes from the categorical list; the old value is
                // passed to FJParSetter together with the list.
                catPar = UtilitiesIJT.FJParSetter(fParameterNameListHolder00, catPar);
            }
            return true;

        } else if (option == 1) {
            // The rest of this branch repeats the OK branch; only this flag differs and steers
            // invokeAlgorithm to the interactive path.
            shiny = true;
            ////////////////////////////////////////////////////////////
            // Get selected parameters
            ////////////////////////////////////////////////////////////

            if (!isSeqGeq()) { // skip on SeqGeq
                // The selected names replace those of an earlier prompt. An entry such as
                // "CD4 :: description" is cut to "CD4". An entry starting with " :: " is kept
                // whole, because the index must be above 0.
                if (fParameterNames != null) {
                    fParameterNames.clear();
                    for (Object obj : fParameterNameListHolder01.getSelectedValuesList()) {
                        String parName = "" + obj;
                        int parDescIndex = parName.indexOf(" :: ");
                        if (parDescIndex > 0) {
                            parName = parName.substring(0, parDescIndex);
                        }
                        fParameterNames.add(parName);
                    }
                }

                for (Object obj : fParameterNameListHolder00.getSelectedValuesList()) {
                    String parName = "" + obj;
                    int parDescIndex = parName.indexOf(" :: ");
                    if (parDescIndex > 0) {
                        parName = parName.substring(0, parDescIndex);
                    }
                    fParameterNames.add(parName);
                }
            }

            ////////////////////////////////////////////////////////////
            // Get Various options
            ////////////////////////////////////////////////////////////
            fFlipGraph = fFlipGraphCheckbox.isSelected();
            fTrim = fTrimCheckbox.isSelected();
            fOverlayPlots = fOverlayCheckbox.isSelected();
            fJitter = fJitterCheckbox.isSelected();
            fPdf = fPdfCheckbox.isSelected();
            fDarkTheme = fDarkThemeCheckbox.isSelected();

            fViolin = fViolinCheckbox.isSelected();
            fBox = fBoxCheckbox.isSelected();

            fStatTable = fStatTableCheckbox.isSelected();
            fHeatmap = fHeatmapCheckBox.isSelected();
            fScaledHM = fScaledHMCheckBox.isSelected();
            fGrpByClust = fGrpByClustCheckbox.isSelected();
            fStatComp = fStatCompCheckbox.isSelected();

            if (!isSeqGeq()) { // skip on SeqGeq
                catPar = UtilitiesIJT.FJParSetter(fParameterNameListHolder00, catPar);
            }

            return true;
        }

        // Cancel or a closed dialog (-1) ends here, and the plugin keeps its previous settings.
        return false;
    }

    ////////////////////////////////////////////
    // private helpers and anything else      //
    ////////////////////////////////////////////
    private Component createShowOutputButton() {
        // The button's action has this instance as its listener; actionPerformed recognizes the
        // click by comparing the action command with fShowOutputButtonLabel.
        FJButton outButton = new FJButton(new FJAction(this, fShowOutputButtonLabel), FontUtil.dlog10);
        outButton.setToolTipText(fShowOutputButtonTooltip);
        return outButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Nothing happens before a batch run has stored an R output path.
            if (fShowOutputButtonLabel.equals(e.getActionCommand()) && fRoutFile != null && !fRoutFile.isEmpty()) {
                // A path that names an existing file is opened with the desktop's default
                // application.
                File file = new File(fRoutFile);
                if (file != null && file.exists()) {
                    Desktop.getDesktop().open(file);
                } else {
                    try {
                        // A path that is not an existing file is tried as a URI in the browser; a
                        // malformed URI is printed, and I/O errors from either call are ignored.
                        Desktop.getDesktop().browse(new URI(fRoutFile));
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (IOException e1) {
        }
    }

    /**
     * Returns the population above pop, falling back to the sample node for a top-level
     * population; the cast to PopNode assumes both kinds of node are PopNode.
     */
    public PopNode getRealParent(PopNode pop) {
        // Find the real parent popNode, not pop.getParent, which can be a ExtPopNode
        AppNode parentPop = pop.getParentPop();
        if (parentPop == null) { // Pop is a top population
            parentPop = pop.getSampleNode();
        }
        return (PopNode) parentPop;
    }

    /**
     * Loads an image resource through this class's class loader and scales it to the given size
     * with area averaging, e.g. 15 by 15 for the dialog icon.
     */
    public ImageIcon scaledImageCreator(String iconLocation, int Width, int Height) {

        Image img = null;
        URL cellUrl = ViolinBox.class.getProtectionDomain().getClassLoader().getResource(iconLocation);
        try {
            assert cellUrl != null;
            // I/O errors while reading are printed rather than thrown.
            img = ImageIO.read(cellUrl);
            img = img.getScaledInstance(Width, Height, Image.SCALE_AREA_AVERAGING);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ImageIcon scIcon = new ImageIcon(img);
        return scIcon;

    }

    /**
     * Starts R with --vanilla through /bin/sh from /usr/local/bin, writes a source() call for
     * fileOfInterest to its standard input, and echoes R's output to the console. It does nothing
     * on Windows, and the argument list is only checked for emptiness.
     */
    public void ShinyMethod(List<String> arguments) {
        if (!UtilitiesIJT.isWindows()) {
            // An empty or null list only prints a message; execution continues either way.
            if (arguments == null || arguments.isEmpty()) {
                System.err.println("RFlowCalculator cannot execute empty commands.");
            }
            if (!UtilitiesIJT.isWindows()) { // if execution is on mac or linux
                // The executable path comes from Rontime, and --vanilla starts R without loading
                // saved workspaces or profiles.
                ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", Rontime.getExecutable() + " --vanilla");
                builder.directory(new File("/usr/local/bin"));
                Process preprocess = null;
                // feed the script to the R process once it starts
                InputStream stdout = null;
                try {
                    preprocess = builder.start();
                    OutputStream stdin = preprocess.getOutputStream();
                    stdout = preprocess.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stdin));

                    // fileOfInterest must already be set by an interactive invokeAlgorithm run,
                    // since its absolute path is put in the source() call.
                    writer.write("source(\"" + fileOfInterest.getAbsolutePath() + "\")");
                    writer.flush();
                    // Closing standard input ends R's input after the source() line, so R exits
                    // once the script finishes.
                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The loop reads R's standard output until the stream closes, echoing each line,
                // so the method returns only after R has exited.
                Scanner scanner = new Scanner(stdout);
                while (scanner.hasNextLine()) {
                    System.out.println(scanner.nextLine());
                }

            } else {
                System.out.println("We still need to set up this functionality for Windows... Please hold...");
            }
            System.out.println("reaching the end of the execution CMD");
        }

    }

}
