/*
 * Builds two R scripts from classpath templates, app.R and tmp.R, by replacing FJ_ placeholders
 * with sample paths, names and options, then writes them into the output folder. runCalc drives
 * both createScript methods into in-memory writers, writes the files only if both succeed, and
 * records their locations in serverFile and fScriptFile. Both methods name the same CSV output,
 * <sample>.Violin.csv, which runCalc returns.
 */
package com.fensaza.rontime.ViolinBox.r;

import com.treestar.fensaza.engine.EngineManager;
import com.treestar.lib.file.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

public class ShinyViolinCalc extends RFlowCalculatorEdit {
	/**
	 * Each name is used both as the classpath resource holding the template and as the file name
	 * written into the output folder.
	 */
	private static final String serverPath = "app.R";
	private static final String tempPath ="tmp.R";
	private static final String TRUE = "TRUE";
	private static final String FALSE = "FALSE";
	/**
	 * Null until runCalc writes the filled app.R script; it then points at that file.
	 */
	public File serverFile = null;


	/**
	 * For example, "my sample: 1/2" becomes "my_sample__1_2".
	 */
	public static String fixFileName(String fileName) {
		// replaces spaces, slashes, colons and other characters unsafe in file names with underscores
		return fileName.replaceAll(" ", "_").replaceAll("/", "_").replaceAll(
				"\\\\", "_").replaceAll("\\:", "_").replaceAll("\\*", "_").replaceAll(
						"\\?", "_").replaceAll("\"", "_").replaceAll("\\|", "_");
	}

