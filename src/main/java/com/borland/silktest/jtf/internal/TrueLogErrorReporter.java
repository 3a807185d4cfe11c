/*
 * Turns a JUnit Failure into a TrueLog report. It takes the exception's message, builds a script
 * context from the exception's stack trace with ReflectionBasedScriptContextFactory, and passes
 * both, with the test class name, to the TrueLogProxy given at construction.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.common.internal.ScriptContext;

import java.util.Arrays;
import java.util.List;

import org.junit.runner.notification.Failure;

class TrueLogErrorReporter{

	private TrueLogProxy trueLogProxy;
	
	public TrueLogErrorReporter(TrueLogProxy trueLogProxy) {
		this.trueLogProxy = trueLogProxy;
	}
	
	public void reportError(Failure failure) {
        Throwable exception = failure.getException();
        String errorMessage = getErrorMessage(exception);
        List<StackTraceElement> stackTrace = Arrays.asList(exception.getStackTrace());
        ScriptContext scriptContext = createScriptContext(stackTrace);
        String testClassName = JunitUtil.getClassName(failure.getDescription());
        // Subclasses of AssertionError, such as JUnit's ComparisonFailure, are reported as
        // verification errors. Every other throwable is reported as an exception.
        if (exception instanceof AssertionError) {
            trueLogProxy.testCaseFailedWithVerifcationError(testClassName, errorMessage, scriptContext);
        } else {
            trueLogProxy.testCaseFailedWithException(testClassName, errorMessage, scriptContext);
        }
    }
	
	
	
	
	private ScriptContext createScriptContext(List<StackTraceElement> stackTrace) {
		return new ReflectionBasedScriptContextFactory().createScriptContextFromStackTrace(stackTrace);
	}
	
	private String getErrorMessage(Throwable exception) {
		String errorMessage = exception.getLocalizedMessage();
		// With a null or empty message, the simple class name is used instead. For example, an
		// IllegalStateException without a message reports "IllegalStateException".
		if (errorMessage == null || errorMessage.isEmpty()) {
			errorMessage = exception.getClass().getSimpleName();
		}
		return errorMessage;
	}
	
}
