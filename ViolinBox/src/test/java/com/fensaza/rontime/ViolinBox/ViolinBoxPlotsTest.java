/*
 * Drives the plug-in's plots path through invokeAlgorithm on generated samples in a temporary
 * output folder. Any option pane is answered by closing it, and what it said is recorded. One test
 * checks the images, the summary table, the layout figure, and that a second sample's run also
 * holds the first sample's groups. Another checks that a missing input file, more than 300
 * parameters and a parameter R cannot find each fail with one shown message. The last answers the
 * options dialog twice and checks what is saved.
 */
package com.fensaza.rontime.ViolinBox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.layout.presentation.Fig;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.core.ExternalAlgorithmResults;
import com.treestar.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plots job, run as FensaZa runs it: the dialog's options, then invokeAlgorithm per sample. */
class ViolinBoxPlotsTest {

    /**
     * A fresh folder per test, used both for the sample files and as the output folder, so names
     * such as second.Violin.csv are looked up in it.
     */
    @TempDir
    Path dir;

    /** A sample with FSC-A, CD4 and a Cluster column of two values, its plug-in node and query. */
    private SElement sample(String name, double shift) throws IOException {
        // The CD4 column carries a " :: " suffix; the dialog test below shows the plug-in
        // reporting it as plain CD4.
        StringBuilder csv = new StringBuilder("\"FSC-A\",\"CD4 :: FITC-A\",\"Cluster\"\n");
        // shift is a double, so FSC-A is written as e.g. 100.0; for shift 0, row 0 is 100.0,5,1
        // and row 1 is 157.0,10,2, so Cluster alternates 1 and 2 over the 40 rows, 20 each, and
        // its second group sits higher on both parameters.
        for (int i = 0; i < 40; i++)
            csv.append(100 + shift + (i % 2) * 50 + (i * 7) % 13).append(',').append(5 + (i % 2) * 4 + (i % 5)).append(',').append(1 + i % 2).append('\n');
        File file = dir.resolve(name).toFile();
        Files.writeString(file.toPath(), csv);
        Sample sample = new Sample(FJApplication.getInstance().getWorkspace(), file, Arrays.asList("FSC-A", "CD4 :: FITC-A", "Cluster"));
        ExternalPopNode node = new ExternalPopNode(sample, "ViolinPlots");
        sample.getSampleNode().addChild(node);
        // The query element is what invokeAlgorithm receives for this node.
        return FJPluginHelper.createQueryElement(node);
    }

    /** The plug-in as saved with these parameters, categorical parameter Cluster, violin, box and stats table. */
    static ViolinBox plugin(String... parameters) {
        ViolinBox plugin = new ViolinBox();
        plugin.setElement(options(parameters));
        return plugin;
    }

    /** The options that {@link #plugin} is read from. */
    static SElement options(String... parameters) {
        SElement options = new SElement("ViolinPlots");
        SElement pars = new SElement("Parameters");
        for (String name : parameters) {
            SElement p = new SElement("P");
            p.setString("name", name);
            pars.addContent(p);
        }
        options.addContent(pars);
        options.setString("catPar", "Cluster");
        options.setBool("fViolin", true);
        options.setBool("fBox", true);
        options.setBool("fStatTable", true);
        return options;
    }

    private ExternalAlgorithmResults run(ViolinBox plugin, SElement query, String sampleName, List<String> dialogs) {
        File out = dir.toFile();
        // The data file is named apart from the sample, so a test can pass a name that does not
        // exist in the folder.
        File data = new File(out, sampleName);
        // A one-slot array, because the lambda below cannot assign a local variable.
        ExternalAlgorithmResults[] results = new ExternalAlgorithmResults[1];
        dialogs.addAll(Dialogs.close(() -> results[0] = plugin.invokeAlgorithm(query, data, out)));
        return results[0];
    }

