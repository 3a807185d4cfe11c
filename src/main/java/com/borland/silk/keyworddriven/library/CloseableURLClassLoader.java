package com.borland.silk.keyworddriven.library;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.jar.JarFile;

/**
 * CloseableURLClassLoader enhances the java URLClassLoader be supplying a close() method. close()
 * is not supported natively until Java 7.  This class uses the native close() where it exists, 
 * otherwise it implements close() by closing all the open JARs 
 * that the ClassLoader has open.
 */
public class CloseableURLClassLoader extends URLClassLoader {
    public CloseableURLClassLoader(URL[] urls) {
        super(urls);
    }
    
    public CloseableURLClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
    }

    @Override
    public void close() {
        try { 
            // Probes for close() by reflection; on a runtime that has it, the native close is
            // used.
            URLClassLoader.class.getDeclaredMethod("close");
            super.close();
        }
        catch (NoSuchMethodException e) { 
            // Fallback for runtimes without URLClassLoader.close.
            closeImpl();
        }
        catch (Exception e) {
            // closeImpl is best-effort.  If we fail to close, we fail to close.
        }
    }

    @SuppressWarnings("unchecked")
    private void closeImpl() {
        try {
            // Reaches into private JDK fields "ucp", "loaders" and "jar"; any change in their
            // layout or access rules makes this a no-op through the outer catch.
            Field ucpField = URLClassLoader.class.getDeclaredField("ucp");
            ucpField.setAccessible(true);
            Object urlClassPath = ucpField.get(this);
            
            Field loadersField = urlClassPath.getClass().getDeclaredField("loaders");
            loadersField.setAccessible(true);
            List<Object> loaders = (List<Object>) loadersField.get(urlClassPath);
            
            // A loader without a "jar" field, such as one for a directory, just fails here and is
            // skipped.
            for (Object loader : loaders) {
                try {
                    Field jarField = loader.getClass().getDeclaredField("jar");
                    jarField.setAccessible(true);
                    JarFile jarFile = (JarFile) jarField.get(loader);
                    jarFile.close();
                } catch (Exception e) {
                    // Run through the rest.
                }
            }
        }
        catch (Exception e) {
            // closeImpl is best-effort.  If we fail to close, we fail to close.
        }
    }
}
