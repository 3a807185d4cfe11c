/*
 * Collects classpath locations from three sources: the context class loader's root resources, the
 * java.class.path property, and the Ant class loader's classpath when Ant is loaded. It reduces
 * them to existing canonical files and walks each one, calling the visitor's accept with the entry
 * and a URL for every file inside. Directories are walked recursively, and JAR files are read
 * entry by entry and reported with jar: URLs. A scanner skips any entry File it has already
 * scanned, across all of its calls. Failures for a single entry or resource are swallowed, and
 * that item is skipped.
 */
package com.borland.silktest.jtf.internal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Scans the resources of the classpath. The class path scanner calls the visit
 * method of a {@link IClassPathVisitor} for each resource that is found on the
 * classpath.
 */
public class ClassPathScanner
{

	/**
	 * Entries are added only after their scan finishes. Existing entries that are neither a JAR
	 * nor a directory are also recorded, without being visited. Lookup uses File equality of the
	 * path as given, so only the canonical entries from scanClassPath compare reliably.
	 */
	private final Set<File> classPathEntriesThatHaveAlreadyBeenScanned = new LinkedHashSet<File>();

	/**
	 * Scans the classpath for resources.
	 * 
	 * @param visitor the visitor that is notified for each resource that is
	 *            found on the class path
	 */
	public void scanClassPath(IClassPathVisitor visitor)
	{
		for (File classPathEntry : getClassPathEntries())
		{
			scanClassPathEntry(classPathEntry, visitor);

		}
	}

	private List<File> getClassPathEntries()
	{
		List<File> classPathEntries = new ArrayList<File>();
		// The sources are gathered in this order, and the canonicalizing step keeps the first
		// occurrence of each duplicate.
		classPathEntries.addAll(getClassPathEntriesFromContextClassLoader());
		classPathEntries.addAll(getClassPathEntriesFromClassPathSystemProperty());
		classPathEntries.addAll(getClassEntriesFromAntClassLoader());
		return getCanonicalFormOfExistingFiles(classPathEntries);

	}

	private List<File> getCanonicalFormOfExistingFiles(List<File> classPathEntries)
	{
		List<File> result = new ArrayList<File>();
		for (File classPathEntry : classPathEntries)
		{
			// Missing paths are dropped. Canonical forms merge spellings such as
			// "lib/../lib/a.jar" and "lib/a.jar" into one entry. An IOException skips only that
			// entry.
			if (classPathEntry.exists())
			{
				try
				{
					File canonicalFile = classPathEntry.getCanonicalFile();
					if (!result.contains(canonicalFile))
					{
						result.add(canonicalFile);
					}
				}
				catch (IOException e)
				{
				}
			}
		}
		return result;
	}

	private <T> List<T> toList(Enumeration<T> enumeration)
	{
		List<T> result = new ArrayList<T>();
		while (enumeration.hasMoreElements())
		{
			result.add(enumeration.nextElement());
		}
		return result;
	}

	private List<File> getClassPathEntriesFromContextClassLoader()
	{
		return getClassPathEntriesFromClassLoader(getContextClassLoader());
	}

	private List<File> getClassPathEntriesFromClassLoader(ClassLoader classLoader)
	{

		List<URL> urls;
		try
		{
			// An IOException gives an empty list, so the other two sources are still used.
			urls = toList(classLoader.getResources(""));
		}
		catch (IOException e)
		{
			return Collections.emptyList();
		}
		List<File> result = new ArrayList<File>();
		for (URL url : urls)
		{
			File converted = convertClassLoaderURL(url);
			// URLs that cannot be mapped to a local file are skipped.
			if (converted != null)
			{
				result.add(converted);
			}
		}
		return result;
	}

	private List<File> getClassPathEntriesFromClassPathSystemProperty()
	{
		String classPath = System.getProperty("java.class.path");
		return convertPathStringToFiles(classPath);
	}

	private List<File> convertPathStringToFiles(String classPath)
	{
		List<File> result = new ArrayList<File>();
		// File.pathSeparator is ";" or ":", and neither is special in a regex, so split treats it
		// literally. An empty property yields one "" entry, which does not exist and is filtered
		// out later.
		String[] classPathEntries = classPath.split(File.pathSeparator);
		for (String classPathEntry : classPathEntries)
		{
			result.add(new File(classPathEntry));
		}
		return result;
	}

	private List<File> getClassEntriesFromAntClassLoader()
	{
		List<File> result = new ArrayList<File>();

		Class<?> antClassLoaderClass = null;

		try
		{
			// A missing Ant class means the code is not running under Ant, and this source
			// contributes nothing.
			antClassLoaderClass = Class.forName("org.apache.tools.ant.AntClassLoader");
		}
		catch (ClassNotFoundException e1)
		{
		}

		if (antClassLoaderClass != null)
		{
			ClassLoader classLoader = getContextClassLoader();
			// The classpath is read only when the context loader is an AntClassLoader.
			// getClasspath is called reflectively, so Ant is not needed at compile time, and any
			// failure leaves classPath null.
			if (antClassLoaderClass.isAssignableFrom(classLoader.getClass()))
			{
				String classPath = null;
				try
				{
					classPath = (String)antClassLoaderClass.getMethod("getClasspath").invoke(classLoader);
				}
				catch (Throwable t)
				{
				}
				if (classPath != null)
				{
					result.addAll(convertPathStringToFiles(classPath));
				}
			}
		}
		return result;
	}

