/*
 * Builds and runs an R script for index sort analysis. createRscript reads a template from the
 * class path, swaps its placeholder tokens for file paths and option values, and writes the text
 * into a StringWriter. runIndexSort then saves that text under a timestamped name in the output
 * folder and passes it to executeR. The returned CSV file only names where the script should
 * write; nothing checks that it exists.
 */
package com.fensaza.rontime.IndexSort;

import com.fensaza.rontime.Utilities.RontimeFlowCalculator;
import com.fensaza.rontime.ViolinBox.r.ShinyViolinCalc;
import com.treestar.fensaza.engine.EngineManager;
import com.treestar.lib.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

public class IndexSortRFlowCalc extends RontimeFlowCalculator {

	private final static String indexSortTemplatePath = "RScript.IndexSort.Template.R" ;

	/**
	 * Fills the index sort R template for the given sample, writes it as a script file
	 * into the output folder and runs it with R.
	 * @return the CSV output file the script is expected to write
	 */
	public File runIndexSort ( String sampleName , Map<String,String> options   , String outputFolderPath , boolean useExistingFiles , String sampleFilePath ) {

		// Removes the extensions anywhere in the name, e.g. "A1.fcs" becomes "A1", which feeds the
		// CSV name and the FJ_FILENAME token.
		sampleName = sampleName.replace(".ExtNode", "").replace(".fcs", "").replace(".LMD","").trim() ;
		
		StringWriter scriptWriter = new StringWriter();
		File outFile ;
		// The folder is passed twice: once to place the CSV file, and once to be rewritten with
		// forward slashes for the script text.
		outFile = createRscript( sampleName, options, outputFolderPath , scriptWriter  , outputFolderPath ,  sampleFilePath) ;

		System.out.println("Output folder: "+ outputFolderPath);
		// The millisecond timestamp gives each run its own script file instead of overwriting the
		// previous one.
		String scriptFileName = "RScript.IndexSort." + System.currentTimeMillis() + ".R";
		scriptFileName = scriptFileName.replaceAll(" ", "_");
		
		// A failure to write or run the script is only printed, and outFile is still returned.
		try {
			// Stored in the inherited field rather than a local, so it stays reachable after this
			// method returns.
			fScriptFile = new File(outputFolderPath, scriptFileName);
			FileUtil.write(fScriptFile, scriptWriter.toString());
			executeR( fScriptFile.getAbsolutePath() )	;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return outFile ; 
	}

	protected File createRscript(final String sampleName, final Map<String, String> options, final String outputFolder, StringWriter myScript, String outputFolderPath, String sampleFilePath) {
		String line;
		
		InputStream scriptStream = IndexSortRFlowCalc.class.getProtectionDomain().getClassLoader().getResourceAsStream( indexSortTemplatePath ) ; 

		String outFileName = ShinyViolinCalc.fixFileName(sampleName) + ".IndexSort" + ".csv";
		File outFile = new File(outputFolder, outFileName);
		String outFileAbsolutePath = outFile.getAbsolutePath();
		
		// Turns a file: URL into a plain path, decoding only %20, e.g. "file:/data/my%20run.fcs"
		// becomes "/data/my run.fcs".
		String dataFilePath = sampleFilePath.replaceAll("^file:", "" ).replaceAll("%20"," ") ;
		String idxFilePath = "" ;
		
		// The regex "\\\\" matches one backslash, so Windows paths reach the R string literals
		// with forward slashes instead of escape sequences.
		if (EngineManager.isWindows())
			outFileAbsolutePath = outFileAbsolutePath.replaceAll("\\\\", "/");
		
		if (EngineManager.isWindows())
			dataFilePath = dataFilePath.replaceAll("\\\\", "/");
		if (EngineManager.isWindows())
			outputFolderPath = outputFolderPath.replaceAll("\\\\", "/");

		// cyt, selectedPars, selectedParNames and myVersion must be present, since String.replace
		// throws NullPointerException on a null replacement; the loop's catch prints it and the
		// script stops at that line.
		String sCytOption = options.get("cyt");
		
		String indexSortCSVFile = options.get("idxFile");
		String selectedPars = options.get("selectedPars");
		String selParNames = options.get("selectedParNames");
		
		/* try to determine if the indexSort CSV file is available as absolute path */
		if (indexSortCSVFile != null && !indexSortCSVFile.isEmpty()) {
			try {
				File f = new File(indexSortCSVFile);
				if (f != null && f.exists()) {
					idxFilePath = f.getAbsolutePath();
					if (EngineManager.isWindows())
						idxFilePath = idxFilePath.replaceAll("\\\\", "/");
				}
			} catch (Exception e) {}
		}

		BufferedReader rTemplateReader = null;
		try {
			// A missing template gives a null stream, InputStreamReader throws, and null is
			// returned, leaving runIndexSort to write an empty script.
			rTemplateReader = new BufferedReader(new InputStreamReader(  scriptStream));
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		
		final String gVersion = options.get("myVersion");

		try {
			while ((line = rTemplateReader.readLine()) != null) {
				line = line.replace("FJ_DATA_FILE_PATH", dataFilePath);
				line = line.replace("FJ_CSV_IDX_FILE_PATH", idxFilePath);
				line = line.replace("FJ_CSV_OUPUT_FILE", outFileAbsolutePath);
				line = line.replace("FJ_CYT_PAR", sCytOption);
				line = line.replace("FJ_SELECTED_PARNAMES", selParNames);
				line = line.replace("FJ_SELECTED_PARS", selectedPars);
				
				line = line.replace("FJ_GVERSION", gVersion);
				line = line.replace("FJ_OUTPUTS", outputFolderPath);
				line = line.replace("FJ_FILENAME", sampleName );
				
				// Each line ends with '\n' regardless of the template's original line endings.
				myScript.append(line).append('\n');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The reader is closed even after a read failure; a failure to close is printed and the
		// CSV file is still returned.
		if (rTemplateReader != null) {
			try {
				rTemplateReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return outFile;
	}
	
	
}
