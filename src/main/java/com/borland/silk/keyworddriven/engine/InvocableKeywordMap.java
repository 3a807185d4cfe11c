/*
 * Adapts KeywordMap to InvocableKeyword by reading names and groups from the wrapped keyword model
 * and library names from the owning library. An ambiguous name throws KeywordAmbiguousException
 * carrying the current debug line instead of picking a candidate.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.exceptions.KeywordAmbiguousException;
import com.borland.silk.keyworddriven.engine.model.EngineModelReader;

import java.util.List;

public class InvocableKeywordMap extends KeywordMap<InvocableKeyword>
{
	@Override
	public String getUnqualifiedName( InvocableKeyword keyword )
	{
		return EngineModelReader.getKeywordId( keyword.getKeyword() );
	}

	@Override
	public String getQualifiedName( InvocableKeyword keyword )
	{
		return EngineModelReader.getQualifiedName( keyword.getKeyword() );
	}

	@Override
	public InvocableKeyword handleAmbiguousKeywordName( String name, List<InvocableKeyword> filtered )
	{
		throw new KeywordAmbiguousException( name, filtered, DebugContext.getInstance().getCurrentLine() );
	}

	@Override
	public boolean hasGroup( InvocableKeyword candidate )
	{
		return EngineModelReader.hasGroup( candidate.getKeyword() );
	}

	/**
	 * Keywords are matched by name only; this override gives null for every keyword.
	 */
	@Override
	public String getId( InvocableKeyword keyword )
	{
		return null;
	}

	@Override
	public String getLibraryName( InvocableKeyword keyword )
	{
		// A keyword without a library yields a null library name.
		KeywordLibrary library = keyword.getLibrary();

		if( library != null )
		{
			return library.getLibraryName();
		}

		return null;
	}
}
