/*
 * Tests the IndexSort Utilities helpers against the workspace's layout editor. The helpers covered
 * make random salts, lay out images and population graphs on a grid in a named layout, add the
 * sample name as text, overlay the sorted cells on existing charts, and remove the IndexSort node
 * under a population. Layout contents are read through Workspaces.figures as "kind x,y" and
 * through chartSpecs as "type X/Y", both in figure-list order. Graph windows opened by a helper
 * are closed after each test.
 */
package com.fensaza.rontime.IndexSort.utils;

import static com.fensaza.rontime.Workspaces.closeGraphWindows;
import static com.fensaza.rontime.Workspaces.figures;
import static com.fensaza.rontime.Workspaces.layoutEditor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaza.rontime.Workspaces;
import com.treestar.fensaza.core.GraphSpec;
import com.treestar.fensaza.core.PopModelList;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.AppNode;
import com.treestar.fensaza.core.nodes.NodeList;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.layout.presentation.Fig;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.fjml.types.DisplayType;
import com.treestar.lib.xml.SElement;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The IndexSort layout and graph window helpers, on the stand-in's workspace. */
class UtilitiesTest {

    @TempDir
    Path dir;

    /**
     * Without this, a window left showing by one test would show up among the titles that
     * closeGraphWindows returns in theIndexSortNodeIsRemoved.
     */
    @AfterEach
    void closeWindows() {
        closeGraphWindows();
    }

    private Sample sample() {
        return Workspaces.sample(dir.resolve("plate.fcs").toFile(), "FSC-A", "SSC-A", "CD4");
    }

    private static PopNode population(Sample sample, String name) {
        PopNode pop = new PopNode(sample, name);
        sample.getSampleNode().addChild(pop);
        return pop;
    }

    /**
     * Lists each chart's graph type and axis names in the same order as figures(), so the two
     * lists can be read side by side.
     */
    private static List<String> chartSpecs() {
        List<String> specs = new ArrayList<String>();
        for (Fig fig : layoutEditor().getCurLayout().getFigList()) {
            GraphSpec spec = fig.getController().getGraphSpec();
            specs.add(spec.getType() + " " + spec.getXAxisName() + "/" + spec.getYAxisName());
        }
        return specs;
    }

    @Test
    void aSaltHasTheLengthAskedForInCapitalsAndDigits() {
        String salt = Utilities.getSaltString(500);
        assertTrue(salt.matches("[A-Z0-9]{500}"), salt);
        assertEquals("", Utilities.getSaltString(0));
    }

    /** A row holds maxColumns+1 images; a missing file leaves no gap. */
    @Test
    void imagesFillTheGridRowByRow() throws IOException {
        List<File> images = Workspaces.images(dir, "a.png", "missing.png", "b.png", "c.png", "d.png");

        Utilities.addImageToLE(images, sample(), "Images", 1, true, true);

        assertEquals("Images", layoutEditor().getCurLayout().getName());
        // With 1 as maxColumns a row holds two images: a at (50,100), then b at (950,100), because
        // missing.png is skipped without leaving a gap, then c and d on the next row, 1200 lower.
        assertEquals(Arrays.asList("Image 50,100", "Image 950,100", "Image 50,1300", "Image 950,1300"), figures());
    }

    /** Graph windows open with the chosen axes; their graphs go to a new layout, histograms after the first. */
    @Test
    void figuresOfPopulationsAreLaidOutOnTheGrid() throws IOException {
        Sample sample = sample();
        // The second entry is a null population, and its axes x and y are not parameters of the
        // sample.
        List<AppNode> pops = Arrays.asList(population(sample, "P1"), null, population(sample, "P2"), population(sample, "P3"));

        Utilities.addFigureToLE(Arrays.asList("FSC-A", "x", "CD4", "SSC-A"), Arrays.asList("SSC-A", "y", "FSC-A", "CD4"),
                sample, pops, "Figures", 2, false, true, null);

        assertEquals("Figures", layoutEditor().getCurLayout().getName());
        // Four entries give three charts, and the null second entry leaves neither a chart nor a
        // gap. The charts step 450 to the right and 450 down, with the third starting a new row.
        assertEquals(Arrays.asList("ChartData 300,300", "ChartData 750,300", "ChartData 300,750"), figures());
        // The first population's chart is a dot plot and the later ones are histograms, which
        // still carry the Y name they were given.
        assertEquals(Arrays.asList("DotPlot FSC-A/SSC-A", "Histogram CD4/FSC-A", "Histogram SSC-A/CD4"), chartSpecs());
    }

