/*
 * Loads a keyword or keyword-driven test from XML through JAXB into an engine Keyword, and offers
 * static helpers for keyword names and file types. Each constructor parses once and keeps the
 * result in the keyword field, which the instance methods then read or change. File input falls
 * back to the file name when the XML has no name and yields null on any failure. String and stream
 * input use an optional caller-supplied name and throw a RuntimeException on bad XML. The name
 * helpers build "group.name" forms or choose between id and name, and convert copies an engine
 * Keyword into the library model type.
 */
package com.borland.silk.keyworddriven.engine.model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

public class EngineModelReader
{
	/**
	 * Parsed root element; null when reading from a File failed.
	 */
	private Keyword keyword;
	
	/**
	 * The File overloads compare these against the lower-cased file name, so they must stay lower
	 * case.
	 */
	public static final String KEYWORD_SEQUENCE_FILE_EXT = ".kseq";
	public static final String KEYWORD_DRIVEN_TEST_FILE_EXT = ".kdt";
	
	/**
	 * The id wins when it is non-empty; otherwise the name is used, which may itself be null.
	 */
	public static String getKeywordId( Keyword keyword )
	{
		if ( keyword == null )
		{
			return null;
		}
		
		String result = keyword.getId();
		if ( result == null || result.isEmpty() )
		{
			result = keyword.getName();
		}
		
		return result;
	}
	
	public static String getQualifiedName( InvokeKeyword invoke )
	{
		if ( invoke == null )
		{
			return null;			
		}
		
		String result = "";
		
		// A non-empty id is taken as already qualified and is returned unchanged, without adding
		// the group.
		if ( invoke.getId() != null && !invoke.getId().isEmpty() )
		{
			result = invoke.getId();
		}
		else 
		{
			result = getQualifiedName( invoke.getGroup(), invoke.getName() );
		}
		
		return result;
	}
	
	/**
	 * Ignores the id and always joins group and name.
	 */
	public static String getQualifiedOrSequenceName( InvokeKeyword invoke )
	{
		if ( invoke == null )
		{
			return null;			
		}
		
		return getQualifiedName( invoke.getGroup(), invoke.getName() );
	}
	
	public static String getQualifiedName( Keyword keyword )
	{
		if ( keyword == null )
		{
			return null;
		}
		
		// The group and name come first; the id is used only when that yields null or "".
		String result = getQualifiedName( keyword.getGroup(), keyword.getName() );
		
		if ( result == null || result.isEmpty() )
		{
			result = keyword.getId();
		}
				
		return result;
	}

	public static String getQualifiedName( com.borland.silk.keyworddriven.library.model.Keyword keyword )
	{
		if ( keyword == null )
		{
			return null;
		}
		
		return getQualifiedName( keyword.getGroup(), keyword.getName() );
	}
	
	/**
	 * Joins with a dot only for a non-empty group, so "Web" and "Login" give "Web.Login", while a
	 * null or empty group returns the name, null included.
	 */
	public static String getQualifiedName( String keywordGroup, String keywordName )
	{
		String result = "";
		
		if ( keywordGroup != null && !keywordGroup.isEmpty() )
		{
			result = keywordGroup + "." + keywordName;
		}
		else
		{
			result = keywordName;
		}
		
		return result;
	}
	
	public static String getKeywordGroup( String keywordName )
	{
		// The dot is escaped because split takes a regex. Only the first two parts are read, here
		// and in getUnqualifiedKeywordName; a name without a dot has no group.
		String[] split = keywordName.split("\\.");
		
		if ( split.length == 1 )
		{
			return null;			
		}
		
		return split[0];
	}
	
	public static String getUnqualifiedKeywordName(String keywordName)
	{
		String[] split = keywordName.split("\\.");
		
		if ( split.length == 1 )
		{
			return keywordName;
		}
		
		return split[1];
	}

	public static boolean hasGroup( Keyword keyword )
	{
		// With no id, group "Web" and name "Login", this compares "Web.Login" with "Login" and
		// returns true; without a group both are "Login" and the result is false. A set id that
		// differs from the qualified name also returns true.
		String qualifiedName = getQualifiedName(keyword);
		String keywordId = getKeywordId(keyword);
		
		return !qualifiedName.equals(keywordId);
	}
	
