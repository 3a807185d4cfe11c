package com.borland.silktest.jtf;

import org.junit.runners.Suite;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.RunnerBuilder;

/**
 * JUnit suite runner that the test suites of the test-script API extend. It describes and runs
 * its child runners as a plain JUnit suite does.
 */
public class SilkTestSuite extends Suite
{
	protected SilkTestSuite( RunnerBuilder builder, Class<?> suiteClass, Class<?>[] classes ) throws InitializationError
	{
		super( builder, suiteClass, classes );
	}
}
