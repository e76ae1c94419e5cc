package com.fensaza.rontime.Utilities;

/**
 * Where the plug-ins find R.
 */
public class Rontime {

	/**
	 * The R command: the system property "rontime.R" when it is set, else R on the PATH.
	 */
	public static String getExecutable() {
		// The property is read on every call, so changing it affects later runs.
		return System.getProperty("rontime.R", "R");
	}
}
