/*
 * Offers four calculator keywords in the group Calculator, marked by annotations for the keyword
 * engine: a sum returned as the result, a quotient set on an out parameter, a string equality
 * check and console output.
 */
package calculator;

import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.annotations.Argument;
import com.borland.silk.keyworddriven.annotations.Keyword;
import com.borland.silk.keyworddriven.annotations.KeywordGroup;

/**
 * Example keyword library: the engine calls these methods from the steps of keyword-driven tests.
 */
@KeywordGroup("Calculator")
public class CalculatorKeywords
{
	@Keyword(value = "Add", description = "Adds two whole numbers; the sum is the result.")
	public int add(@Argument("a") int a, @Argument("b") int b)
	{
		return a + b;
	}

	@Keyword(value = "Divide", description = "Divides a by b, which must not be zero.")
	public void divide(@Argument("a") int a, @Argument("b") int b, @Argument("quotient") OutParameter quotient)
	{
		// Checked first so the step fails with a message naming a, not with the
		// ArithmeticException that integer division by zero would raise.
		if (b == 0)
		{
			throw new IllegalArgumentException("Cannot divide " + a + " by zero");
		}
		// Integer division truncates toward zero, e.g. 7 / 2 sets 3.
		quotient.setValue(a / b);
	}

	@Keyword(value = "VerifyEquals", description = "Fails unless both values are equal.")
	public void verifyEquals(@Argument("expected") String expected, @Argument("actual") String actual)
	{
		if (!expected.equals(actual))
		{
			throw new IllegalStateException("Expected '" + expected + "' but was '" + actual + "'");
		}
	}

	@Keyword(value = "Print", description = "Prints the message.")
	public void print(@Argument("message") String message)
	{
		System.out.println(message);
	}
}
