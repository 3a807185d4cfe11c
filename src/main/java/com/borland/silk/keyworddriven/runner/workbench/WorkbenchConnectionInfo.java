/*
 * Serves connection values from a caller-supplied string map, using the key constants below.
 * WorkbenchRunner builds it from connectioninfo.properties when no TP.xml is found. TPXmlReader
 * uses the same constants as XML element names, so one key set serves both sources.
 */
package com.borland.silk.keyworddriven.runner.workbench;

import java.util.Map;

public class WorkbenchConnectionInfo
    implements IWorkbenchConnectionInfo
{
    /**
     * Kept by reference, not copied, so later changes to the caller's map show through the
     * getters; a null map makes every getter throw NullPointerException.
     */
    private Map<String, String> connectionInfo;
    
    /**
     * Each key must match a property name in connectioninfo.properties and an element name in
     * TP.xml exactly, including case, or the lookup finds nothing.
     */
    public static final String DB_TYPE = "tpDBType";
    public static final String DB_SERVER = "tpDBServer";
    public static final String DB_NAME = "tpDBName";
    public static final String DB_PORT = "tpDBPort";
    public static final String DB_SCHEMA = "tpDBSchema";
    public static final String DB_USER = "tpDBUser";
    public static final String DB_PWD = "tpDBPwd";
    public static final String TP_USER = "tpTPUser";
    public static final String TP_PWD = "tpTPPwd";
    public static final String TP_WORKINGDIR = "tpWorkingdir";
    
    public WorkbenchConnectionInfo(Map<String, String> connectionInfo)
    {
        super();
        this.connectionInfo = connectionInfo;
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbServer()
     */
    @Override
    public String getDbServer()
    {
        // Each getter returns null when its key is absent, and WorkbenchRunner then appends the
        // text null into the /connectioninfo argument.
        return (connectionInfo.get(DB_SERVER));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbName()
     */
    @Override
    public String getDbName()
    {
        return (connectionInfo.get(DB_NAME));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbUser()
     */
    @Override
    public String getDbUser()
    {
        return (connectionInfo.get(DB_USER));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbPwd()
     */
    @Override
    public String getDbPwd()
    {
        return (connectionInfo.get(DB_PWD));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbType()
     */
    @Override
    public String getDbType()
    {
        return (connectionInfo.get(DB_TYPE));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbSchema()
     */
    @Override
    public String getDbSchema()
    {
        return (connectionInfo.get(DB_SCHEMA));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getDbPort()
     */
    @Override
    public String getDbPort()
    {
        return (connectionInfo.get(DB_PORT));
    }

    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getTpUser()
     */
    @Override
    public String getTpUser()
    {
        return (connectionInfo.get(TP_USER));
    }
    
    /* (non-Javadoc)
     * @see com.borland.silk.keyworddriven.runner.workbench.IWorkbenchConnectionInfo#getTpPwd()
     */
    @Override
    public String getTpPwd()
    {
        // Last field of the joined argument WorkbenchRunner builds, in the order name, type,
        // server, port, schema, user, password, TP user, TP password.
        return (connectionInfo.get(TP_PWD));
    }
}
