/*
 * Parses one KeywordLibrary from XML with JAXB, once, in the constructor, and keeps it for
 * getKeywordLibrary to return. Both constructors funnel into read, which turns off DTD and
 * external-entity support on a StAX reader before unmarshalling, and every failure surfaces as an
 * unchecked RuntimeException.
 */
package com.borland.silk.keyworddriven.library.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

public class LibraryModelReader {

    private KeywordLibrary    keywordLibrary;

    /**
     * The caller keeps ownership of the stream; it is not closed here.
     */
    public LibraryModelReader(InputStream is) {
        keywordLibrary = read(is);
    }

    public LibraryModelReader(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            keywordLibrary = read(fis);
        } catch (FileNotFoundException e) {
            // A missing file is rethrown unchecked, as is any other read failure.
            throw new RuntimeException(e);
        } finally {
            // Runs on success and on any failure thrown from read, so the file handle is released
            // either way.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public KeywordLibrary getKeywordLibrary() {
        return keywordLibrary;
    }

    /**
     * A parse failure of any kind is rethrown unchecked, with the parser's exception as cause.
     */
    private KeywordLibrary read(InputStream inputStream) {
        KeywordLibrary library = null;
        try {
            // parse without DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            // A root element that does not map to KeywordLibrary makes this cast throw, and the
            // catch below wraps that too.
            library = (KeywordLibrary) createUnmarshaller().unmarshal(xif.createXMLStreamReader(inputStream));
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return library;
    }

    private Unmarshaller createUnmarshaller() throws JAXBException {
        // A fresh context is built on each read, bound only to KeywordLibrary and the types it
        // reaches.
        JAXBContext jc = JAXBContext.newInstance(KeywordLibrary.class);
        return jc.createUnmarshaller();
    }
}
