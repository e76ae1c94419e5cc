package com.fensaza.rontime.ViolinBox.r;

import com.fensaza.rontime.Utilities.RontimeFlowCalculator;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * An R calculator that renders its script from a template into a writer.
 */
public abstract class RFlowCalculatorEdit extends RontimeFlowCalculator {

	/**
	 * Renders the R template for the sample into the writer.
	 * @return the CSV file the script is expected to write, or null when the template cannot be read
	 */
	public abstract File createScript(File sampleFile, String sampleName, File outputFolder,
			StringWriter scriptWriter, String catPar, HashMap<String, String> popHash);
}
