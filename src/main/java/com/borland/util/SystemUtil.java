/*
 * Reads JVM system properties to report the CPU architecture, the OS name and family, and the
 * JVM's native library directory; it also wraps Thread.sleep.
 */
package com.borland.util;

import java.io.File;

public class SystemUtil{
  
  public static String getProcessTypeString(){
    String osArch = System.getProperty("os.arch"); 
    // Only "amd64" is mapped to "x64"; other values are returned exactly as the JVM reports them.
    if ("amd64".equals(osArch)){
      return BINARY_IDENTIFIER_64BIT;
    }
    return osArch;
  }
  
  public static final String BINARY_IDENTIFIER_64BIT = "x64";
  public static final String BINARY_IDENTIFIER_32BIT = "x86";
  private SystemUtil(){}
  
  public static void sleep(int milliseconds){
    try{
      Thread.sleep(milliseconds);
    }catch (InterruptedException e){
      // An interrupt is rethrown unchecked, so callers need no catch; Thread.sleep has already
      // cleared the thread's interrupt flag.
      throw new RuntimeException(e);
    }
  }
  
  public static String getJvmBinPath(){
    return System.getProperty("sun.boot.library.path") + File.separator;
  }
  
  public static boolean isWindows() {
	return getOperatingSystemName().toLowerCase().contains("windows");
  }
  
  public static boolean isMacOs() {
	return getOperatingSystemName().toLowerCase().equals("mac os x");
  }
  
  public static String getOperatingSystemName() {
  	return System.getProperty("os.name");
  }
  
  public static String getPlatformIndependentToolName(String toolName){
    if (isWindows()){
      // Only Windows gets the ".exe" suffix; e.g. "adb" becomes "adb.exe".
      return toolName + ".exe";
    }
    return toolName;
  }
}
