package com.borland.util;

/**
 * A module name or command line pattern as the user typed it, for example "*\app.exe".
 */
public class Pattern {

    /** The pattern with an empty raw text, used where no pattern is set. */
    public static final Pattern EMPTY = new Pattern("");

    /**
     * Never null after construction, so getRawPattern and toString can be used without a null
     * check.
     */
    private final String rawPattern;

    /**
     * A null pattern is kept as the empty one.
     */
    public Pattern(String rawPattern) {
        this.rawPattern = rawPattern != null ? rawPattern : "";
    }

    public String getRawPattern() {
        return rawPattern;
    }

    /**
     * The raw text, so a pattern can be stored and read back as a plain string.
     */
    @Override
    public String toString() {
        return rawPattern;
    }
}
