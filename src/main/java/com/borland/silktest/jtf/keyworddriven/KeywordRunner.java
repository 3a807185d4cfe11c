package com.borland.silktest.jtf.keyworddriven;

import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.GlobalVariables;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.RunResult;
import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

/**
 * Runs a keyword-driven test.
 * Relies on the Engine and JUnit to run the test.
 * 
 */
public class KeywordRunner extends Runner
{
    private String keyword; // A path to the keyword test (e.g. '\Booking\AddNewOrder\Process').
    private String debugCallback; // A callback to the IDE for step debugging.
    private List<KeywordLibrary> libraries; // The libraries that contain the KDT and the keywords used by the KDT
    private Description description; // The description/name of the test
    private GlobalVariables globalVariables; // The global variables for the test.
    private File parametersProperties; // The parameters for the test.
    private EngineOptions options; // Options to run the engine

    /**
     * Ctor
     * 
     * @param libraries The libraries that contain the keyword tests and the keywords used by those tests
     * @param debugCallback A call back to the IDE to support step debugging of keywords
     * @param keyword The test name (a path to the test with libraries, folders and test names all joined by a '\'.
     * For example: Master\Booking\AddNewOrder\Process)
     * @param globalVariables The global variables to use at runtime
     * @param parametersProperties The parameters to use at runtime
     * @param options Options to run the engine
     * 
     * @throws Exception
     */
    public KeywordRunner(List<KeywordLibrary> libraries, String debugCallback, String keyword,
            GlobalVariables globalVariables, File parametersProperties, EngineOptions options) throws Exception
    {
        this.libraries = libraries;
        this.debugCallback = debugCallback;
        this.keyword = keyword;
        this.globalVariables = globalVariables;
        this.parametersProperties = parametersProperties;
        this.options = options;
        // The name is resolved once, here, so the JUnit description shows only the last path
        // segment (e.g. Process) when a library knows the test, and the full path otherwise.
        this.description = Description.createTestDescription(getClass(), getKeywordDrivenTestName(keyword));
    }

    /* (non-Javadoc)
     * @see org.junit.runner.Runner#getDescription()
     */
    @Override
    public Description getDescription()
    {
        return description;
    }

    /* (non-Javadoc)
     * @see org.junit.runner.Runner#run(org.junit.runner.notification.RunNotifier)
     */
    @Override
    public void run(final RunNotifier notifier)
    {
        notifier.fireTestStarted(description);
        try
        {
            // Each runner drives its own Engine with a single-element test list, so one keyword
            // test maps to exactly one JUnit test.
            Engine engine = new Engine(libraries, Arrays.asList(keyword), options);
            RunResult runResult = engine.run(debugCallback, globalVariables, parametersProperties);
            // The engine reports failures in its result rather than by throwing; this turns the
            // first failed test into an exception so the catch below reports it to JUnit.
            runResult.throwExceptionForFirstFailedTest();
        }
        catch (Throwable t)
        {
            notifier.fireTestFailure(new Failure(description, t));
        }
        // Finished is fired on both the success and failure paths, so JUnit always sees a
        // started/finished pair.
        notifier.fireTestFinished(description);
    }

    /**
     * Gets the name of the keyword driven test for the full keyword path given.
     * 
     * @param keywordPath The test's path (e.g. a path to the test with libraries, folders and test names all joined by a '\'.
     * For example: Master\Booking\AddNewOrder\Process)
     * 
     * @return The name of the test (e.g. Process) or if the test is not found, returns keywordPath.
     */
    private String getKeywordDrivenTestName(String keywordPath)
    {
        // Libraries are searched in list order; the first library that knows the path supplies the
        // name, so duplicates in later libraries are ignored.
        for (KeywordLibrary keywordLibrary : libraries)
        {
            Keyword test = keywordLibrary.getKeywordDrivenTest(keywordPath);
            if (test != null)
            {
                return test.getName();
            }
        }
        // Falling back to the raw path keeps the description non-null when no library contains the
        // test.
        return keywordPath;
    }
}
