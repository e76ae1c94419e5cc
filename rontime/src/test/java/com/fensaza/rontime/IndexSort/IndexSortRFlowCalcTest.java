/*
 * Tests runIndexSort, which writes Plate_1.IndexSort.csv into the temporary folder with one row
 * per FCS event: well row, well column, well name, then the selected parameters in the order
 * given. The wells come from the first column of an index CSV when one is named; without one, the
 * BD sorter's wells come from a keyword in the FCS file. An unknown sorter without an index file
 * writes no CSV and leaves an error message in a text file.
 */
package com.fensaza.rontime.IndexSort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** runIndexSort: each event of the FCS file gets its well, from the index CSV or the sorter's keyword. */
class IndexSortRFlowCalcTest {

    @TempDir
    Path dir;

    /**
     * Four events of two parameters; selectedPars "2,1" counts from 1, so each output row gives
     * CD4 first and then FSC-A.
     */
    private static final String[] NAMES = {"FSC-A", "CD4"};
    private static final double[][] EVENTS = {{100, 7}, {200, 8}, {300, 9}, {400, 10}};

    /**
     * An empty idxFile means that no index file is given.
     */
    private static Map<String, String> options(String cytometer, String idxFile) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("cyt", cytometer);
        options.put("idxFile", idxFile);
        options.put("selectedPars", "2,1");
        options.put("selectedParNames", "CD4,FSC-A");
        options.put("myVersion", "test");
        return options;
    }

    /**
     * Both sample names used below, "Plate 1.fcs.ExtNode" and "Plate 1", are expected to give the
     * same output name, Plate_1.IndexSort.csv, with the space turned into an underscore.
     */
    private List<String> run(String sampleName, Map<String, String> options, File fcs) throws IOException {
        File out = new IndexSortRFlowCalc().runIndexSort(sampleName, options, dir.toString(), false, fcs.toURI().toString());
        assertEquals(dir.resolve("Plate_1.IndexSort.csv").toFile(), out);
        return Files.readAllLines(out.toPath());
    }

    @Test
    void wellsComeFromTheIndexFileInEventOrder() throws IOException {
        File fcs = FcsFiles.write(dir.resolve("Plate 1.fcs").toFile(), "F", false, NAMES, EVENTS, "");
        File idx = dir.resolve("index.csv").toFile();
        Files.writeString(idx.toPath(), "Well,Other\nB7,x\nA1,y\nH12,z\n");

        // Rows are lettered from A as 1, so B7 gives row 2 and column 7, and H12 gives 8,12. The
        // index file holds three wells for four events, so the fourth event gets 0,0 and an empty
        // well.
        assertEquals(List.of("\"IdxRow\",\"IdxCol\",\"Well\",\"CD4\",\"FSC-A\"",
                "2,7,\"B7\",7,100", "1,1,\"A1\",8,200", "8,12,\"H12\",9,300", "0,0,\"\",10,400"),
                run("Plate 1.fcs.ExtNode", options("BD", idx.getPath()), fcs));
    }

    @Test
    void withoutAnIndexFileBDPositionsComeFromTheFcsKeyword() throws IOException {
        // 16-bit integers, big-endian; the keyword counts rows and columns from 0.
        File fcs = FcsFiles.write(dir.resolve("Plate 1.fcs").toFile(), "I", true, NAMES, EVENTS,
                "/INDEX SORTING LOCATIONS/0,0;1,6;7,11;2,2;");

        // The keyword's pairs count from 0, so 1,6 becomes row 2, column 7, well B7, and 2,2
        // becomes C3. Each event takes the pair at its own position.
        assertEquals(List.of("\"IdxRow\",\"IdxCol\",\"Well\",\"CD4\",\"FSC-A\"",
                "1,1,\"A1\",7,100", "2,7,\"B7\",8,200", "8,12,\"H12\",9,300", "3,3,\"C3\",10,400"),
                run("Plate 1", options("BD", ""), fcs));
    }

    @Test
    void anUnknownSorterWithoutIndexFileIsAnError() throws IOException {
        File fcs = FcsFiles.write(dir.resolve("Plate 1.fcs").toFile(), "F", false, NAMES, EVENTS, "");
        // Here the FCS file is passed as a plain path instead of a URI, and runIndexSort still
        // returns the output file even though it is never written.
        File out = new IndexSortRFlowCalc().runIndexSort("Plate 1", options("Acme", ""), dir.toString(), false, fcs.getPath());

        assertFalse(out.exists());
        assertEquals("No index file was given, and the index sort positions of sorter 'Acme' are not known",
                Files.readString(dir.resolve("Error_Message_from_R.txt")).trim());
    }
}
