/*
 * Keyword Check in group SuiteSample: returns for the value "ok", and for any other value, null
 * included, throws IllegalStateException "Value was " plus the value.
 */
package com.borland.silktest.jtf.keyworddriven;

import com.borland.silk.keyworddriven.annotations.Argument;
import com.borland.silk.keyworddriven.annotations.Keyword;
import com.borland.silk.keyworddriven.annotations.KeywordGroup;

@KeywordGroup("SuiteSample")
public class SuiteKeywords
{
	@Keyword("Check")
	public void check(@Argument("value") String value)
	{
		if (!"ok".equals(value))
		{
			throw new IllegalStateException("Value was " + value);
		}
	}
}
