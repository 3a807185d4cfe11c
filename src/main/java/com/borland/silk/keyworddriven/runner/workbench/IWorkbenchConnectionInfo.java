/*
 * Supplies database and test-plan login values as strings, either from a decrypted TP.xml or from
 * a plain key/value map.
 */
package com.borland.silk.keyworddriven.runner.workbench;

public interface IWorkbenchConnectionInfo
{
    public String getDbServer();
    public String getDbName();
    public String getDbUser();
    public String getDbPwd();
    public String getDbType();
    public String getDbSchema();
    public String getDbPort();
    
    public String getTpUser();
    public String getTpPwd();
}
