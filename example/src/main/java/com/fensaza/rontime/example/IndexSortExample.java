package com.fensaza.rontime.example;

import com.fensaza.rontime.IndexSort.IndexSortRFlowCalc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the library's index sort on an FCS file, with the positions from an index CSV when one is
 * given, else from the FCS file's BD keyword, and prints the first lines of the CSV it writes to
 * the folder indexsort-out.
 * Usage: IndexSortExample plate.fcs [index.csv]
 */
public class IndexSortExample {

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("Usage: IndexSortExample plate.fcs [index.csv]");
            return;
        }
        File fcs = new File(args[0]).getAbsoluteFile();
        File outputFolder = new File("indexsort-out").getAbsoluteFile();
        outputFolder.mkdirs();
        Map<String, String> options = new HashMap<>();
        options.put("cyt", "BD");
        // With only one argument the "idxFile" option is still present, but as an empty string.
        options.put("idxFile", args.length > 1 ? new File(args[1]).getAbsolutePath() : "");
        options.put("selectedPars", "");          // all parameters
        options.put("selectedParNames", "");
        options.put("myVersion", "example");

        // The FCS file is passed both by its bare name and as an absolute file URI, so the working
        // directory does not affect which file is read.
        File csv = new IndexSortRFlowCalc().runIndexSort(fcs.getName(), options, outputFolder.getPath(), false, fcs.toURI().toString());
        // Success is judged by whether this file exists, not by the returned file. It is deleted
        // after printing, so a later run does not report an old error.
        File error = new File(outputFolder, "Error_Message_from_R.txt");
        if (error.exists()) {
            System.out.println("R error: " + Files.readString(error.toPath()));
            error.delete();
        } else {
            System.out.println(csv);
            List<String> lines = Files.readAllLines(csv.toPath());
            // Prints the first line and up to ten more; a shorter CSV is printed whole.
            lines.subList(0, Math.min(lines.size(), 11)).forEach(System.out::println);
        }
    }
}
