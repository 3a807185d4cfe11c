package com.borland.silktest.jtf;

import com.borland.silktest.jtf.internal.TrueLogRunListener;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.Suite;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.RunnerBuilder;

/**
 * JUnit suite runner that the test suites of the test-script API extend. It describes and runs
 * its child runners as a plain JUnit suite does, and writes them to the result log named after
 * the suite (see TrueLogRunListener).
 */
public class SilkTestSuite extends Suite
{
	/**
	 * Children are described and built by Suite itself; this class changes only how they are run.
	 */
	protected SilkTestSuite( RunnerBuilder builder, Class<?> suiteClass, Class<?>[] classes ) throws InitializationError
	{
		super( builder, suiteClass, classes );
	}

	@Override
	public void run( RunNotifier notifier )
	{
		TrueLogRunListener trueLog = new TrueLogRunListener();
		// a suite inside another suite is written to the log its outer suite started
		if (!trueLog.startTrueLog( getDescription() ))
		{
			// When no log is started here, no listener is added, so nothing has to be removed or
			// stopped.
			super.run( notifier );
			return;
		}
		notifier.addListener( trueLog );
		try
		{
			super.run( notifier );
		}
		finally
		{
			// The finally block detaches the listener before the log is stopped, even when a child
			// run throws.
			notifier.removeListener( trueLog );
			trueLog.stopTrueLog();
		}
	}
}
