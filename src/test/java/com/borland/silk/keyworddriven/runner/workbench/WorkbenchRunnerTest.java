package com.borland.silk.keyworddriven.runner.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.borland.silk.keyworddriven.engine.Engine;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordProjectNotFoundException;
import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the Workbench library of examples/workbench through the engine against the stand-in
 * workbench host, which the build points the runner at (see the surefire settings in pom.xml).
 */
public class WorkbenchRunnerTest
{
    /**
     * This path is relative, so the tests must run with the project folder as working directory.
     */
    private static final File EXAMPLE = new File("examples/workbench");
    
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    
    @Test(timeout = 60000)
    public void runsSequencesAndHostKeywordsAndFailsOnAKeywordErrorOrAFailedVerification() throws IOException
    {
        // The stand-in's launcher under stubs/agent-home begins this log afresh at each start.
        final File log = new File("target/stw.log");
        final File library = copyLibrary("Shop");
        
        // The old log is deleted so that one left by an earlier run cannot satisfy the check at
        // the end.
        log.delete();
        
        // The result has one Throwable per named test, in the order the names are given; a passed
        // test gives null.
        final Throwable[] results = Engine.runTests(new String[] { new File(EXAMPLE, "suite").getPath(), "Workbench:" + library, "Order Total", "Out Of Stock", "Wrong Total" });
        
        assertNull(results[0]);
        assertTrue(results[1] instanceof LowLevelKeywordException);
        assertEquals("The item is out of stock", results[1].getMessage());
        // The test's keywords passed, but the host reported a failed verification.
        assertTrue(results[2] instanceof VerificationFailedException);
        assertTrue(results[2].getMessage().contains("The total shown is 40.00, not 42.50"));
        // The out value of the host's keyword came back through the sequence into the test.
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("keyword Print Receipt (line 1) with [42.50]"));
    }
    
    @Test(timeout = 60000, expected = KeywordProjectNotFoundException.class)
    public void failsOnAProjectTheHostDoesNotKnow() throws IOException
    {
        // This copy matches Shop except for the project name, so only the unknown name can cause
        // the failure.
        final File library = copyLibrary("Bakery");
        
        Engine.runTests(new String[] { new File(EXAMPLE, "suite").getPath(), "Workbench:" + library, "Order Total" });
    }
    
    /**
     * Copies the example library under the given project name.
     */
    private File copyLibrary(String project) throws IOException
    {
        // The folder is named after the project.
        final File library = temp.newFolder(project);
        
        // Only the top level is copied: Files.copy of a subfolder creates it empty. If
        // EXAMPLE/Shop is missing, listFiles returns null and the loop throws.
        for (File file : new File(EXAMPLE, "Shop").listFiles())
        {
            Files.copy(file.toPath(), new File(library, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        
        final File libraryXml = new File(library, "library.xml");
        // Every name="Shop" in library.xml is replaced, not only the first.
        Files.write(libraryXml.toPath(), new String(Files.readAllBytes(libraryXml.toPath()), StandardCharsets.UTF_8).replace("name=\"Shop\"", "name=\"" + project + "\"").getBytes(StandardCharsets.UTF_8));
        
        return library;
    }
}
