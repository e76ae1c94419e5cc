/*
 * Turns the violin and box plot options into an R script and runs it. The packaged template is
 * read from the classpath, and each FJ_ placeholder token in it is replaced by the matching
 * option's text. The result is written as a new script in the output folder and handed to the
 * inherited executeR, which blocks until R exits. Strings are escaped for use inside R string
 * literals, booleans become R logicals and integers plain decimals. The CSV path is fixed before R
 * runs, so callers learn whether R produced anything only by looking for the files.
 */
package com.fensaza.rontime.ViolinBox;

import com.fensaza.rontime.Utilities.RontimeFlowCalculator;
import com.fensaza.rontime.ViolinBox.r.ShinyViolinCalc;
import com.treestar.lib.file.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the violin R template with the plot options, writes it as a timestamped script in the
 * output folder and runs it with R.
 */
public class ViolinCalc extends RontimeFlowCalculator {

    /**
     * A bare resource name with no folder, looked up through the class loader, so it must sit at
     * the root of the classpath.
     */
    private static final String violinTemplatePath = "RScript.ViolinBox.Template.R";

    /**
     * @return the result CSV, {@code <output folder>/<fixed sample name>.Violin.csv}, beside which
     * the script writes its images and tables; null when the template cannot be read
     */
    public File runCalc(File sampleFile, String sampleName, List<String> parameterNames, String applyOn,
                        boolean flipGraph, boolean trim, boolean jitter, boolean pdf, boolean darkTheme, boolean overlay,
                        int height, int width, int width2, int legendSize, int jitterSize, int maxSampleNameLen,
                        int jitterDisp, int jitterDodge, String outputFolderPath, String catPar,
                        boolean violin, boolean box, boolean statTable, boolean heatmap, boolean scaledHM,
                        String wsSampleName, String sampleURI, String nodeName, boolean grpByClust, boolean statComp) {
        InputStream scriptStream = ViolinCalc.class.getClassLoader().getResourceAsStream(violinTemplatePath);
        // Nothing has been written yet when the template is missing, so a null return leaves the
        // output folder untouched.
        if (scriptStream == null) {
            System.out.println("Could not find the R template " + violinTemplatePath);
            return null;
        }
        // Computed first because the same absolute path is also handed to the script as
        // FJ_CSV_OUPUT_FILE.
        File outFile = new File(outputFolderPath, ShinyViolinCalc.fixFileName(sampleName) + ".Violin.csv");

        // Strings go inside the template's R string literals; the parameter names become a
        // vector of R strings.
        StringBuilder parNames = new StringBuilder();
        for (String parName : parameterNames) {
            // The separator goes in only once something is already there, so CD4 and CD8 give
            // "CD4", "CD8" with no leading comma; an empty list replaces the token with nothing.
            if (parNames.length() > 0) parNames.append(", ");
            parNames.append('"').append(ShinyViolinCalc.toRStringContent(parName)).append('"');
        }
        // Insertion order is kept, so the tokens are replaced in exactly the order they are put
        // here.
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("FJ_DATA_FILE_PATH", ShinyViolinCalc.toRStringContent(sampleFile.getAbsolutePath()));
        values.put("FJ_SAMPLE_NAME", ShinyViolinCalc.toRStringContent(sampleName));
        values.put("FJ_PAR_NAMES", parNames.toString());
        values.put("FJ_APPLY_ON", ShinyViolinCalc.toRStringContent(applyOn));
        values.put("FJ_FLIP_GRAPH", rBool(flipGraph));
        values.put("FJ_TRIM", rBool(trim));
        values.put("FJ_JITTER_ON", rBool(jitter));
        values.put("FJ_PDF", rBool(pdf));
        values.put("FJ_DARK_THEME", rBool(darkTheme));
        values.put("FJ_OVERLAY", rBool(overlay));
        // Numbers go in unquoted, so R reads them as numerics.
        values.put("FJ_HEIGHT", String.valueOf(height));
        values.put("FJ_WIDTH1", String.valueOf(width));
        values.put("FJ_WIDTH2", String.valueOf(width2));
        values.put("FJ_LEGEND_SIZE", String.valueOf(legendSize));
        values.put("FJ_JITTER_SIZE", String.valueOf(jitterSize));
        values.put("FJ_MAX_NAME_LEN", String.valueOf(maxSampleNameLen));
        values.put("FJ_JITTER_DISP", String.valueOf(jitterDisp));
        values.put("FJ_JITTER_DODGE", String.valueOf(jitterDodge));
        values.put("FJ_OUTS_FOLDER", ShinyViolinCalc.toRStringContent(new File(outputFolderPath).getAbsolutePath()));
        values.put("FJ_CSV_OUPUT_FILE", ShinyViolinCalc.toRStringContent(outFile.getAbsolutePath()));
        values.put("FJ_CAT_PAR", ShinyViolinCalc.toRStringContent(catPar));
        values.put("FJ_VIOLIN", rBool(violin));
        values.put("FJ_BOX", rBool(box));
        values.put("FJ_STAT_TABLE", rBool(statTable));
        values.put("FJ_HEATMAP", rBool(heatmap));
        values.put("FJ_SCALED_HM", rBool(scaledHM));
        values.put("FJ_WS_SAMPLE", ShinyViolinCalc.toRStringContent(wsSampleName));
        values.put("FJ_SAMPLE_URI", ShinyViolinCalc.toRStringContent(sampleURI));
        values.put("FJ_NODE_NAME", ShinyViolinCalc.toRStringContent(nodeName));
        values.put("FJ_GRP_BY_CLUST", rBool(grpByClust));
        values.put("FJ_STAT_COMP", rBool(statComp));

        // Write or R failures are only printed; the caller then finds no images.
        try (scriptStream) {
            String script = new String(scriptStream.readAllBytes(), StandardCharsets.UTF_8);
            // String.replace is literal and replaces every occurrence, so a token used several
            // times gets the value each time; a token absent from the template is simply passed
            // over.
            for (Map.Entry<String, String> value : values.entrySet())
                script = script.replace(value.getKey(), value.getValue());
            // The millisecond timestamp gives each run its own script, and executeR writes the
            // .Rout log beside it in the same folder, which is also R's working directory.
            fScriptFile = new File(outputFolderPath, "RScript.ViolinBox." + System.currentTimeMillis() + ".R");
            FileUtil.write(fScriptFile, script);
            executeR(fScriptFile.getAbsolutePath());
        } catch (Exception e) {
            // The try-with-resources closes the template stream whether or not an exception
            // reaches here.
            e.printStackTrace();
        }
        // Returned even after a failure above; the file exists only if the script wrote it.
        return outFile;
    }

    private static String rBool(boolean b) {
        return b ? "TRUE" : "FALSE";
    }
}
