/*
 * An unchecked exception whose message names the current OS, taken from the os.name property.
 */
package com.borland.util;

public class UnsupportedOperatingSystemException extends RuntimeException{

    public UnsupportedOperatingSystemException(){
        super("The operating system " + SystemUtil.getOperatingSystemName() + " is not supported");
    }
    
}
