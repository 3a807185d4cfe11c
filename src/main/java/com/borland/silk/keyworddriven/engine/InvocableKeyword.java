/*
 * Pairs a keyword with the library it came from, so the two travel together and compare as one
 * value. Equality and hashing both use the keyword and the library, so the same keyword from two
 * different libraries gives two distinct wrappers. The text form names the keyword and the library
 * kind.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.engine.model.Keyword;

/**
 * A wrapper for a keyword that needs to know which KeywordLibrary it came from.
 * The KeywordLibrary is used to find the runner able to run the keyword.
 */
public class InvocableKeyword {

    private KeywordLibrary library;
    private Keyword keyword;

    public InvocableKeyword(KeywordLibrary library, Keyword keyword) {
        this.library = library;
        this.keyword = keyword;
    }

    public KeywordLibrary getLibrary() {
        return library;
    }

    public Keyword getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return EngineModelReader.getKeywordId(keyword) + " [" + library.getKind() + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0. The keyword is folded in first and the library second, matching the
        // fields that equals compares.
        result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
        result = prime * result + ((library == null) ? 0 : library.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InvocableKeyword other = (InvocableKeyword) obj;
        // Two null keywords count as equal, and so do two null libraries; otherwise each field's
        // own equals decides.
        if (keyword == null) {
            if (other.keyword != null)
                return false;
        } else if (!keyword.equals(other.keyword))
            return false;
        if (library == null) {
            if (other.library != null)
                return false;
        } else if (!library.equals(other.library))
            return false;
        return true;
    }
}
