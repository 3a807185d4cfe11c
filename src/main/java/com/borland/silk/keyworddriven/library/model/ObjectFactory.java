package com.borland.silk.keyworddriven.library.model;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * in the com.borland.silk.keyworddriven.library.model package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {
    
    /**
     * Create a new KeywordLibrary instance.
     *
     */
    public KeywordLibrary createKeywordLibrary() {
        return new KeywordLibrary();
    }
    
    /**
     * Create a new Keyword instance.
     *
     */
    public Keyword createKeyword() {
        return new Keyword();
    }

    /**
     * Create a new FormalArgument instance.
     *
     */
    public FormalArgument createFormalArgument() {
        return new FormalArgument();
    }

}
