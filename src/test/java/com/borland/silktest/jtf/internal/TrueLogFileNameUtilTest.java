package com.borland.silktest.jtf.internal;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.Description;

/**
 * The result log of a JUnit suite is named after the suite class and written to the folder the
 * settings name.
 */
public class TrueLogFileNameUtilTest {

	/**
	 * The folder setting, cleared after each test together with the results folder, so no test
	 * sees another's value.
	 */
	private static final String TRUE_LOG_DIRECTORY = "silktest.trueLogDirectory";

	public static class InnerSuite {
	}

	@After
	public void clearProperties() {
		System.clearProperty(TRUE_LOG_DIRECTORY);
		System.clearProperty(TrueLogFileNameUtil.PROPERY_SCTM_RESULTS_DIR);
	}

	@Test
	public void nameIsTheShortClassNameWithInnerClassesJoinedByDots() {
		System.setProperty(TRUE_LOG_DIRECTORY, "/results");

		// Expected paths pass through getAbsolutePath so "/results" compares equal on every
		// platform, including Windows, where it gains a drive.
		assertEquals(new File("/results/TrueLogFileNameUtilTest.InnerSuite.xlg").getAbsolutePath(),
				TrueLogFileNameUtil.getTrueLogFileName(Description.createSuiteDescription(InnerSuite.class)));
		// a '$' in the package part is no inner class; a name without package is kept whole
		assertEquals(new File("/results/Suite.xlg").getAbsolutePath(),
				TrueLogFileNameUtil.getTrueLogFileName(Description.createSuiteDescription("com.a$b.Suite")));
		assertEquals(new File("/results/Plain.xlg").getAbsolutePath(),
				TrueLogFileNameUtil.getTrueLogFileName(Description.createSuiteDescription("Plain")));
	}

	@Test
	public void folderIsTheSettingThenTheResultsFolderThenTheWorkingDirectory() {
		Description suite = Description.createSuiteDescription("pkg.Suite");
		// With neither property set, the log goes to the working directory.
		assertEquals(new File(System.getProperty("user.dir"), "Suite.xlg").getAbsolutePath(), TrueLogFileNameUtil.getTrueLogFileName(suite));

		System.setProperty(TrueLogFileNameUtil.PROPERY_SCTM_RESULTS_DIR, "/sctm");
		assertEquals(new File("/sctm/Suite.xlg").getAbsolutePath(), TrueLogFileNameUtil.getTrueLogFileName(suite));

		System.setProperty(TRUE_LOG_DIRECTORY, "/results");
		assertEquals(new File("/results/Suite.xlg").getAbsolutePath(), TrueLogFileNameUtil.getTrueLogFileName(suite));
	}
}
