/*
 * Saves a project context as an indented UTF-8 XML document and loads it back. Saving builds a
 * fresh DOM with createDocumentBuilder and lets XmlProjectWriter fill it with the option defaults
 * and a version string. A Transformer then serializes it to a stream, a file or a string. Loading
 * parses a source into a DOM with the same builder settings and hands the root element to
 * XmlProjectReader. Checked exceptions from files, parsing and XML setup are rethrown as
 * RuntimeException, and streams opened here are also closed here.
 */
package com.borland.silktest.recorder.project.persistance;

import com.borland.silktest.recorder.project.IProjectContext;
import com.borland.silktest.recorder.project.Messages;
import com.borland.silktest.recorder.project.ProjectContext;
import com.borland.util.VersionInfoProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ProjectSerializer {
    /**
     * Written by hand before the transformer output, which is told to omit its own declaration, so
     * the declaration appears exactly once and is followed by the platform line separator.
     */
    private static final String XML_HEADER_WITH_NEWLINE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + System.getProperty("line.separator");
    

    private final String versionMajorAndMinorNumber;

    public ProjectSerializer() {
        // Version string from VersionInfoProperties called with argument 2; this class only passes
        // it on to XmlProjectWriter.
        this(new VersionInfoProperties().getVersionNumber(2));
    }

    public ProjectSerializer(String versionNumber) {
        this.versionMajorAndMinorNumber = versionNumber;
    }

    public void saveProject(IProjectContext project, OutputStream outputStream, Map<String, Object> optionDefaultValues) {
        Document document = createXmlDocument(project, optionDefaultValues);

        // The caller's stream is written to but not closed here.
        writeDocumentToStream(outputStream, document);
    }

    /**
     * The file stream is opened and closed here; a missing directory or locked file comes out as a
     * RuntimeException.
     */
    public void saveProject(IProjectContext project, String file, Map<String, Object> optionDefaultValues) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        }
        catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        try {
            saveProject(project, outputStream, optionDefaultValues);
        }
        finally {
            // Closing in finally releases the file even when writing throws; a failing close is
            // ignored so that it cannot hide the original error.
            try {
                outputStream.close();
            }
            catch (IOException e) {
                // ignore this exception if we cannot close the stream
            }
        }
    }

    private Document createXmlDocument(IProjectContext project, Map<String, Object> optionDefaultValues) {
        Document document = createDocumentBuilder().newDocument();
        document.setXmlStandalone(true);
        // The writer gets the document both as node factory and as the parent node, so top-level
        // elements are appended directly to the document.
        XmlProjectWriter xmlWriter = new XmlProjectWriter(optionDefaultValues, this.versionMajorAndMinorNumber);
        xmlWriter.write(document, document, project);
        return document;
    }

    public String convertToXml(IProjectContext project, Map<String, Object> optionDefaultValues) {
        Document document = createXmlDocument(project, optionDefaultValues);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        writeDocumentToStream(outputStream, document);
        try {
            // Decodes with UTF-8, the encoding named in the handwritten header and the
            // transformer's default for XML output.
            return outputStream.toString("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // if this happens, something is wrong on the system, just return empty content
            return "";
        }
    }

    private void writeDocumentToStream(OutputStream outputStream, Document document) throws TransformerFactoryConfigurationError {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;

        try {
            transformer = transformerFactory.newTransformer();
        }
        catch (TransformerConfigurationException e1) {
            throw new RuntimeException(e1);
        }
        DOMSource source = new DOMSource(document);
        StreamResult result = new StreamResult(outputStream);
        try {
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets the indent width through a property understood by the Apache-based transformer
            // in the JDK; other transformers may ignore it.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            // The header bytes must reach the stream before transform writes the body; a failure
            // in either step is wrapped in one RuntimeException.
            outputStream.write(XML_HEADER_WITH_NEWLINE.getBytes(StandardCharsets.UTF_8));
            transformer.transform(source, result);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private DocumentBuilder createDocumentBuilder() {
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = null;
        try {
            // do not resolve external entities when parsing project files
            documentFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The same builder settings serve both the new documents used for saving and the
            // parsing done when loading.
            documentBuilder = documentFactory.newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        }
        return documentBuilder;
    }

    public ProjectContext loadProject(String file, Map<String, Object> optionDefaultValues) {
        FileProjectContextSource projectContextSource = new FileProjectContextSource(new File(file));
        // A null stream from the file source is reported as a file-not-found message naming the
        // path, before any parsing is attempted.
        if (projectContextSource.getStream() == null) {
            throw new RuntimeException(MessageFormat.format(Messages.ProjectSerializer_CouldNotLoadScriptFileNotFound, file));
        }
        return loadProject(projectContextSource, optionDefaultValues);
    }

    public ProjectContext loadProject(IProjectContextSource source, Map<String, Object> optionDefaultValues) {

        InputStream stream = null;
        Document document = null;
        try {
            stream = source.getStream();
            // parse reads the whole stream into a DOM, so the stream can be closed in finally
            // before the reader walks the document.
            document = createDocumentBuilder().parse(stream);
        }
        catch (IOException e1) {
            throw new RuntimeException(MessageFormat.format(Messages.ProjectSerializer_CouldNotLoadScriptFile, source.getName(),
                    e1.getLocalizedMessage()), e1);
        }
        catch (SAXException e2) {
            throw new RuntimeException(MessageFormat.format(Messages.ProjectSerializer_CouldNotLoadScriptFileInvalidContents,
                    source.getName(), e2.getLocalizedMessage()), e2);
        }
        catch (RuntimeException e3) {
            throw new RuntimeException(MessageFormat.format(Messages.ProjectSerializer_CouldNotLoadScriptFileInvalidContents,
                    source.getName(), e3.getLocalizedMessage()), e3);
        }
        finally {
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (IOException e) {
                    // ignore this exception if we cannot close the stream
                }
            }
        }

        XmlProjectReader reader = new XmlProjectReader(optionDefaultValues);
        // XmlProjectReader builds the ProjectContext from the root element, using the option
        // defaults.
        return reader.read(document.getDocumentElement());
    }
}
