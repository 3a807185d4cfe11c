package com.borland.silktest.jtf.keyworddriven;

import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.GlobalVariables;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordLibraryKind;
import com.borland.silktest.jtf.SilkTestSuite;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.runner.Runner;
import org.junit.runners.model.RunnerBuilder;

/**
 * Create a list of Runners for each keyword driven test in the suite
 * 
 */
public class KeywordTestSuite extends SilkTestSuite
{
    private List<Runner> testRunnerList = new ArrayList<>(); // List of runners for each keyword

    /**
     * @param testClass
     * @param builder
     * @throws Exception
     */
    public KeywordTestSuite(Class<?> testClass, RunnerBuilder builder) throws Exception
    {
        // No child classes are passed; the children come from createTestRunners instead of the
        // builder.
        super(builder, testClass, new Class[0] );
        createTestRunners();
    }

    /**
     * @param testClass
     * @throws Exception
     */
    public KeywordTestSuite(Class<?> testClass) throws Exception
    {
        // The builder returns null for every class because this suite never asks it for runners;
        // all children are KeywordRunners.
        this(testClass, new RunnerBuilder()
        {
            public Runner runnerForClass(Class<?> testClass) throws Throwable
            {
                return null;
            }
        });
    }

    @Override
    protected List<Runner> getChildren()
    {
        // Returns the list filled by createTestRunners; before that call finishes it is empty.
        return testRunnerList;
    }

    /**
     * Create a list of Runners, and initialize the list with a new runner for each test  
     * @throws Exception Can't get information from the test class or can't create the runners
     */
    private void createTestRunners() throws Exception
    {
        // use file to create KeywordLibrary object:
        URL testClassLocation = getTestClass().getJavaClass().getProtectionDomain().getCodeSource().getLocation();
        // The code source is either a classes folder or a jar, and the branch below depends on
        // which.
        File testClassLocationAsFile = new File(testClassLocation.toURI());
        // The same location is loaded as a jar-kind keyword library, and it is the only library
        // handed to every runner.
        KeywordLibrary library = KeywordLibraryKind.Jar.createKeywordLibrary(testClassLocation.toURI());
        List<KeywordLibrary> libraries = new ArrayList<KeywordLibrary>();
        libraries.add(library);

        // get global variables and parameters
        GlobalVariables globalVariables = null;
        File parametersProperties = null;
        // From a folder both property files are taken by path; parametersProperties is set even if
        // the file does not exist, and is passed on as is.
        if (testClassLocationAsFile.isDirectory())
        {
            // from the extracted resources in the folder
            File globalVariablesProperties = new File(testClassLocationAsFile, Engine.GLOBAL_VARIABLES_PROPERTIES);
            globalVariables = new GlobalVariables(globalVariablesProperties);
            parametersProperties = new File(testClassLocationAsFile, Engine.PARAMETERS_PROPERTIES);
        }
        else
        {
            // From an archive only global variables are read; parametersProperties stays null, and
            // globalVariables stays null when the entry is absent.
            ZipFile zipFile = new ZipFile(testClassLocationAsFile);
            try
            {
                ZipEntry entry = zipFile.getEntry(Engine.GLOBAL_VARIABLES_PROPERTIES);
                if (entry != null)
                {
                    InputStream stream = zipFile.getInputStream(entry);
                    globalVariables = new GlobalVariables(stream);
                    stream.close();
                }
            }
            finally
            {
                // Closing the archive closes the entry stream as well.
                zipFile.close();
            }
        }

        // get globalvariables file from engine options:
        EngineOptions options = new EngineOptions.Builder().build();
        String globalVariablesFileFromOptions = options.getGlobalVariablesFile();
        // A null, empty or blank option value is ignored, leaving the variables found next to the
        // test classes.
        if ((globalVariablesFileFromOptions != null) && !"".equals(globalVariablesFileFromOptions.trim()))
        {
            File globalVariablesFile = new File(globalVariablesFileFromOptions);
            if (globalVariablesFile.exists())
            {
                // Variables from the options file come first and the earlier ones are added to
                // them, so this object, not the earlier one, becomes the base.
                GlobalVariables newGlobalVariables = new GlobalVariables(globalVariablesFile);
                // add the previously loaded gv's:
                newGlobalVariables.add(globalVariables);

                // When the options file does not exist, the previously loaded variables are kept
                // unchanged.
                globalVariables = newGlobalVariables;
            }
        }

        // get the list of keyword tests from the annotation on the suite:
        KeywordTests suiteKeywordTestsAnnotation = getTestClass().getJavaClass().getAnnotation(KeywordTests.class);
        // The suite class must carry @KeywordTests; without it the annotation is null and this
        // line throws.
        String[] tests = suiteKeywordTestsAnnotation.value();

        testRunnerList = new ArrayList<>();

        // now create the list of runners that need to get run:
        for (String test : tests)
        {
            // Runners are created in annotation order and all share the same libraries, variables,
            // parameters and options.
            testRunnerList.add(new KeywordRunner(libraries, null, test, globalVariables, parametersProperties, options));
        }
    }
}
