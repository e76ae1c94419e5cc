/*
 * Builds graph windows and Layout Editor content for a sample's workspace, and also provides a
 * random-string helper and a folder opener. The layout methods share one pattern. They get the
 * workspace's layout editor from the sample and turn a column counter and a row counter into pixel
 * offsets. For each plot they open a temporary graph window, pause, place a graph-node figure at
 * the offsets, and fire a template-changed event so the page redraws. createOverlay acts only on
 * ChartData figures already in the current layout, so charts must be placed first.
 */
package com.fensaza.rontime.IndexSort.utils;

import com.treestar.fensaza.application.graphwindow.gatewindow.GateWinController;
import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.application.leditor.Layout;
import com.treestar.fensaza.charting.LEChartController;
import com.treestar.fensaza.core.AxisSpec;
import com.treestar.fensaza.core.GParameter;
import com.treestar.fensaza.core.GraphSpec;
import com.treestar.fensaza.core.PopModel;
import com.treestar.fensaza.core.PopModelList;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.AppNode;
import com.treestar.fensaza.core.nodes.GraphNode;
import com.treestar.fensaza.core.nodes.NodeList;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.layout.editor.Editor;
import com.treestar.layout.presentation.Fig;
import com.treestar.layout.presentation.FigFactory;
import com.treestar.layout.presentation.FigList;
import com.treestar.layout.presentation.FigStyledText;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.explorer.TemplateChangeEvent;
import com.treestar.lib.fjml.types.DisplayType;
import com.treestar.lib.xml.SElement;
import com.treestar.lib.xml.WindowState;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Random;

import javax.swing.undo.UndoManager;

/**
 * Static helpers that build FensaZa graph windows and Layout Editor content, placing items on a
 * fixed pixel grid derived from column and row counters.
 */
public class Utilities {

    /**
     * Builds a string of exactly length characters, each picked uniformly from 26 uppercase
     * letters and ten digits, using a new unseeded Random on every call.
     */
    public static String getSaltString(int length) {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < length) { // length of the random string.
            // nextFloat() is in [0,1), so the index runs from 0 to 35 over the 36 characters. If
            // length is zero or negative, an empty string is returned.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();
    }

    /**
     * Creates a new named layout with page breaks and grid hidden, then places each existing image
     * file as a URL image on a grid of 900 by 1200 pixel cells, starting at (50, 100).
     */
    public static void addImageToLE(List<File> imageFiles, Sample sample, String layoutName,int maxColumns,
                             boolean showLayout,boolean addRows)
            throws MalformedURLException {

        LEditor layoutEditor = sample.getWorkspace().getLayoutEditor(); //Create Layout editor
        Layout newLayout = layoutEditor.doNewTemplate();    //Create new layout
        newLayout.setName(layoutName);          //Name layout editor
        newLayout.setShowPageBreaks(false);     // Show Page Break off
        newLayout.setShowGrid(false);           // Show grid off
        // The offsets are taken from x and y before the counters advance, so the first image uses
        // cell (0, 0).
        int y = 0;
        int x = 0;
        // Add images to layout
        for (int i = 0; i < imageFiles.size(); i++) {
            // A missing file is reported and skipped without using a grid cell.
            if (imageFiles.get(i).exists()) { // Check file exists
                int xOffset = ((900 * x) + 50); // Determine x offset
                int yOffset = ((1200 * y) + 100);
                if(addRows){
                    // The wrap happens only after column maxColumns itself is filled, so a row
                    // holds maxColumns + 1 images. With maxColumns 2, images land at x 50, 950 and
                    // 1850, and the fourth goes to (50, 1300).
                    if (x == maxColumns) {
                        x = 0;
                        y++;
                    } else {
                        x++;
                    }
                }else{
                    // Without addRows every image stays on row 0 and x keeps growing.
                    x++;
                }
                layoutEditor.addImageUrl(new Point(xOffset, yOffset),
                        imageFiles.get(i).getAbsoluteFile().toURI().toURL());
            } else {
                System.out.println("Could not find image " + imageFiles.get(i).getAbsolutePath());
            }
        }
        if (showLayout) {
            layoutEditor.show(); //show Layout editor
        }
    }