    /** One population against each X parameter, four rows down on each wrap, in the current layout. */
    @Test
    void figuresOfOnePopulationGoBelowTheGrid() throws IOException {
        Sample sample = sample();
        // The helper draws into the current layout, so a new empty one is made first so that only
        // its figures are counted.
        layoutEditor().doNewTemplate();

        Utilities.addFiguresToLE(new String[]{"FSC-A", "SSC-A", "CD4"}, "FSC-A", sample, population(sample, "P"),
                "unused", 2, false, true, null);

        // Two charts fit in a row, and the wrap moves the third down by 1800, which is four steps
        // of 450. The first row starts at y 900.
        assertEquals(Arrays.asList("ChartData 300,900", "ChartData 750,900", "ChartData 300,2700"), figures());
        // The X parameter changes from chart to chart, while every chart keeps FSC-A as its Y
        // axis.
        assertEquals(Arrays.asList("DotPlot FSC-A/FSC-A", "DotPlot SSC-A/FSC-A", "DotPlot CD4/FSC-A"), chartSpecs());
    }

    @Test
    void theSampleNameIsAddedAsText() throws IOException {
        layoutEditor().doNewTemplate();

        Utilities.AnnotationToLayout(new String[]{"a", "b", "c", "d", "e"}, sample(), 2, 0);

        // The first text, at (200,100), holds the sample's file name in Verdana 24pt; five names
        // with 2 as the third argument give two text figures in all.
        assertEquals(Arrays.asList("Text 200,100", "Text 920,700"), figures());
        assertEquals("\"plate.fcs\" Verdana 24pt of plate.fcs #5D5D69",
                layoutEditor().getCurLayout().getFigList().iterator().next().toString());
    }

    /** The sorted cells are dropped on each chart: red for the chart's own population, slate for them. */
    @Test
    void theSortedCellsAreOverlaidOnEachChart() throws IOException {
        Sample sample = sample();
        PopNode sorted = population(sample, "SortedCells");
        layoutEditor().doNewTemplate();
        layoutEditor().getEditor().addFigs(new NodeList(population(sample, "A")), new Point(0, 0), null);
        layoutEditor().getEditor().addFigs(new NodeList(population(sample, "B")), new Point(500, 0), null);

        // The X names carry a " :: size" description and quoted labels. The charts are expected to
        // take the part before " :: " as the axis parameter and the label without its quotes.
        Utilities.createOverlay(new String[]{"FSC-A :: size", "CD4"}, "SSC-A", sample, null, "unused", 2, true,
                new String[]{"\"CD3\"", "CD4-PE"}, query(sample), null);

        List<String> overlays = new ArrayList<String>();
        for (Fig chart : layoutEditor().getCurLayout().getFigList()) {
            PopModelList models = chart.getController().getModel();
            assertEquals(sorted, models.getPopModel(1).getPopulation());
            assertEquals(new Color(152, 2, 37), models.getPopModel(0).getColor());
            assertEquals(new Color(159, 159, 159), models.getPopModel(1).getColor());
            overlays.add(chart.getController().getGraphSpec().getXAxis().getAxisParameter() + " "
                    + chart.getController().getGraphSpec().getXAxis().getLabel());
        }
        // The charts take the X parameters and labels in figure-list order, so chart A gets FSC-A
        // with the label CD3 and chart B gets CD4 with the label CD4-PE.
        assertEquals(Arrays.asList("FSC-A CD3", "CD4 CD4-PE"), overlays);
    }

    @Test
    void withoutSortedCellsTheChartsStayAsTheyAre() throws IOException {
        Sample sample = sample();
        layoutEditor().doNewTemplate();
        layoutEditor().getEditor().addFigs(new NodeList(population(sample, "A")), new Point(0, 0), null);

        // This sample has no SortedCells population, so the chart keeps its single population
        // model and no X-axis label is set.
        Utilities.createOverlay(new String[]{"FSC-A", "CD4"}, "SSC-A", sample, null, "unused", 2, true,
                new String[]{"CD3", "CD4"}, query(sample), null);

        Fig chart = layoutEditor().getCurLayout().getFigList().iterator().next();
        assertEquals(1, chart.getController().getModel().size());
        assertNull(chart.getController().getGraphSpec().getXAxis().getLabel());
    }

    /** A graph window of the population opens, and the IndexSort node is taken out of it. */
    @Test
    void theIndexSortNodeIsRemoved() throws IOException {
        Sample sample = sample();
        PopNode pop = population(sample, "Sorted");
        // The child's name carries a suffix after IndexSort and is still removed.
        pop.addChild(new ExternalPopNode(sample, "IndexSort (3)"));

        Utilities.removePInode("FSC-A", "CD4", sample, pop);

        assertFalse(pop.getChildren().iterator().hasNext());
        // The helper opens a graph window titled "population: X / Y", which this call reports and
        // closes.
        assertEquals(Arrays.asList("Sorted: FSC-A / CD4"), closeGraphWindows());
    }

    /**
     * Hangs an IndexSort external node under the sample's root node and returns the query element
     * built from it, which createOverlay takes as an argument.
     */
    private static SElement query(Sample sample) {
        ExternalPopNode node = new ExternalPopNode(sample, "IndexSort");
        sample.getSampleNode().addChild(node);
        return FJPluginHelper.createQueryElement(node);
    }
}
