package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.exceptions.VariableHasNoValueException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces ${name} references, resolving each variable's value recursively, so a value that refers
 * to itself never ends.
 */
public class VariablesResolver {

	/**
	 * Reluctant match: "${a}${b}" gives the two names a and b rather than "a}${b".
	 */
	private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{(.+?)\\}");

	private final String keyword;
	private final Variables variables;

	public VariablesResolver(String keyword, Variables variables) {
		this.keyword = keyword;
		this.variables = variables;
	}

	/**
	 * Throws VariableHasNoValueException as soon as a referenced variable has no value in local or
	 * global scope.
	 */
	public Object resolveVariables(String sourcestring) {
		Matcher m = VARIABLE_PATTERN.matcher(sourcestring);
		StringBuffer result = new StringBuffer();

		int hitCount = 0;
		int prefixLength = 0;
		Object lastVariableValue = null;

		while (m.find()) {
			String variable = m.group(1);
			lastVariableValue = variables.get(variable);
			if (lastVariableValue == null) {
				throw new VariableHasNoValueException(keyword, DebugContext.getInstance().getCurrentLine(),
						sourcestring);
			}
			Object resolvedValue = resolveVariables(String.valueOf(lastVariableValue));
			if (lastVariableValue instanceof String) {
				lastVariableValue = resolvedValue;
			}
			// The resolved text is quoted so $ and \ in values are kept literally by
			// appendReplacement.
			String resolved = resolvedValue.toString();
			m.appendReplacement(result, Matcher.quoteReplacement(resolved));

			if (hitCount == 0) {
				prefixLength = m.start();
			}
			hitCount++;
		}
		StringBuffer tailBuffer = new StringBuffer();
		m.appendTail(tailBuffer);
		String tail = tailBuffer.toString();

		// if we did some replacement and there was a variable at the beginning
		// of the command and from the rest again only the variable
		if (tail.length() == 0 && prefixLength == 0 && hitCount == 1) {
			// For exactly "${x}" the value object is returned rather than its string form, so
			// non-string values survive (a text value with its references resolved); "a${x}" or
			// "${x}${y}" give strings.
			return lastVariableValue;
		}

		result.append(tail);
		return result.toString();
	}
}