	public static boolean isKeywordSequence( File file )
	{
		// Lower-casing lets "A.KSEQ" match; directories and missing files return false. The String
		// overload does not lower-case.
		String fileName = file.getName().toLowerCase();

		if ( file.isFile() ) 
		{
			return isKeywordSequence( fileName );
		}

		return false;
	}
	
	public static boolean isKeywordSequence( String fileName )
	{
		return fileName.endsWith( KEYWORD_SEQUENCE_FILE_EXT );
	}
	
	public static boolean isKeywordDrivenTest( File file )
	{
		String fileName = file.getName().toLowerCase();

		if ( file.isFile() ) 
		{
			return isKeywordDrivenTest( fileName );
		}

		return false;
	}
	
	public static boolean isKeywordDrivenTest( String fileName )
	{
		return fileName.endsWith( KEYWORD_DRIVEN_TEST_FILE_EXT );
	}
	
	/**
	 * Copies only group, name, id, description and each argument's name and out flag into new
	 * library objects.
	 */
	public static com.borland.silk.keyworddriven.library.model.Keyword convert( Keyword keyword )
	{
		com.borland.silk.keyworddriven.library.model.Keyword result = new com.borland.silk.keyworddriven.library.model.Keyword();
		
		result.setGroup( keyword.getGroup() );
		result.setName( keyword.getName() );
		result.setId( keyword.getId() );
		result.setDescription( keyword.getDescription() );
		
		for ( FormalArgument arg : keyword.getArgument() )
		{
			com.borland.silk.keyworddriven.library.model.FormalArgument argument = new com.borland.silk.keyworddriven.library.model.FormalArgument();
			argument.setName( arg.getName() );
			argument.setOut( arg.isOut() );
			result.getArgument().add( argument );
		}		
		
		return result;	
	}
	
	/**
	 * A null override keeps the value copied from the keyword.
	 */
	public static com.borland.silk.keyworddriven.library.model.Keyword convert( Keyword keyword, String name, String group, String description )
	{
		com.borland.silk.keyworddriven.library.model.Keyword result = convert(keyword);
		
		if ( name != null )
		{
			result.setName(name);
		}
		if ( group != null )
		{
			result.setGroup(group);
		}
		if ( description != null )
		{
			result.setDescription(description);
		}
		
		return result;
	}

	
	// Ctors
	
	public EngineModelReader( File file )
	{
		// Errors are swallowed here, so getKeyword may return null.
		keyword = read( file );
	}
	
	public EngineModelReader( String xmlString )
	{
	    keyword = read (xmlString);
	}

	public EngineModelReader( String xmlString, String keywordName )
	{
	    keyword = read (xmlString, keywordName);
	}

	
	public EngineModelReader( InputStream inputStream )
	{
        this (inputStream, null);
	}
	
	public EngineModelReader( InputStream inputStream, String keywordName )
	{
	    // The "\A" delimiter matches only at the start of input, so one token holds the whole
	    // stream. An empty stream gives "", which then fails to parse and throws.
	    Scanner s = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
	    String xmlString = s.hasNext() ? s.next() : "";
        keyword = read (xmlString, keywordName);
	}
		
	
	// Instance methods
	
	public Keyword getKeyword()
	{
		return keyword;
	}

	public String getKeywordId()
	{
		return getKeywordId (keyword);
	}

