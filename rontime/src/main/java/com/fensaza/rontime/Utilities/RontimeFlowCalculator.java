package com.fensaza.rontime.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the R calculators: runs a written R script in R and keeps its console log,
 * {@code <script>.Rout}, beside the script.
 */
public class RontimeFlowCalculator {

	/** The script of the current run. */
	public File fScriptFile = null;
	private File fRoutFile = null;
	private boolean fVerboseOutput = false;
	private boolean fRScriptMode = false;

	/** Echo R's console output to standard output while it runs. */
	public void setVerboseOutput(boolean verbose) {
		fVerboseOutput = verbose;
	}

	/** Run the script as Rscript does, echoing its output while it runs, instead of R CMD BATCH. */
	public void setRScriptMode(boolean rScriptMode) {
		fRScriptMode = rScriptMode;
	}

	/**
	 * Runs R on the script, in the script's folder, and waits for it.
	 */
	protected void executeR(String scriptPath) throws IOException, InterruptedException {
		File script = new File(scriptPath).getAbsoluteFile();
		// The log path is set before R starts, so renameROutFile can find a log even when the run
		// fails partway.
		fRoutFile = new File(script.getPath() + ".Rout");
		List<String> command = new ArrayList<String>();
		command.add(Rontime.getExecutable());
		// In Rscript mode R writes to its own output, so this class writes the log from the
		// captured stream. In BATCH mode R writes the .Rout file itself and log stays null.
		if (fRScriptMode) {
			command.add("--no-echo");
			command.add("--no-save");
			command.add("--no-restore");
			command.add("--file=" + script.getName());
		} else {
			command.add("CMD");
			command.add("BATCH");
			command.add("--no-save");
			command.add("--no-restore");
			command.add(script.getName());
			command.add(fRoutFile.getName());
		}
		// Merging stderr into stdout lets one reader drain both, so R cannot stall on a full error
		// pipe.
		ProcessBuilder builder = new ProcessBuilder(command).directory(script.getParentFile()).redirectErrorStream(true);
		Process process = builder.start();
		// The output is read to the end before waitFor, or R could block on a full pipe and never
		// exit.
		try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
				PrintWriter log = fRScriptMode ? new PrintWriter(fRoutFile) : null) {
			String line;
			while ((line = output.readLine()) != null) {
				if (fVerboseOutput)
					System.out.println(line);
				if (log != null) {
					log.println(line);
					// Flushing each line keeps the log current while R is still running.
					log.flush();
				}
			}
		}
		int exit = process.waitFor();
		if (exit != 0)
			System.out.println("R exited with status " + exit + "; see " + fRoutFile.getAbsolutePath());
	}

	/** Runs the script in R and waits for it. */
	public void executeRBatch(File script) {
		try {
			executeR(script.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			// Restoring the interrupt flag lets callers see the interruption. The run is left
			// unfinished.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Gives the last run's log a .txt name, so it opens as text.
	 * @return the log, or null when there is none
	 */
	public File renameROutFile() {
		if (fRoutFile == null || !fRoutFile.exists())
			return null;
		File textFile = new File(fRoutFile.getPath() + ".txt");
		// fRoutFile keeps the old name, so a second call after a successful rename returns null.
		return fRoutFile.renameTo(textFile) ? textFile : fRoutFile;
	}
}
