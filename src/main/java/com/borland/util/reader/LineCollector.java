/*
 * Splits incoming characters into lines and appends each finished line to a list supplied by the
 * caller. Carriage returns are dropped, so both "\r\n" and "\n" end a line at the newline.
 */
package com.borland.util.reader;

import java.util.List;

class LineCollector implements IOutputCollector {
    private final List<String> mLines;
    private StringBuffer mCurrentLine = new StringBuffer();

    LineCollector(List<String> lines) {
        mLines = lines;
    }

    public void collectCharacter(char character) {
        switch (character) {
            case '\r':
                break;
            // An empty line between two newlines is still added as "", so "a\n\nb" gives "a", ""
            // and then "b".
            case '\n':
                logLine(mCurrentLine.toString());
                resetCurrentLine();
                break;
            default:
                appendToCurrentLine(character);
                break;
        }
    }

    /**
     * Adds only a non-empty remainder and does not clear it. So "a\nb" yields "a" and "b", "a\n"
     * yields only "a", and a second flush would add "b" again.
     */
    public void flush() {
        if (! isCurrentLineEmpty()) {
            logLine(mCurrentLine.toString());
        }
    }

    private void resetCurrentLine() {
        mCurrentLine = new StringBuffer();
    }

    private void appendToCurrentLine(char ch) {
        mCurrentLine.append(ch);
    }

    private boolean isCurrentLineEmpty() {
        if (mCurrentLine.length() == 0) {
            return true;
        }
        else {
            return false;
        }
    }

    private void logLine(String line) {
        mLines.add(line);
    }
}