	/**
	 * Backslashes are doubled first, so the backslashes added for quotes and line breaks are not
	 * doubled again; a"b becomes a\"b.
	 */
	public static String toRStringContent(String value) {
		// escapes a value for use inside an R string literal
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public File runCalc(File sampleFile, String sampleName,
			List<String> parameterNames, String outputFolderPath, String catPar, HashMap<String, String> popHash) {
		boolean falsy = false;
		if (falsy) {
			String newSampleFile = sampleFile.getAbsolutePath().concat(".ShinyData.csv");
			try {
				FileUtil.write(sampleFile, newSampleFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			sampleFile = new File(newSampleFile);
		}
		setVerboseOutput(true);
		setRScriptMode(true);
		File outputFolder = new File(outputFolderPath);
		StringWriter scriptWriter01 = new StringWriter();	
		StringWriter scriptWriter02 = new StringWriter();
		// Both templates are filled in memory before anything is written, so if either returns
		// null, no script file is created.
		File rScriptOutput = createScript(sampleFile, sampleName, outputFolder,
				scriptWriter01, catPar, popHash);
		File rScriptOutput02 = createScript02(sampleFile, sampleName,
				outputFolder, scriptWriter02);
		if (rScriptOutput == null)
			return null;
		if (rScriptOutput02 == null)
			return null;
		// A failed write prints the error and returns null, though a script written before the
		// failure stays on disk.
		try {
			serverFile = new File(outputFolderPath, serverPath); // output filename is set here
			fScriptFile = new File(outputFolderPath, tempPath);
			FileUtil.write(serverFile, scriptWriter01.toString());
			FileUtil.write(fScriptFile, scriptWriter02.toString());

			System.out.println("Where is our serverFile?: ");
			System.out.println(serverFile.getAbsolutePath());
			System.out.println("where is our temp shiny script (fScriptFile) sitting?:");
			System.out.println(fScriptFile.getAbsolutePath());


		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// The result is the planned CSV path, not a script file.
		return rScriptOutput02;
	}

	@Override
	public File createScript(File sampleFile, String sampleName, File outputFolder,
			StringWriter scriptWriter01, String catPar, HashMap<String, String> popHash) {
		InputStream scriptStream01 = ShinyViolinCalc.class.getProtectionDomain()
				.getClassLoader().getResourceAsStream(serverPath);
		String outFileName = fixFileName(sampleName) + ".Violin" + ".csv"; 

		// A null output folder falls back to the sample file's directory, which also sets where
		// the CSV path points.
		if (outputFolder == null)
			outputFolder = sampleFile.getParentFile();
		File outFile = new File(outputFolder, outFileName);
		outFileName = outFile.getAbsolutePath();
		String dataFilePath = sampleFile.getAbsolutePath();
		String outsFolder = outputFolder.getAbsolutePath();

		// Windows backslashes become forward slashes so the paths can sit inside R string
		// literals.
		if (EngineManager.isWindows()) {
			outFileName = outFileName.replaceAll("\\\\", "/");
			dataFilePath = dataFilePath.replaceAll("\\\\", "/");
			outsFolder = outsFolder.replaceAll("\\\\", "/");
		}

		// A missing template gives a null stream, the reader constructor throws, and the method
		// returns null.
		BufferedReader rTemplateReader01 = null;
		try {
			rTemplateReader01 = new BufferedReader(new InputStreamReader(
					scriptStream01));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			String scriptLine;
			// *Replacing* the custom FJ_ placeholder strings in the Rscript template
			//		with desired values, based on the UI options
			while ((scriptLine = rTemplateReader01.readLine()) != null) { 
				// replaceAll treats the replacement specially, so quoteReplacement keeps any $ or
				// \ in the escaped value literal.
				scriptLine = scriptLine.replaceAll("FJ_DATA_FILE_PATH", Matcher.quoteReplacement(toRStringContent(dataFilePath)));
				scriptLine = scriptLine.replaceAll("FJ_CSV_OUPUT_FILE", Matcher.quoteReplacement(toRStringContent(outFileName)));
				scriptLine = scriptLine.replaceAll("FJ_SAMPLE_NAME", Matcher.quoteReplacement(toRStringContent(sampleName)));
				scriptLine = scriptLine.replaceAll("FJ_OUTS_FOLDER", Matcher.quoteReplacement(toRStringContent(outsFolder)));
				scriptLine = scriptLine.replace("FJ_CAT_PAR", toRStringContent(catPar));
				// popHash is inserted in the map's toString form, such as {A=B, C=D}. A null
				// catPar or popHash throws here; the catch below only prints it, leaving a partial
				// script while outFile is still returned.
				scriptLine = scriptLine.replace("FJ_CATPOP_MAP", toRStringContent(popHash.toString()));



				// handle line feeds manually for cross platform support
				scriptWriter01.append(scriptLine).append('\n');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (rTemplateReader01 != null)
			try {
				rTemplateReader01.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		return outFile;
	}

	/**
	 * Fills only FJ_OUTS_FOLDER in the tmp.R template; sampleFile matters only when outputFolder
	 * is null. The returned path is the same CSV file that createScript names.
	 */
	public File createScript02(File sampleFile, String sampleName, File outputFolder,
			StringWriter scriptWriter02) {
		InputStream scriptStream02 = ShinyViolinCalc.class.getProtectionDomain()
				.getClassLoader().getResourceAsStream(tempPath);
		String outFileName02 = fixFileName(sampleName) + ".Violin" + ".csv"; 
		if (outputFolder == null)
			outputFolder = sampleFile.getParentFile();
		File outFile = new File(outputFolder, outFileName02);
		String outsFolder = outputFolder.getAbsolutePath();

		if (EngineManager.isWindows()) {
			outsFolder = outsFolder.replaceAll("\\\\", "/");
		}

		BufferedReader rTemplateReader02 = null;
		try {
			rTemplateReader02 = new BufferedReader(new InputStreamReader(
					scriptStream02));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			String scriptLine;


			while ((scriptLine = rTemplateReader02.readLine()) != null) { 
				// *Replacing* the custom FJ_ placeholder strings in the Rscript template
				//		with desired values, based on the UI options
				scriptLine = scriptLine.replaceAll("FJ_OUTS_FOLDER", Matcher.quoteReplacement(toRStringContent(outsFolder)));
				// handle line feeds manually for cross platform support
				scriptWriter02.append(scriptLine).append('\n');
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (rTemplateReader02 != null)
			try {
				rTemplateReader02.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		return outFile;
	}

}
