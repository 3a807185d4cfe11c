package com.borland.silk.keyworddriven.library;

import java.net.URL;
import java.util.Set;

/**
 * Hands out the class loaders that load keyword libraries.
 */
public class ClassLoaderRegistry {

    /**
     * Each call gives a loader of its own, so closing it leaves other callers' loaders open. With
     * no parent, the loader delegates to the one of this program, so the library's classes see the
     * same annotations and OutParameter the keyword scan compares against.
     */
    public static CloseableURLClassLoader getClassLoader(Set<URL> urls, ClassLoader parent) {
        ClassLoader effectiveParent = parent != null ? parent : ClassLoaderRegistry.class.getClassLoader();
        // The set's iteration order becomes the URL search order; for a HashSet that order is
        // unspecified.
        return new CloseableURLClassLoader(urls.toArray(new URL[urls.size()]), effectiveParent);
    }
}
