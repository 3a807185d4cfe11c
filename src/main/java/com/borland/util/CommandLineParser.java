package com.borland.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that parses a command line.
 */
public class CommandLineParser {

    private final String inputCommandLine;

    private String executableNameHint;

    /**
     * Creates a parser for the given command line.
     *
     * @param inputCommandLine command line string to parse.
     */
    public CommandLineParser(String inputCommandLine) {
        this.inputCommandLine = inputCommandLine;
    }

    /**
     * Optional method to set the executable name hint. A command line that ends with this name (ignoring case) is
     * kept as a single part instead of being split.
     *
     * @param executableNameHint the executable name hint.
     */
    public void setExecutableNameHint(String executableNameHint) {
        this.executableNameHint = executableNameHint;
    }

    /**
     * Splits the command line into constituent arguments.
     * <p>
     * An argument is any text separated by spaces, unless the text is quoted (surrounded by double quote
     * characters).
     *
     * @return a list of command line arguments.
     */
    public List<String> splitArguments() {
        String commandLine = inputCommandLine;
        // An outer pair of quotes is dropped only when the line starts with two quotes and ends
        // with one. For example, ""C:\a b\x.exe" -v" becomes "C:\a b\x.exe" -v.
        if (commandLine.startsWith("\"\"") && commandLine.endsWith("\"")) {
            commandLine = commandLine.substring(1, commandLine.length() - 1).trim();
        }
        List<String> commandLineParts = new ArrayList<String>();

        // This check runs after the outer quotes are removed. A match keeps the whole line as one
        // part, so a path with spaces is not split.
        if (matchesExecutableNameHint(commandLine)) {
            commandLineParts.add(commandLine);
        }
        else {
            while (commandLine.length() > 0) {
                // Trimming on every pass means runs of spaces never yield empty parts. A quoted ""
                // still yields an empty part.
                commandLine = commandLine.trim();
                if (commandLine.isEmpty()) {
                    break;
                }

                final String[] nextWordAndRest = getNextWordAndRest(commandLine);
                commandLineParts.add(nextWordAndRest[0]);
                commandLine = nextWordAndRest[1];
            }
        }

        // Quoting is applied even to the single part kept by a hint match.
        return addQuotesToParamsContainingSemiColons(commandLineParts);
    }

    private boolean matchesExecutableNameHint(String commandLine) {
        // A null hint never matches. Otherwise the comparison is a case-insensitive suffix test on
        // the whole line.
        if (executableNameHint != null) {
            String lowerCaseCommandLine = commandLine.toLowerCase();
            String lowerCaseHint = executableNameHint.toLowerCase();
            if (lowerCaseCommandLine.endsWith(lowerCaseHint)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds quotes to arguments containing ';'.
     *
     * @param commandLineParts The list of arguments to check for ';'.
     * @return a new list with the arguments, those containing ';' surrounded by quotes.
     */
    private List<String> addQuotesToParamsContainingSemiColons(List<String> commandLineParts) {
        final List<String> quotedCommandLineParts = new ArrayList<String>(commandLineParts.size());

        for (String part : commandLineParts) {
            // ensure a part containing a ';' will have it surrounded by
            // quotes
            if (part.contains(";")) {
                // The parser strips quotes, so they are re-added only for parts containing ';',
                // e.g. a;b becomes "a;b".
                StringBuilder quotedPart = new StringBuilder();
                quotedPart.append("\"").append(part).append("\"");
                quotedCommandLineParts.add(quotedPart.toString());
            }
            else {
                quotedCommandLineParts.add(part);
            }
        }

        return quotedCommandLineParts;
    }

    /**
     * Get the next command line argument and the remainder of the command line as a string array.
     *
     * @param commandLine the command line to get next argument
     * @return a String array. The first element is the next command line argument extracted from {@code commandLine}.
     *         This value may be an empty string. The second element is the remain of {@code commandLine}. This value may
     *         be an empty string as well if the first element if the string array is the last element of
     *         {@code commandLine}.
     */
    private static String[] getNextWordAndRest(String commandLine) {
        // Quoted text runs to the next quote, with no escaping. Text right after the closing quote
        // starts a new argument, so "a"b yields a and b.
        if (commandLine.charAt(0) == '"') {
            int startPos = 1;
            int index = commandLine.indexOf('"', startPos);
            if (index == -1) {
                // no closing quote
                return new String[]{ commandLine.substring(startPos), "" };
            }
            else if (index == commandLine.length() - 1) {
                return new String[]{ commandLine.substring(startPos, index), "" };
            }
            else {
                return new String[]{ commandLine.substring(startPos, index), commandLine.substring(index + 1) };
            }
        }
        else {
            int index = commandLine.indexOf(' ');
            if (index == -1 || index == commandLine.length() - 1) {
                return new String[]{ commandLine, "" };
            }
            else {
                return new String[]{ commandLine.substring(0, index), commandLine.substring(index + 1) };
            }
        }
    }
}
