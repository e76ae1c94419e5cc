/*
 * Runs the plug-in in interactive mode on a small sample whose Cluster values are gated into two
 * named populations. It then checks the Shiny app files it writes: the data path, the categorical
 * parameter and a value-to-population map. Last, it starts R itself, which must have the shiny
 * package, to build the app without serving it and to read back each event's population.
 */
package com.fensaza.rontime.ViolinBox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaza.rontime.Utilities.Rontime;
import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.core.ExternalAlgorithmResults;
import com.treestar.lib.xml.SElement;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The interactive path: the gated children's midpoints name the categories in the Shiny app. */
class ViolinBoxInteractiveTest {

    @TempDir
    Path dir;

    @Test
    void theAppNamesEachCategoryByItsGatedPopulation() throws Exception {
        File csv = dir.resolve("tube.csv").toFile();
        // Cluster values 125 and 3 fall inside the two gates below; 7 falls in neither.
        Files.writeString(csv.toPath(), "\"FSC-A\",\"Cluster\"\n10,125\n12,125\n30,3\n31,3\n50,7\n");
        Sample sample = new Sample(FJApplication.getInstance().getWorkspace(), csv, Arrays.asList("FSC-A", "Cluster"));
        PopNode parent = new PopNode(sample, "Lymphocytes");
        sample.getSampleNode().addChild(parent);
        // Midpoints 125 and 3.05: ViolinBox's keys are "120" and "3".
        parent.addChild(new PopNode(sample, "Big ones", "Cluster", 100, 150));
        parent.addChild(new PopNode(sample, "Small ones", "Cluster", 1.2, 4.9));
        // The plug-in's node sits beside the gated populations, under the same parent.
        ExternalPopNode node = new ExternalPopNode(sample, "ViolinPlots");
        parent.addChild(node);

        ViolinBox plugin = ViolinBoxPlotsTest.plugin("FSC-A", "Cluster");
        // Only shinyBool is set here; the app checked below still names Cluster as the categorical
        // parameter.
        SElement interactive = new SElement("ViolinPlots");
        interactive.setBool("shinyBool", true);      // as the dialog's "Interactive" sets it
        plugin.setElement(interactive);

        ExternalAlgorithmResults results = plugin.invokeAlgorithm(FJPluginHelper.createQueryElement(node), csv, dir.toFile());

        assertEquals("(Interactive Session Open in Browser)", results.getWorkspaceString());
        assertEquals(dir.resolve("tmp.R").toFile(), plugin.fileOfInterest);
        String app = Files.readString(dir.resolve("app.R"));
        assertTrue(app.contains("\"" + csv.getAbsolutePath() + "\""), app);
        assertTrue(app.contains("catPar     <- \"Cluster\""), app);
        assertTrue(app.contains("120=Big ones") && app.contains("3=Small ones"), app);

        // R builds the app without serving it, and names each event's population through the map;
        // a value without a gate keeps its number.
        Process r = new ProcessBuilder(Rontime.getExecutable(), "--no-echo", "--no-save", "-e",
                "app <- shiny::shinyAppFile('app.R'); stopifnot(inherits(app, 'shiny.appobj'));"
                        + " source('app.R', local = e <- new.env()); cat(e$data$Population, sep = '|')")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps R from stalling on a full output pipe.
        String out = new String(r.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, r.waitFor(), out);
        // endsWith, since other console output may come first; events keep the CSV's row order, so
        // 125,125,3,3,7 give the two gated names twice each and the ungated 7 as itself.
        assertTrue(out.endsWith("Big ones|Big ones|Small ones|Small ones|7"), out);
    }
}
