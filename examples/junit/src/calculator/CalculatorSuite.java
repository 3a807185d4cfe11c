package calculator;

import org.junit.runner.RunWith;

import com.borland.silktest.jtf.keyworddriven.KeywordTestSuite;
import com.borland.silktest.jtf.keyworddriven.KeywordTests;

/**
 * Runs two keyword-driven tests of the calculator example with JUnit; DivideByZeroTest fails on
 * purpose.
 */
@RunWith(KeywordTestSuite.class)
@KeywordTests({ "AverageTest", "DivideByZeroTest" })
public class CalculatorSuite
{
}
