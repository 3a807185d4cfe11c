package com.borland.silk.keyworddriven.engine.model;

/**
 * A step of a keyword together with the section it stands in and its index there.
 */
public class KeywordReference {

    public enum Section {
        STEPS,
        AFTER,
        ON_ERROR
    }

    private final InvokeKeyword invokeKeyword;
    private final Section section;
    /**
     * Index within its own section, starting at zero, so the same index can occur once per
     * section.
     */
    private final int line;

    public KeywordReference(InvokeKeyword invokeKeyword, Section section, int line) {
        this.invokeKeyword = invokeKeyword;
        this.section = section;
        this.line = line;
    }

}