    /**
     * Opens the file or folder with the desktop's default handler. Desktop.open throws
     * IllegalArgumentException for a file that does not exist, which is caught and printed, while
     * an IOException from the handler propagates.
     */
    public static void openFolder(File openFile) throws IOException{
        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.open(openFile);
        } catch (IllegalArgumentException iae) {
            System.out.println("File Not Found");
        }
    }

    /**
     * Opens a dot-plot window for selectedNode with the given axes, then removes the first child
     * whose name contains "IndexSort".
     */
    public static void removePInode(String derParNameX,String derParNameY,Sample sample,PopNode selectedNode) {

        // Pause program 2s
        try {
            // Blocks the calling thread for two seconds before the spec is read; an interrupt is
            // printed and the method carries on.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Create Graph and open graph editor
        GraphSpec nodeSpec = selectedNode.getGraphSpec().clone(selectedNode.getSample());
        nodeSpec.setXAxisName(derParNameX);
        nodeSpec.setYAxisName(derParNameY);
        nodeSpec.setType(DisplayType.DotPlot);
        nodeSpec.setNumberOfDots(100);
        nodeSpec.setShowOutliers(true);
        nodeSpec.setDrawLargeDots(true);
        GateWinController ctrl = new GateWinController(selectedNode, nodeSpec);
        // getLocationOnScreen needs the workspace frame to be showing on screen.
        Point pter = selectedNode.getWorkspace().getJFrame().getLocationOnScreen(); //get location for new graph window
        ctrl.init(pter); // create graph window
        ctrl.eval(true);
        ctrl.getFrame().setVisible(true);

        // findFirst().get() throws NoSuchElementException when no child name contains "IndexSort",
        // and the cast needs an ExternalPopNode. Either failure comes after the window is already
        // visible.
        ExternalPopNode pluginNode = (ExternalPopNode) selectedNode.getChildren().stream().filter( appNode ->
                appNode.getName().contains("IndexSort")).findFirst().get();

        selectedNode.removeAnalysisNode(pluginNode); //remove plugin node

    }

    /**
     * Does the same as removePInode with a three-second pause and no child removal: it opens a
     * 100-dot plot with outliers and large dots at the workspace frame's screen position.
     */
    public static void popGW(String derParNameX,String derParNameY,Sample sample,PopNode selectedNode) {

        // Pause program 3s
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Create Graph and open graph editor
        GraphSpec nodeSpec = selectedNode.getGraphSpec().clone(selectedNode.getSample());
        nodeSpec.setXAxisName(derParNameX);
        nodeSpec.setYAxisName(derParNameY);
        nodeSpec.setType(DisplayType.DotPlot);
        nodeSpec.setNumberOfDots(100);
        nodeSpec.setShowOutliers(true);
        nodeSpec.setDrawLargeDots(true);
        GateWinController ctrl = new GateWinController(selectedNode, nodeSpec);
        Point pter = selectedNode.getWorkspace().getJFrame().getLocationOnScreen(); //get location for new graph window
        ctrl.init(pter); // create graph window
        ctrl.eval(true);
        ctrl.getFrame().setVisible(true);

    }

    /**
     * Creates a new named layout and places one graph per index i, reading derParNameX,
     * derParNameY and appNodeList at the same index. derParNameX sets the loop length, so the
     * other two lists must be at least as long.
     */
    public static void addFigureToLE(List<String> derParNameX, List<String> derParNameY, Sample sample, List<AppNode> appNodeList,
                              String layoutName, int maxColumns,boolean showLayout,boolean addRows,PopNode selectedNode)
            throws MalformedURLException {

        LEditor layoutEditor = sample.getWorkspace().getLayoutEditor(); //Create Layout editor
        Layout newLayout = layoutEditor.doNewTemplate();    //Create new layout
        newLayout.setName(layoutName);          //Name layout editor
        newLayout.setShowPageBreaks(false);     // Show Page Break off
        newLayout.setShowGrid(false);           // Show grid off
        int y = 0;
        // x starts at -1 because the counter advances before the offsets are computed, so the
        // first graph lands in column 0.
        int x = -1;

        //Create a graph object based on parameters given and place into layout
        for (int i = 0; i < derParNameX.size(); i++) {

            if (appNodeList.get((i)) != null && appNodeList.get(i).isPopNode()) { // Check node is a population

                if(addRows){
                    // A row here holds exactly maxColumns graphs. With maxColumns 3, graphs go to
                    // x 300, 750 and 1200 on row 0, and the fourth goes to (300, 750).
                    if (x == maxColumns-1) {
                        x = -1;
                        x++;
                        y++;
                    } else {
                        x++;
                    }
                }else{
                    x++;
                }


                // Cells are 450 pixels square, with a 300-pixel margin on both axes.
                int xOffset = ((450 * x) + 300); // Determine x offset
                int yOffset = ((450  * y) + 300); // Determine y offset

                PopNode popNoder = (PopNode)appNodeList.get(i);
                GraphSpec nodeSpec = popNoder.getGraphSpec().clone(popNoder.getSample());
                nodeSpec.setXAxisName(derParNameX.get(i));
                nodeSpec.setYAxisName(derParNameY.get(i));
                // Only the first graph keeps the display type of the node's own spec; every later
                // one is set to Histogram.
                if(i > 0){
                    nodeSpec.setType(DisplayType.Histogram);
                }
                GateWinController gwc = new GateWinController(popNoder, nodeSpec);
                gwc.eval(true);
                gwc.updateGraphSpec();
                // The temporary window opens at the layout editor's location and is disposed once
                // its figure is placed, so at most one such window is open per iteration.
                gwc.init(layoutEditor.getLocation());
                gwc.getFrame().setVisible(true);

                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The figure added to the layout comes from gwc02's node. That controller is built
                // on a new clone of the population's spec, taken after the pause, rather than on
                // nodeSpec or gwc.
                GraphSpec nodeSpec02 = popNoder.getGraphSpec().clone(popNoder.getSample());
                GateWinController gwc02 = new GateWinController(popNoder, nodeSpec02);
                GraphNode node02 = gwc02.getNode();
                NodeList nodelist02 = new NodeList(node02);

                if (showLayout) {
                    layoutEditor.show(); //show Layout editor
                }

                // Force update of layout editor
                Layout curLayout = layoutEditor.getCurLayout();

                if(nodelist02 != null){
                    layoutEditor.getEditor().addFigs(nodelist02,new Point(xOffset,yOffset),null);
                    layoutEditor.fireTemplateChanged(new TemplateChangeEvent(layoutEditor, curLayout));
                }
                gwc.getFrame().dispose();

            } else {
                // Entries that are null or not populations are reported and do not use a grid
                // cell.
                System.out.println("Could not find image "
                        + (appNodeList.get(i) == null ? "null" : appNodeList.get(i).getName()));
            }
        }

        if (showLayout) {
            layoutEditor.show(); //show Layout editor
        }

    }

    /**
     * Adds two text figures to the current layout; no new layout is created. One is a title
     * showing the sample's short file name in 24-point bold Verdana, and the other is a blank box.
     */
    public static void AnnotationToLayout(String[] parNames, Sample sample, int maxColumns, int reduceRows)
            throws MalformedURLException {

        LEditor layoutEditor = sample.getWorkspace().getLayoutEditor(); //Create Layout editor
        // The row index is the number of grid rows the parameters fill, plus 2, minus reduceRows.
        // With 10 names, 4 columns and reduceRows 0: ceil(2.5) = 3, so y = 5 and the offsets are
        // (1820, 700), one column to the right of the grid.
        int y = (int)Math.ceil(((double)parNames.length/maxColumns)) + 2 - reduceRows;
        int x = maxColumns;
        int yPos = 40;
        int xPos = 50;
        int xOffset = ((450 * x)+20); // Determine x offset
        int yOffset = ((150  * y)-50); // Determine y offset

        // Force update of layout editor
        Layout curLayout = layoutEditor.getCurLayout();
        FigStyledText nameTextBox = null;
        FigStyledText emptyTextBox = null;

        String namer = sample.getShortFilename();
        // Both boxes start at the computed offsets; the title is moved to the top-left corner
        // below.
        nameTextBox = FigFactory.makeFigFjmlText(xOffset, yOffset, 200, 100, curLayout.getEditor(), namer);
        nameTextBox.setFont(Font.decode("Verdana-bold"));
        nameTextBox.setFontSize(24);
        nameTextBox.removeSampleRefs(sample);
        nameTextBox.sampleChanged(sample);
        nameTextBox.setFontColor(new Color(93,93,105,234));
        emptyTextBox = FigFactory.makeFigFjmlText(xOffset, yOffset, 200, 100, curLayout.getEditor(), "  ");
        WindowState winState02 = new WindowState();
        WindowState winState = new WindowState();
        winState.setSize(new Dimension(50,50));

        // The title gets a default WindowState at (50, 40), while the blank box keeps the offsets
        // with a 50 by 50 window size.
        nameTextBox.setPosition(winState02, new Point(xPos, yPos));
        emptyTextBox.setPosition(winState, new Point(xOffset, yOffset));
        nameTextBox.setDisplayed(true);
        emptyTextBox.setDisplayed(true);

        layoutEditor.getEditor().addFig(nameTextBox);
        layoutEditor.getEditor().addFig(emptyTextBox);

        // Both figures are also passed through receiveDrop, the title at (200, 100) and the blank
        // box at its offsets, before a single template-changed event is fired.
        layoutEditor.receiveDrop(new Point(200,100), nameTextBox, null,null);
        layoutEditor.receiveDrop(new Point(xOffset,yOffset), emptyTextBox, null,null);

        layoutEditor.fireTemplateChanged(new TemplateChangeEvent(layoutEditor, curLayout));

    }


    /**
     * Places one dot plot per X parameter on the current layout, all drawn from the same
     * population with the shared Y parameter. Each plot shows 100 large dots.
     */
    public static void addFiguresToLE(String[] derParNameX, String derParNameY, Sample sample, AppNode appNode,
                                    String layoutName, int maxColumns, boolean showLayout, boolean addRows,SElement sElement)
            throws MalformedURLException {

        LEditor layoutEditor = sample.getWorkspace().getLayoutEditor(); //Create Layout editor
        int y = 0;
        int x = -1;


        //Create a graph object based on parameters given and place into layout
        for (int i = 0; i < derParNameX.length; i++) {

            if (appNode != null && appNode.isPopNode()) { // Check node is a population

                if(addRows){
                    if (x == maxColumns-1) {
                        x = -1;
                        x++;
                        // Rows advance by 4, so with a 450-pixel step consecutive rows are 1800
                        // pixels apart. With maxColumns 3, the fourth plot lands at (300, 2700).
                        y+=4;
                    } else {
                        x++;
                    }
                }else{
                    x++;
                }


                int xOffset = ((450 * x) + 300); // Determine x offset
                // The 900-pixel base offset starts the grid lower than in addFigureToLE, leaving
                // space at the top of the page.
                int yOffset = ((450  * y) + 900); // Determine y offset

                PopNode popNoder = (PopNode)appNode;
                GraphSpec nodeSpec = popNoder.getGraphSpec().clone(popNoder.getSample());
                nodeSpec.setXAxisName(derParNameX[i]);
                nodeSpec.setYAxisName(derParNameY);
                nodeSpec.setType(DisplayType.DotPlot);
                nodeSpec.setDrawLargeDots(true);
                nodeSpec.setNumberOfDots(100);
                GateWinController gwc = new GateWinController(popNoder, nodeSpec);
                gwc.eval(true);
                gwc.updateGraphSpec();
                gwc.init(layoutEditor.getLocation());
                gwc.getFrame().setVisible(true);

                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                GraphSpec nodeSpec02 = popNoder.getGraphSpec().clone(popNoder.getSample());
                GateWinController gwc02 = new GateWinController(popNoder, nodeSpec02);
                GraphNode node02 = gwc02.getNode();
                NodeList nodelist02 = new NodeList(node02);

                if (showLayout) {
                    layoutEditor.show(); //show Layout editor
                }

                // Force update of layout editor
                Layout curLayout = layoutEditor.getCurLayout();

                if(nodelist02 != null){
                    layoutEditor.getEditor().addFigs(nodelist02,new Point(xOffset,yOffset),null);
                    layoutEditor.fireTemplateChanged(new TemplateChangeEvent(layoutEditor, curLayout));
                }
                gwc.getFrame().dispose();

            } else {
                // When appNode is null or not a population, every parameter is reported and
                // nothing is placed.
                System.out.println("Could not find image " + derParNameX[i]);
            }
        }

        if (showLayout) {
            layoutEditor.show(); //show Layout editor
        }


    }

    /**
     * Overlays the "SortedCells" population onto every ChartData figure in the current layout. It
     * colours the chart's first two populations and relabels each X axis from the parallel arrays
     * derParNameX and StainNames.
     */
    public static void createOverlay(String[] derParNameX, String derParNameY, Sample sample, AppNode appNode,
                                    String layoutName, int maxColumns, boolean addRows,String[] StainNames ,SElement sElement,String[] ParNameX)
            throws MalformedURLException {

        Color niceRed = new Color(152, 2, 37);
        Color sickSlate = new Color(159, 159, 159, 255);

        LEditor layoutEditor = sample.getWorkspace().getLayoutEditor(); //Create Layout editor
        Layout curLayout = layoutEditor.getCurLayout();
        PopNode theParent = FJPluginHelper.getParentPopNode(sElement);
        // Searches the children of the plugin's parent population, or the sample's root node when
        // the plugin has no parent population.
        NodeList popList = ((theParent==null)?sample.getSampleNode():theParent).getChildren();
        AppNode sortedPop = null;
        for (AppNode an : popList){
            // The loop does not stop at a match, so if several children share the name, the last
            // one is used.
            if(an.getName().equals("SortedCells")){sortedPop = an;}
        }


        // The grid step below runs once, giving offsets (300, 4800). These are only the point
        // passed to makeFigForDrop; the actual drop uses each chart's own location.
        int y = 10;
        int x = -1;

            if (sortedPop != null && sortedPop.isPopNode()) { // Check sorted population exists

                if(addRows){
                    if (x == maxColumns-1) {
                        x = -1;
                        x++;
                        y++;
                    } else {
                        x++;
                    }
                }else{
                    x++;
                }


                int xOffset = ((450 * x) + 300); // Determine x offset
                int yOffset = ((450  * y) + 300); // Determine y offset

                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                FigList figures = curLayout.getFigList();

                int counter = 0;
                for (Fig figger: figures) {
                    if (figger.getElementName().equals("ChartData")) {
                        Editor fEditMe = figger.getParentEditor();
                        Fig aFig = ((PopNode)sortedPop).makeFigForDrop(new Point(xOffset,yOffset),fEditMe);
                        Point fp = figger.getLocation();
                        figger.setWantsDrops(true);
                        FigList fl = new FigList(new Fig[0]);
                        fl.addFig(aFig);
                        // Dropping the population figure onto the chart adds it as an overlay at
                        // the chart's current position.
                        figger.dropFigs(fl, fp, false);
                        figger.repaint();
                        UndoManager UM = new UndoManager();
                        LEChartController LEC = figger.getController();
                        PopModelList PML = LEC.getModel();
                        // The chart model must hold at least two populations after the drop: index
                        // 0 is painted red and index 1 grey.
                        PopModel PM = PML.getPopModel(0);
                        PM.setColor(niceRed,UM);
                        PopModel PM2 = PML.getPopModel(1);
                        PM2.setColor(sickSlate,UM);
                        GraphSpec GS = LEC.getGraphSpec();
                        AxisSpec ASC = GS.getXAxis();
                        // counter follows the order in which ChartData figures appear, indexing
                        // both derParNameX and StainNames. Both arrays need at least as many
                        // entries as there are charts.
                        String parNamer = derParNameX[counter];
                        int parDescIndex = parNamer.indexOf(" :: ");
                        // Text from " :: " onward is dropped, so "CD3 :: label" becomes "CD3". A
                        // name that begins with the separator (index 0) is kept whole.
                        if(parDescIndex > 0){
                            parNamer = derParNameX[counter].substring(0,parDescIndex);
                        }

                        // The stripped name must match a parameter of the sample, because
                        // getIdentifier is called on the result directly.
                        GParameter gPar = sample.getParameter(parNamer);
                        ASC.setAxisParameter(gPar.getIdentifier());
                        String nameYouWant = StainNames[counter].replaceAll("\"",""); // strip quotes from stain name
                        ASC.setLabel(nameYouWant);

                        figger.repaint();
                        layoutEditor.repaint();

                        counter++;
                    }

                    // Legend handling depends on figure order. Legends met before the first chart
                    // get a white line colour, and legends met after the second chart have their
                    // chart box cleared.
                    if(counter == 0 && figger.getElementName().equals("Legend")){
                        figger.setLineColor(Color.white);
                    }
                    if(counter > 1 && figger.getElementName().equals("Legend")){
                        figger.getController().getChartAttributes().getChartBox().clear();

                    }
                }
            // The template-changed event fires once, after all charts have been updated.
            layoutEditor.fireTemplateChanged(new TemplateChangeEvent(layoutEditor, curLayout));
            } else {
                // This message reads derParNameX[0], so derParNameX must not be empty when
                // SortedCells is not found.
                System.out.println("Could not find image " + derParNameX[0]);


            }

    }

}