	private File convertClassLoaderURL(URL url)
	{
		URL fileSystemURL;
		// Protocols such as "bundleresource" or "bundleentry" are resolved through the Eclipse
		// FileLocator. All other URLs are used as they are.
		if (url.getProtocol().startsWith("bundle"))
		{
			fileSystemURL = resolveEquinoxBundleURL(url);
		}
		else
		{
			fileSystemURL = url;
		}

		if (fileSystemURL != null)
		{
			File result = null;
			try
			{
				// new File(URI) throws IllegalArgumentException for non-file URIs such as jar: or
				// http:. toURI throws URISyntaxException for URLs with unescaped characters like
				// spaces. Either case returns null.
				result = new File(fileSystemURL.toURI());
			}
			catch (URISyntaxException e)
			{
			}
			catch (IllegalArgumentException e1)
			{

			}
			return result;
		}
		else
		{
			return null;
		}
	}

	private URL resolveEquinoxBundleURL(URL url)
	{
		Method equinoxBundleResolveMethod;
		try
		{
			// FileLocator is looked up through this class's loader. If it is absent, the bundle
			// URL resolves to null and that entry is dropped.
			Class<?> fileLocatorClass = getClass().getClassLoader().loadClass(
					"org.eclipse.core.runtime.FileLocator");
			equinoxBundleResolveMethod = fileLocatorClass.getMethod("resolve", URL.class);
		}
		catch (Throwable t)
		{
			equinoxBundleResolveMethod = null;
		}

		URL result = null;
		if (equinoxBundleResolveMethod != null)
		{
			try
			{
				// resolve is static, so the target is null.
				result = (URL)equinoxBundleResolveMethod.invoke(null, url);
			}
			catch (Throwable t)
			{
				result = null;
			}
		}
		return result;
	}

	private ClassLoader getContextClassLoader()
	{
		return Thread.currentThread().getContextClassLoader();
	}

	/**
	 * Scans a single classpath entry for resources.
	 * 
	 * @param classPathEntry a classpath entry: this can either be the
	 *            <em>absolute</em> path of a directory or a JAR file.
	 * @param visitor the visitor that is notified for each resource that is
	 *            found on the class path
	 */
	public void scanClassPathEntry(File classPathEntry, IClassPathVisitor visitor)
	{
		// Null or missing entries return without being recorded as scanned.
		if (classPathEntry == null || !classPathEntry.exists())
		{
			return;
		}
		if (classPathEntriesThatHaveAlreadyBeenScanned.contains(classPathEntry))
		{
			return;
		}
		// A JAR is recognized by the ".jar" suffix alone, and the check is case-sensitive, so
		// "A.JAR" is not treated as a JAR.
		if (isJarFile(classPathEntry))
		{
			scanJarResources(classPathEntry, visitor);
		}
		else if (classPathEntry.isDirectory())
		{
			// The root is passed twice. The first argument stays fixed as the entry reported to
			// the visitor, while the second descends into subdirectories.
			scanFileSystemResources(classPathEntry, classPathEntry, visitor);
		}

		classPathEntriesThatHaveAlreadyBeenScanned.add(classPathEntry);
	}

	private boolean isJarFile(File classPathEntry)
	{
		return classPathEntry.getPath().endsWith(".jar");
	}

	private void scanFileSystemResources(File classPathEntry, File directoryToScan,
			IClassPathVisitor visitor)
	{
		if (directoryToScan == null || !directoryToScan.exists() || !directoryToScan.isDirectory())
		{
			return;
		}

		File[] files = directoryToScan.listFiles();
		// listFiles returns null on an I/O error, and that directory is skipped.
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			if (file.isDirectory())
			{
				scanFileSystemResources(classPathEntry, file, visitor);
			}
			else if (isJarFile(file))
			{
				// A JAR nested in a directory is scanned as its own entry and reported with itself
				// as the entry, not the directory.
				scanClassPathEntry(file, visitor);
			}
			else
			{
				URL url;
				try
				{
					url = file.toURI().toURL();
					visitor.accept(classPathEntry, url);
				}
				catch (MalformedURLException e)
				{

				}
				catch (IllegalArgumentException e)
				{

				}
			}
		}
	}

	private void scanJarResources(File jarFile, IClassPathVisitor visitor)
	{
		JarFile jar = null;
		try
		{
			// A JAR that cannot be opened is skipped, but the caller still records it as scanned.
			jar = new JarFile(jarFile);
		}
		catch (IOException e)
		{

		}
		if (jar != null)
		{
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements())
			{
				JarEntry entry = entries.nextElement();
				try
				{
					// The URL has the form "jar:file:/path/a.jar!/com/x/Y.class". Directory
					// entries, whose names end in "/", are reported as well.
					URL jarResourceURL = new URL("jar:" + jarFile.toURI().toURL() + "!/"
							+ entry.getName());
					visitor.accept(jarFile, jarResourceURL);
				}
				catch (MalformedURLException e)
				{

				}
				catch (IllegalArgumentException e)
				{

				}
			}
			try
			{
				// The JAR is closed after all its entries have been reported. A failure to close
				// is ignored.
				jar.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}
