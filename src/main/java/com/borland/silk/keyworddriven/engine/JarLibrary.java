/*
 * Builds a library's keyword lists from a location scanned by ClassFinder. Mid-level keyword XML
 * and keyword-driven test XML are parsed into Keyword objects, and keyword methods are converted
 * from the library model. Mid-level keywords appear both as sequences and in the full keyword
 * list, methods only in the full list, and tests only in the test list.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.engine.model.Keyword;
import com.borland.silk.keyworddriven.library.ClassFinder;
import com.borland.silk.keyworddriven.library.docbuilder.AbstractKeywordMethod;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JarLibrary extends KeywordLibrary
{
	private final List<Keyword> midLevelKeywords;
	private final List<Keyword> allJarLibKeywords;
	private final List<Keyword> jarLibKeywordDrivenTests;

	public JarLibrary( KeywordLibraryKind kind, File location )
	{
		super( kind, location );

		midLevelKeywords = new ArrayList<Keyword>();
		allJarLibKeywords = new ArrayList<Keyword>();
		jarLibKeywordDrivenTests = new ArrayList<Keyword>();

		try
		{
			ClassFinder finder = new ClassFinder( location, getClass().getClassLoader() );

			Map<String, String> midLevelKeywordXml = finder.getAllMidLevelKeywords();
			for( String keywordName : midLevelKeywordXml.keySet() )
			{
				String xmlString = midLevelKeywordXml.get( keywordName );

				// A keyword whose XML fails to parse is printed and skipped, so one bad entry does
				// not stop the rest from loading.
				try
				{
					Keyword keyword = new EngineModelReader( xmlString, keywordName ).getKeyword();

					midLevelKeywords.add( keyword );
					allJarLibKeywords.add( keyword );
				}
				catch( RuntimeException ex )
				{
					ex.printStackTrace();
				}
			}

			Map<String, String> tests = finder.getKeywordDrivenTests();
			for( String testName : tests.keySet() )
			{
				String xmlString = tests.get( testName );

				try
				{
					Keyword keyword = new EngineModelReader( xmlString, testName ).getKeyword();

					jarLibKeywordDrivenTests.add( keyword );
				}
				catch( RuntimeException ex )
				{
					ex.printStackTrace();
				}
			}

			for( AbstractKeywordMethod method : finder.getKeywordMethods() )
			{
				Keyword keyword = convertLibraryModelToEngineModel( method.createKeyword() );

				allJarLibKeywords.add( keyword );
			}
		}
		catch( SecurityException | IOException ex )
		{
			throw new RuntimeException( ex );
		}
	}

	/**
	 * Returns the internal list itself, so callers see the same list the constructor filled.
	 */
	@Override
	public Collection<Keyword> getAllKeywords()
	{
		return allJarLibKeywords ;
	}

	@Override
	public Collection<Keyword> getKeywordSequences()
	{
		return midLevelKeywords;
	}

	@Override
	public Collection<Keyword> getKeywordDrivenTests()
	{
		return jarLibKeywordDrivenTests;
	}
}
