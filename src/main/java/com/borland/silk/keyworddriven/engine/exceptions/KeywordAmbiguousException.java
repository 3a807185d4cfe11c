/*
 * Reports a keyword name that resolves to more than one implemented keyword. It stores the name
 * and the line for callers, and builds a message that lists every candidate. Each candidate is
 * shown by its qualified name, with the library kind and name added when the library has a name.
 */
package com.borland.silk.keyworddriven.engine.exceptions;

import com.borland.silk.keyworddriven.engine.InvocableKeyword;
import com.borland.silk.keyworddriven.engine.Messages;
import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.util.Iterator;
import java.util.List;

/**
 * Exception thrown if a keyword name matches more than one implemented keyword.
 */
public class KeywordAmbiguousException extends RuntimeException
{
    private String keyword;

    private int line;

    /**
     * Must be static because the constructor calls it inside the super(...) argument, before the
     * instance exists. For candidates A and B it yields 'A', 'B' with quotes and a separator only
     * between entries; an empty list yields an empty string.
     */
    private static String concatQualifiedNames(List<InvocableKeyword> candidates)
    {
        StringBuilder result = new StringBuilder();

        for (Iterator<InvocableKeyword> it = candidates.iterator(); it.hasNext();)
        {
            InvocableKeyword candidate = it.next();
            result.append("'");
            result.append(getDisplayName(candidate));
            result.append("'");
            if (it.hasNext())
            {
                result.append(", ");
            }
        }

        return result.toString();
    }

    public KeywordAmbiguousException(String name, List<InvocableKeyword> candidates, int line)
    {
        super(String.format(Messages.KeywordEngine_KeywordAmbiguousException, name, concatQualifiedNames(candidates)));
        this.keyword = name;
        this.line = line;
    }

    public String getKeyword()
    {
        return keyword;
    }

    /**
     * The library suffix is added only when the library name is non-null, e.g. Q becomes Q (K: L);
     * otherwise the bare qualified name is returned.
     */
    private static String getDisplayName(InvocableKeyword candidate)
    {
        Keyword keyword = candidate.getKeyword();
        String result = EngineModelReader.getQualifiedName(keyword);

        String libraryName = candidate.getLibrary().getLibraryName();
        if (libraryName != null)
        {
            result = result + " (" + candidate.getLibrary().getKind() + ": " + libraryName + ")";
        }

        return result;
    }

    public int getLine()
    {
        return line;
    }
}
