/*
 * Describes a keyword library folder that runs through the workbench, carrying the port, message
 * queue and logger that WorkbenchRunner uses. When the port is unknown, the runner launches the
 * workbench itself and finds its connection data through getTPXml or getConnectionInfo, both
 * resolved against the folder. Otherwise it connects to the given port directly.
 */
package com.borland.silk.keyworddriven.runner.workbench;

import com.borland.fastxd.sdk.common.basecomm.BasicMessageDispatchQueue;
import com.borland.silk.keyworddriven.engine.IKeywordLogger;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.KeywordLibraryKind;
import com.borland.silk.keyworddriven.engine.KeywordLoggerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Represents Keyword Library that should be executed by SilkTest Workbench.
 */
public class WorkbenchKeywordLibrary extends KeywordLibrary
{
    private final File folder;
    /**
     * UNKNOWN_PORT (-1) means no workbench is listening yet.
     */
    private final int port;
    
    /**
     * Null when the second constructor is used; it is passed unchanged to the dispatcher.
     */
    private final BasicMessageDispatchQueue messageDispatchQueue;
    private final IKeywordLogger logger;
    
    public static final String TP_XML = "TP.xml";
    public static final String CONNECTIONINFO_PROPS = "connectioninfo.properties";
    
    public static final int UNKNOWN_PORT = -1;

    public WorkbenchKeywordLibrary(File folder, int port, BasicMessageDispatchQueue messageDispatchQueue, IKeywordLogger logger)
    {
        super(KeywordLibraryKind.Workbench, folder);
        this.folder = folder;
        this.port = port;
        this.messageDispatchQueue = messageDispatchQueue;
        this.logger = logger;
    }

    /**
     * Fills in UNKNOWN_PORT, a null queue and a KeywordLoggerAdapter, so a runner for this library
     * starts its own workbench; the assert only fires when assertions are enabled.
     */
    public WorkbenchKeywordLibrary(KeywordLibraryKind kind, File folder)
    {
        this(folder, UNKNOWN_PORT, null, new KeywordLoggerAdapter());
        assert kind == KeywordLibraryKind.Workbench;
    }
    
    public int getPort()
    {
        return port;
    }
    
    /**
     * <p>
     * Returns the connection info read from <code>connectioninfo.properties</code>.
     * </p>
     *
     * @return The connection info, empty if the file does not exist.
     */
    public Map<String, String> getConnectionInfo()
    {
        Map<String, String> result;
        
        result = new HashMap<String, String>();
        
        final File connectionInfoFile = new File(folder, CONNECTIONINFO_PROPS);
        
        // A missing file yields an empty map, so WorkbenchConnectionInfo then returns null for
        // every value.
        if (!connectionInfoFile.exists())
        {
            return (result);
        }
        
        final Properties connectionInfoProperties = new Properties();
        
        try (FileInputStream in = new FileInputStream(connectionInfoFile.getAbsolutePath()))
        {
            connectionInfoProperties.load(in);
            
            // Copies into a plain map so callers get a Map of strings rather than the Properties
            // object.
            for (String key : connectionInfoProperties.stringPropertyNames())
            {
                result.put(key, connectionInfoProperties.getProperty(key));
            }
        }
        catch (IOException ex)
        {
            // If the properties cannot be read, return what was read so far
        }
        
        // If load throws, the copy loop never ran, so the map comes back empty.
        return (result);
    }
    
    public File getTPXml()
    {
        // Only builds the path; the file may not exist, and WorkbenchRunner checks exists() before
        // using it.
        return (new File(folder, TP_XML));
    }
    
    public BasicMessageDispatchQueue getMessageDispatchQueue()
    {
        return messageDispatchQueue;
    }
    
    public IKeywordLogger getLogger()
    {
        return logger;
    }
    
}