    @Test
    void plotsAreDrawnAndTheNextSampleIsComparedWithTheFirst() throws IOException {
        ViolinBox plugin = plugin("FSC-A", "CD4", "Cluster");
        List<String> dialogs = new ArrayList<String>();
        ExternalAlgorithmResults first = run(plugin, sample("first.csv", 0), "first.csv", dialogs);

        assertEquals("Done, drag to layout.", first.getWorkspaceString());
        List<URL> urls = first.getImageURLs();
        // Image names follow <sample>.Violin.csv.<number>.<kind>, with the plot first and the
        // stats table second.
        assertTrue(urls.get(0).toString().matches(".*/first\\.Violin\\.csv\\.\\d+\\.png"), urls.toString());
        assertTrue(urls.get(1).toString().matches(".*/first\\.Violin\\.csv\\.\\d+\\.SummaryStats\\.html"), urls.toString());
        for (URL url : urls)
            assertTrue(new File(url.getPath()).exists(), url.toString());
        assertTrue(Files.readString(Path.of(urls.get(1).getPath())).contains("<th>Median</th>"));
        List<String> figures = new ArrayList<String>();
        for (Fig fig : FJApplication.getInstance().getWorkspace().getLayoutEditor().getCurLayout().getFigList())
            figures.add(fig.toString());
        // Only the PNG is placed on the current layout; the HTML table is not.
        assertEquals(Arrays.asList(urls.get(0).toString()), figures);

        // The second run loads the first run's data (applyOn) and adds its own.
        ExternalAlgorithmResults second = run(plugin, sample("second.csv", 30), "second.csv", dialogs);
        assertEquals("Done, drag to layout.", second.getWorkspaceString());
        String summary = Files.readString(dir.resolve("second.Violin.csv"));
        for (String group : new String[]{"first.csv 1", "first.csv 2", "second.csv 1", "second.csv 2"})
            assertTrue(summary.contains("\"" + group + "\",\"FSC-A\""), summary);
        // Closing panes is only a fallback; a good run shows none.
        assertEquals(new ArrayList<String>(), dialogs);
    }

    @Test
    void failuresAreShownAndTheRunFails() throws IOException {
        SElement query = sample("third.csv", 0);
        List<String> dialogs = new ArrayList<String>();

        // missing.csv was never written to the folder.
        assertEquals("Failed", run(plugin("FSC-A"), query, "missing.csv", dialogs).getWorkspaceString());
        assertEquals("ViolinPlots error: Input file did not exist", dialogs.remove(0));

        // 301 names, one past the limit in the message below.
        String[] many = new String[301];
        Arrays.fill(many, "FSC-A");
        assertEquals("Failed", run(plugin(many), query, "third.csv", dialogs).getWorkspaceString());
        assertEquals("ViolinPlots error: Too many parameters were selected. (maximum 300)", dialogs.remove(0));

        // R stops on a parameter the data lack; its message is shown once and its file removed.
        assertEquals("Failed", run(plugin("FSC-A", "CD8"), query, "third.csv", dialogs).getWorkspaceString());
        // trim drops whitespace around R's message.
        assertEquals("ViolinPlots error: Parameter 'CD8' is not in the data of third", dialogs.remove(0).trim());
        assertFalse(dir.resolve("Error_Message_from_R.txt").toFile().exists());
    }

    /** "OK" takes the plots path with what the user selected in the dialog, also when the options are asked again. */
    @Test
    void theDialogsOkCollectsTheSelection() throws IOException {
        SElement query = sample("fourth.csv", 0);
        List<String> names = Arrays.asList("FSC-A", "CD4 :: FITC-A", "Cluster");
        ViolinBox plugin = new ViolinBox();
        boolean[] chosen = new boolean[1];
        for (int prompt = 0; prompt < 2; prompt++)
            Dialogs.answer(pane -> {
                // Selections are made before the pane is answered, as a user would make them while
                // it is open.
                plugin.fParameterNameListHolder01.setSelectedIndices(new int[]{0, 1});
                plugin.fParameterNameListHolder00.setSelectedIndex(2);
                Dialogs.find(pane, JCheckBox.class).setSelected(false);   // Violin
                // The pane's third option button; the heading calls this choice OK.
                return pane.getOptions()[2];
            }, () -> chosen[0] = plugin.promptForOptions(query, names));

        assertTrue(chosen[0]);
        // Answering the dialog twice still leaves three entries in model01.
        assertEquals(3, plugin.model01.getSize());
        assertEquals(Arrays.asList("FSC-A", "CD4", "Cluster"), plugin.getParameters());
        SElement saved = plugin.getElement();
        assertEquals("Cluster", saved.getString("catPar"));
        assertFalse(saved.getBool("fViolin"));
        assertTrue(saved.getBool("fBox"));
        // OK with Interactive untouched leaves shinyBool false, which is the plots path.
        assertFalse(saved.getBool("shinyBool"));
    }
}
