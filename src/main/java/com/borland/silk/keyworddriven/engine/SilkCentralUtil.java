/*
 * Reports the SilkCentral results directory from a system property, and treats the presence of
 * that property as running from SilkCentral.
 */
package com.borland.silk.keyworddriven.engine;

public class SilkCentralUtil {

	private static final String PROPERTY_SCTM_RESULTS_DIR = "#sctm_test_results_dir";

	public static boolean isRunningFromSilkCentral() {
		return getSilkCentralResultsDir() != null;
	}

	public static String getSilkCentralResultsDir() {
		return System.getProperty(PROPERTY_SCTM_RESULTS_DIR);
	}

}
