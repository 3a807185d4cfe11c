package com.borland.silk.keyworddriven.runner.workbench;

import com.borland.fastxd.sdk.common.encryption.SilkDecrypter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>
 * Reads the content of a <code>TP.xml</code> to give access
 * to the used database connection parameters.
 * </p>
 */
public class TPXmlReader
    implements IWorkbenchConnectionInfo
{
    /**
     * <p>
     * Handles SAX events that appear while parsing the XML
     * file and extracts the values
     * </p>
     */
    private static class SAXElementHandler
        extends DefaultHandler
    {
        /**
         * Keyed by element qName; a repeated element name keeps only the value of its last
         * occurrence.
         */
        private final Map<String, String> elementValues = new HashMap<String, String>();
        /**
         * Text since the most recent element start; the parser may hand it over in several
         * characters() calls.
         */
        private final StringBuilder content = new StringBuilder();
        
        /* (non-Javadoc)
         * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            content.setLength(0);
        }
        
        /* (non-Javadoc)
         * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
         */
        @Override
        public void endElement(String uri, String localName, String qName)
        {
            // A container element ends after its children, so it stores the trimmed text seen
            // since its last child started.
            elementValues.put(qName, content.toString().trim());
        }

        /* (non-Javadoc)
         * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
         */
        @Override
        public void characters(char[] ch, int start, int length)
        {
            content.append(ch, start, length);
        }
        
        /**
         * <p>
         * Returns the read and decrypted elements from the XML file.
         * </p>
         *
         * @return The elements of the XML file.
         */
        public Map<String, String> getElementValues()
        {
            return elementValues;
        }
    }
    
    /**
     * Stays empty until parsing succeeds; the constructor either replaces it or throws.
     */
    private Map<String, String> elementValues = new HashMap<String, String>();
    
    /**
     * Reads, decrypts and parses the file eagerly, so every getter is a plain map lookup
     * afterwards.
     */
    public TPXmlReader(File file)
        throws IOException
    {
        if (file == null)
        {
            throw new NullPointerException();
        }
        
        // Rejects directories and missing paths before the file is opened.
        if (!file.isFile())
        {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        
        // Any failure from reading, decrypting or parsing is rethrown as IOException with the
        // cause attached.
        try
        {
            byte[] fileContent = readFile(file);
            
            // The bytes are turned into text with the platform default charset before decryption.
            final SilkDecrypter silkdecrypter = new SilkDecrypter(new String(fileContent));
            final String xmlContent = silkdecrypter.decrypt();
            
            final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // do not resolve external entities or DTDs
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // Together with the line above and below, the decrypted XML cannot pull in outside
            // files or DTDs.
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            final SAXParser parser = parserFactory.newSAXParser();
            final SAXElementHandler handler = new SAXElementHandler();
            
            // The decrypted text is re-encoded as UTF-8 for the parser, so a mismatched encoding
            // declaration may misread non-ASCII values.
            parser.parse(new ByteArrayInputStream(xmlContent.getBytes(Charset.forName("UTF-8"))), handler);
            elementValues = handler.getElementValues();
        }
        catch (Exception ex)
        {
            throw new IOException(ex);
        }
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbServer()
     */
    @Override
    public String getDbServer()
    {
        // Element names are the key constants of WorkbenchConnectionInfo; a missing element yields
        // null.
        return (elementValues.get(WorkbenchConnectionInfo.DB_SERVER));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbName()
     */
    @Override
    public String getDbName()
    {
        return (elementValues.get(WorkbenchConnectionInfo.DB_NAME));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbUser()
     */
    @Override
    public String getDbUser()
    {
        return (elementValues.get(WorkbenchConnectionInfo.DB_USER));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbPwd()
     */
    @Override
    public String getDbPwd()
    {
        return (elementValues.get(WorkbenchConnectionInfo.DB_PWD));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbType()
     */
    @Override
    public String getDbType()
    {
        return (elementValues.get(WorkbenchConnectionInfo.DB_TYPE));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbSchema()
     */
    @Override
    public String getDbSchema()
    {
        return (elementValues.get(WorkbenchConnectionInfo.DB_SCHEMA));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbPort()
     */
    @Override
    public String getDbPort()
    {
        return (elementValues.get(WorkbenchConnectionInfo.DB_PORT));
    }

    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getTpUser()
     */
    @Override
    public String getTpUser()
    {
        return (elementValues.get(WorkbenchConnectionInfo.TP_USER));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getTpPwd()
     */
    @Override
    public String getTpPwd()
    {
        return (elementValues.get(WorkbenchConnectionInfo.TP_PWD));
    }
    
    /**
     * <p>
     * Reads a file and returns it's content as byte array.
     * </p>
     *
     * @param file
     * <dl>
     * <dt>valid argument:</dt>
     * <dd>no <code>null</code> value</dd>
     * </dl>
     *
     * @return The file content
     *
     * @throws IOException Something went wrong while reading the file.
     */
    private byte[] readFile(File file)
        throws IOException
    {
        // Opened read-only and always closed in the finally block, even if reading fails.
        final RandomAccessFile f = new RandomAccessFile(file, "r");
        
        try
        {
            // Casting to int truncates for files of 2 GiB or more; such a length would not fit in
            // a byte array anyway.
            int length = (int) f.length();
            
            final byte[] data = new byte[length];
            
            // Blocks until the whole buffer is filled, or throws EOFException if the file shrinks
            // meanwhile.
            f.readFully(data);
            
            return (data);
        }
        finally
        {
            f.close();
        }
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Includes every element value, passwords among them, in the string.
        return (getClass().getSimpleName() + ": " + elementValues.toString());
    }
}