	/**
	 * Steps come first, then the after section, then the on-error section. The position counter
	 * restarts at zero for each section, so a reference is identified by its section and position
	 * together.
	 */
	public List<KeywordReference> getReferencedKeywords()
	{
	    List<KeywordReference> result = new ArrayList<KeywordReference>();
	        
		if (keyword != null)
		{
			int lineNumber = 0;
	        for (InvokeKeyword invokeKeyword : keyword.getInvokeKeyword())
	        {
	            KeywordReference reference = new KeywordReference (invokeKeyword, KeywordReference.Section.STEPS, lineNumber++);
	            result.add (reference);
	        }

			lineNumber = 0;
	        for (InvokeKeyword invokeKeyword : keyword.getAfterKeyword())
	        {
	            KeywordReference reference = new KeywordReference (invokeKeyword, KeywordReference.Section.AFTER, lineNumber++);
	            result.add (reference);
	        }

			lineNumber = 0;
	        for (InvokeKeyword invokeKeyword : keyword.getOnErrorKeyword())
	        {
	            KeywordReference reference = new KeywordReference (invokeKeyword, KeywordReference.Section.ON_ERROR, lineNumber++);
	            result.add (reference);
	        }
	        
		}
		
    	return result;
	}

	    /**
	     * Needs a loaded keyword. Only the unqualified name is looked up and replaced, the group
	     * is left alone, and names absent from the map stay as they are.
	     */
	    public void updateKeywordNames(Map<String, String> newKeywordNames)
	    {
	    	for (InvokeKeyword invokeKeyword : keyword.getInvokeKeyword())
	        {
	    		String newKeywordName = newKeywordNames.get(invokeKeyword.getName());
	    		if (newKeywordName != null)
	    		{
	    			invokeKeyword.setName(newKeywordName);
	    		}
	        }
	    	
	    	for (InvokeKeyword invokeKeyword : keyword.getAfterKeyword())
	        {
	    		String newKeywordName = newKeywordNames.get(invokeKeyword.getName());
	    		if (newKeywordName != null)
	    		{
	    			invokeKeyword.setName(newKeywordName);
	    		}
	        }
	    	
	    	for (InvokeKeyword invokeKeyword : keyword.getOnErrorKeyword())
	        {
	    		String newKeywordName = newKeywordNames.get(invokeKeyword.getName());
	    		if (newKeywordName != null)
	    		{
	    			invokeKeyword.setName(newKeywordName);
	    		}
	        }
	    }

	
	// Local
	
	private Keyword read (File file)
	{
		Keyword keyword = null;

		try
		{
			Unmarshaller unmarshaller = createUnmarshaller();
			try (InputStream inputStream = new FileInputStream(file))
			{
				keyword = (Keyword)unmarshal(unmarshaller, inputStream);
			}
			
			if (keyword.getName() == null)
			{
				// Drops the last extension, so "Login.kseq" becomes "Login". A name without a dot
				// makes substring throw, and the catch below turns that into a null result.
				String defaultName = file.getName().substring( 0, file.getName().lastIndexOf('.') );
				keyword.setName(defaultName);
			}
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		    return null;
		}
		
		return keyword;
	}
	
	private Keyword read (String xmlString)
	{
	    // By default, will not override the keyword name 
	    return read (xmlString, null);
	}
	
    private Keyword read (String xmlString, String keywordName)
	{
		Keyword keyword = null;

		try
		{
			Unmarshaller unmarshaller = createUnmarshaller();
			keyword = (Keyword)unmarshal(unmarshaller, new ByteArrayInputStream( xmlString.getBytes("UTF-8") ));
			
			// A name in the XML always takes precedence; the given name only fills a gap.
			if (keyword.getName() == null && keywordName != null)
			{
				keyword.setName(keywordName);
			}			
		}
		catch (Exception ex)
		{
		    String message = "Invalid XML for test or keyword";
		    // The name, when known, is added to the message to identify the failing document.
		    if (keywordName != null) message += " '" + keywordName + "'";
		    throw new RuntimeException (message, ex);
		}
		
		return keyword;
	}

	// Parses without DTDs or external entities
	private Object unmarshal (Unmarshaller unmarshaller, InputStream inputStream) throws JAXBException, XMLStreamException
	{
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		// A new factory is built on each call and its stream reader is passed to JAXB, so the
		// disabled features apply to every read.
		return unmarshaller.unmarshal(factory.createXMLStreamReader(inputStream));
	}
    
	private Unmarshaller createUnmarshaller() throws JAXBException
 	{
		// A new context bound to Keyword is built on every read.
		JAXBContext jc = JAXBContext.newInstance(Keyword.class);
		return jc.createUnmarshaller();
	}
}
