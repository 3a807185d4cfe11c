package com.borland.silktest.jtf;

import java.io.File;
import java.security.CodeSource;

public class ClassContextProvider {

    /**
     * Returns the first class in the current call stack whose name does not start with com.borland.silktest.jtf.
     * or com.norberen.silktest.jtf.
     * This method climbs up the call chain until it finds a class that does not belong to the JTF package.
     * @see SecurityManager#getClassContext()
     * @return The class in the current call stack or null (for example if using getClassContext is not allowed).
     */
    public Class<?> getCallingClass() {
        // Null when a security manager cannot be created; in that case no caller can be found.
        Class[] classContext = getClassesFromCurrentCallStack();
        if (classContext != null) {
            for (Class clazz : classContext) {
                // The first non-JTF class from the top of the stack is returned, so calls passing
                // through several JTF classes still resolve to the user's class. If every frame is
                // in JTF, the result is null.
                if (!clazz.getName().startsWith("com.borland.silktest.jtf.")
                    && !clazz.getName().startsWith("com.norberen.silktest.jtf.")) {
                    return clazz;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    private Class[] getClassesFromCurrentCallStack() {
        try {
            return new RawClassContextProvider().getClassContext();
        } catch (SecurityException e) {
            // creating a security manager is not permitted
            return null;
        }
    }

    public File getClassPathEntryOfCallingClass() {
        Class<?> callingClass = getCallingClass();
        if (callingClass != null) {
            return getCodeLocation(callingClass);
        }
        return null;
    }

    private File getCodeLocation(Class<?> clazz) {
        try {
            // A class from the bootstrap loader can have no code source, which gives null here.
            final CodeSource codeSource = clazz.getProtectionDomain().getCodeSource();
            if (codeSource == null) {
                return null;
            }
            // Throwable is caught because URI conversion or the canonical path can fail in several
            // ways, for example with a non-file URL; every such failure means no location is
            // known.
            return new File(codeSource.getLocation().toURI()).getCanonicalFile();
        } catch (Throwable e) {
            // the code location cannot be resolved to a file
            return null;
        }
    }

    /**
     * Subclasses SecurityManager only to reach its protected getClassContext; it is never
     * installed. The constructor can throw SecurityException where creating one is forbidden.
     */
    private static class RawClassContextProvider extends SecurityManager {
        @Override
        public Class[] getClassContext() { //Expose protected method
            return super.getClassContext();
        }
    }

}
