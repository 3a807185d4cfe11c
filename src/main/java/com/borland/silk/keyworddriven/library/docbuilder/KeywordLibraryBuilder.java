package com.borland.silk.keyworddriven.library.docbuilder;

import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;
import com.borland.silk.keyworddriven.library.model.KeywordLibrary;
import com.borland.silk.keyworddriven.library.model.KeywordLibraryKind;
import com.borland.silk.keyworddriven.library.model.MetaInfo;

import java.io.StringWriter;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Builder for keyword libraries. This class helps building the XML document describing a keyword library.
 * A very basic scenario example is this:
 * 
 * Keyword lKeyword = new Keyword();
 * 
 * lKeyword.setName("simpleTest");
 * lKeyword.setImplemented(true);
 * 
 * lKeywordLibraryBuilder = new KeywordLibraryBuilder("SimpleTestingLibrary", kind);
 * lKeywordLibraryBuilder.addKeyword(lKeyword);
 * String lXML = lKeywordLibraryBuilder.toXML();
 */
public class KeywordLibraryBuilder 
{
	private KeywordLibrary library;
	
	/**
	 * Wraps an existing library rather than copying it.
	 */
	public KeywordLibraryBuilder(KeywordLibrary lib) {
	    this.library = lib;
	    // The return value is discarded; only any side effect of getQualifiedName on each keyword
	    // is kept.
	    for (Keyword kw : this.library.getKeyword()) {
	    	EngineModelReader.getQualifiedName(kw);
	    }
	}
	
	/**
	 * Helper constructor for building library no metaInfo etc required.
	 * @param kind of the library being built, e.g. SILK_TEST.
	 */
	public KeywordLibraryBuilder(KeywordLibraryKind kind) {
		// Name stays null, as do description and metaInfo.
		this(null, kind);
	}
	
	/**
	 * Helper constructor for building library no description or metaInfo required.
	 * @param name of the library being built.
	 * @param kind of the library being built, e.g. SILK_TEST.
	 */
	public KeywordLibraryBuilder(String name, KeywordLibraryKind kind){
		this(name, null, null, kind);
	}
	
	/**
	 * Constructor for a new Keyword Library.
	 * @param name of library supplied as library attribute.
	 * @param description of library supplied as library attribute.
	 * @param metaInfo meta information of the library.
	 * @param kind of the library being built, e.g. SILK_TEST.
	 */
	public KeywordLibraryBuilder(String name, String description, List<MetaInfo> metaInfo, KeywordLibraryKind kind){
		this.library = new KeywordLibrary();		
		this.library.setName(name);
		this.library.setDescription(description);
		if (metaInfo != null) {
			this.library.getMetaInfo().addAll(metaInfo);
		}
		this.library.setKind(kind);
	}
	
	/**
	 * Parses the XML string into a keyword with the provided keyword name, adds it to the library
	 * and sets its source.
	 * @return keyword id of newly added keyword.
	 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder#addKeyword(Keyword)
	 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder#addKeywordFromXmlString(String, String)
	 */
	public String addKeywordFromXmlStringWithSource(String keywordName, String keywordXml, String source) 
	{
		EngineModelReader reader = new EngineModelReader(keywordXml, keywordName);
		com.borland.silk.keyworddriven.engine.model.Keyword engineKeyword = reader.getKeyword();
		Keyword libraryModelKeyword = EngineModelReader.convert(engineKeyword);
		
		this.addKeyword(libraryModelKeyword);
		// Source is set after adding, which still works because the list holds the same instance.
		libraryModelKeyword.setSource(source);
		
		// Returns the id from the engine model, not from the converted library keyword.
		return EngineModelReader.getKeywordId(engineKeyword);
	}
	
	/**
	 * Identical to addKeywordFromXmlStringWithSource(String, String, String) except that
	 * the keyword is constructed from the XML string alone.
	 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder#addKeywordFromXmlStringWithSource(String, String, String)
	 */
	public String addKeywordFromXmlStringWithSource(String keywordXml, String source) 
	{
		EngineModelReader reader = new EngineModelReader(keywordXml);
		com.borland.silk.keyworddriven.engine.model.Keyword engineKeyword = reader.getKeyword();
		Keyword libraryModelKeyword = EngineModelReader.convert(engineKeyword);
		
		this.addKeyword(libraryModelKeyword);
		libraryModelKeyword.setSource(source);
		
		return EngineModelReader.getKeywordId(engineKeyword);
	}
	
	/**
	 * Parses the XML string into a keyword with the provided keyword name and adds it to the library.
	 * @return the added keyword
	 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder#addKeyword(Keyword)
	 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder#addKeywordFromXmlStringWithSource(String, String, String)
	 */
	public Keyword addKeywordFromXmlString(String keywordName, String keywordXml) 
	{
		EngineModelReader reader = new EngineModelReader(keywordXml, keywordName);
		com.borland.silk.keyworddriven.engine.model.Keyword engineKeyword = reader.getKeyword();
		Keyword libraryModelKeyword = EngineModelReader.convert(engineKeyword);
		
		this.addKeyword(libraryModelKeyword);
		return libraryModelKeyword;
	}
	
	/**
	 * Adds an explicitly given keyword to the library.
	 * @param name of the keyword e.g. "test" or "group.test".
	 * @param description of keyword.
	 * @return keyword that was added to the library, assign the implementation to it.
	 * @see com.borland.silk.keyworddriven.library.docbuilder.KeywordLibraryBuilder#addKeyword(Keyword)
	 */
	public Keyword addKeyword(String name, String description)
	{
		Keyword libraryModelKeyword = new Keyword();
		
		libraryModelKeyword.setName(name);
		libraryModelKeyword.setDescription(description);
		
		this.addKeyword(libraryModelKeyword);
		return libraryModelKeyword;
	}

	public Keyword addUnimplementedKeyword(Keyword keyword) {
		keyword.setImplemented(false);
		this.addKeyword(keyword);
		return keyword;
	}
	
	/**
	 * Adds an explicitly given keyword to the library.
	 */
	public void addKeyword(Keyword keyword)
	{
		// No check for duplicates; adding the same name twice gives two entries.
		this.library.getKeyword().add(keyword);
	}
	
	/**
	 * Adds an argument (no type information) explicitly to the given keyword.
	 * @param keyword Keyword to which the argument should be attached.
	 * @param argumentName Name of argument.
	 * @param out whether the argument is an output argument.
	 */
	public void addArgument(Keyword keyword, String argumentName, boolean out){
		FormalArgument lArgument = new FormalArgument();
		lArgument.setName(argumentName);
		lArgument.setOut(out);
		addArgument(keyword, lArgument);
	}
	
	public KeywordLibrary getKeywordLibrary() {
		return this.library;
	}
	
	/**
	 * Adds an argument explicitly to the given keyword. 
	 * @param keyword Keyword to which the argument should be attached.
	 * @param argument Argument to be added to the keyword.
	 */
    public void addArgument(Keyword keyword, FormalArgument argument) {
        keyword.getArgument().add(argument);
    }
	
	/**
	 * @return The keyword library formatted as an XML string. 
	 */
	public String toXML(){
		String result = "";
		try {
			JAXBContext context = JAXBContext.newInstance(KeywordLibrary.class);
			Marshaller lMarshaller = context.createMarshaller();
			// Formatted output makes the XML indented and line-broken rather than on one line.
			lMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);  
			StringWriter stringWriter = new StringWriter();
			lMarshaller.marshal(library, stringWriter);
			result = stringWriter.toString();
		} catch (JAXBException e) {
			throw new RuntimeException("The keyword library could not be written as XML", e);
		}
		return result;
	}
}
