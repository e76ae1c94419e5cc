package com.fensaza.rontime.example;

import com.fensaza.rontime.ViolinBox.ViolinBox;
import com.treestar.fensaza.application.workspace.Workspace;
import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;
import com.treestar.lib.FJPluginHelper;
import com.treestar.lib.core.ExternalAlgorithmResults;
import com.treestar.lib.xml.SElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Does FensaZa's part for the ViolinPlots plug-in, on the stand-in host: one sample per CSV file
 * (its header gives the parameters), the plug-in's node under each sample, the options dialog
 * once, then the plug-in run on each sample in turn, and the node saved.
 * Usage: ViolinPlotsHost a.csv [b.csv ...] outputFolder
 */
public class ViolinPlotsHost {

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.out.println("Usage: ViolinPlotsHost a.csv [b.csv ...] outputFolder");
            return;
        }
        // The last argument is always the output folder and every earlier one is a CSV file, so at
        // least one CSV is required.
        File outputFolder = new File(args[args.length - 1]).getAbsoluteFile();
        outputFolder.mkdirs();
        Workspace workspace = FJApplication.getInstance().getWorkspace();
        ViolinBox plugin = new ViolinBox();

        List<File> files = new ArrayList<>();
        List<Sample> samples = new ArrayList<>();
        List<SElement> queries = new ArrayList<>();
        // files, samples and queries are filled in the same order, so index i refers to the same
        // CSV in all three lists.
        for (int i = 0; i < args.length - 1; i++) {
            File csv = new File(args[i]).getAbsoluteFile();
            Sample sample = new Sample(workspace, csv, header(csv));
            ExternalPopNode node = new ExternalPopNode(sample, plugin.getName());
            sample.getSampleNode().addChild(node);
            files.add(csv);
            samples.add(sample);
            // The query element is created after the node has been added under the sample.
            queries.add(FJPluginHelper.createQueryElement(node));
        }

        // The dialog is shown once, with the first file's query and header. The options chosen
        // there apply to every sample, so all CSVs are expected to share the first file's columns.
        if (!plugin.promptForOptions(queries.get(0), header(files.get(0)))) {
            System.out.println("Cancelled.");
            System.exit(0);
        }
        // A categorical parameter comes with one population per value, gated on it, as a user
        // would have gated them.
        if (!plugin.catPar.isEmpty())
            for (int i = 0; i < samples.size(); i++)
                gateCategories(samples.get(i), files.get(i), plugin.catPar);

        // Runs after the category populations are added, so each invocation sees them under its
        // sample.
        for (int i = 0; i < samples.size(); i++) {
            ExternalAlgorithmResults results = plugin.invokeAlgorithm(queries.get(i), files.get(i), outputFolder);
            System.out.println(samples.get(i).getShortFilename() + ": " + results.getWorkspaceString());
            System.out.println("  images: " + results.getImageURLs());
        }
        plugin.getElement();
        // Exits explicitly so threads left by the options dialog cannot keep the process running.
        System.exit(0);
    }

    private static List<String> header(File csv) throws IOException {
        // The header is the first line, so an empty file throws here.
        return fields(Files.readAllLines(csv.toPath()).get(0));
    }

    /** The comma-separated fields of a CSV line, without quotes. */
    private static List<String> fields(String line) {
        // Quotes are removed anywhere in the line and every comma splits, so a quoted field that
        // contains a comma becomes two fields. String.split drops trailing empty fields.
        return Arrays.asList(line.replace("\"", "").split(","));
    }

    /** Under the sample's node, a population per distinct value of the parameter, gated from v-0.5 to v+0.5. */
    private static void gateCategories(Sample sample, File csv, String parameter) throws IOException {
        List<String> lines = Files.readAllLines(csv.toPath());
        List<String> names = fields(lines.get(0));
        // An exact header match wins. Otherwise the first header whose text before " :: " equals
        // the parameter is used, so "X :: Y" matches "X". Without either match the column stays -1
        // and the lookups below throw.
        int column = names.indexOf(parameter);
        for (int i = 0; column < 0 && i < names.size(); i++)
            if (names.get(i).split(" :: ")[0].equals(parameter))
                column = i;
        // A TreeSet keeps one entry per distinct value in ascending order, so populations are
        // added in numeric order and repeated values give one gate.
        TreeSet<Double> values = new TreeSet<>();
        for (String line : lines.subList(1, lines.size()))
            values.add(Double.valueOf(fields(line).get(column)));
        for (double v : values) {
            // Whole values are named without a decimal part: 3.0 gives "3", while 2.5 stays "2.5".
            String name = parameter + " " + (v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
            // The gate for 3 runs from 2.5 to 3.5, so neighbouring whole-number categories meet at
            // a shared boundary.
            sample.getSampleNode().addChild(new PopNode(sample, name, parameter, v - 0.5, v + 0.5));
        }
    }
}
