package com.borland.silk.keyworddriven.runner.silk4j;

import com.borland.silk.keyworddriven.engine.CommonUtils;
import com.borland.silk.keyworddriven.engine.EngineOptions;
import com.borland.silk.keyworddriven.engine.KeywordLibrary;
import com.borland.silk.keyworddriven.engine.SilkTestKeywordRunnerUtils;
import com.borland.silk.keyworddriven.library.model.MetaInfo;
import com.borland.silk.keyworddriven.runner.java.JavaRunner;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Silk4JRunner extends JavaRunner {

	public Silk4JRunner(KeywordLibrary library, EngineOptions options) {
		super(library, options);
	}

	@Override
	protected Collection<URL> getAdditionalClassLoaderURLs(KeywordLibrary library) {
		Set<URL> result = new HashSet<URL>();
		try {
			// The JTF jar is always added first, whether or not the file exists.
			File jtfJarFile = new File(SilkTestKeywordRunnerUtils.OA_HOME + File.separator + "JTF" + File.separator + "silktest-jtf-nodeps.jar");
			result.add(jtfJarFile.toURI().toURL());
			logMessage("[Internal Classpath Entries]");
			logMessage(jtfJarFile.getAbsolutePath());
			
			MetaInfo classPathMetaInfo = library.getMetaInfo("runtime.classpath");
			if (classPathMetaInfo != null) {
				addFilesFromMetaInfo(result, classPathMetaInfo.getValue());
			}
		} catch (MalformedURLException e) {
			// URLs collected before the MalformedURLException stay in the returned set; later
			// entries are skipped.
			e.printStackTrace();
		}
		return result;
	}

	private void addFilesFromMetaInfo(Set<URL> result, String classpath) throws MalformedURLException {
		if (CommonUtils.isNullOrEmpty(classpath)) {
			return;
		}
		List<String> classpathEntries = getClasspathEntriesAndResolveEnvVars(classpath);
		if (classpathEntries.isEmpty()) {
			logMessage("no additional classpath entry defined");
		} else {
			for (String classpathEntry : classpathEntries) {
				logMessage("found additional classpath entry: " + classpathEntry);
				//check if folder (ends with /* or \*)
				if ((classpathEntry.length() > 2) && (classpathEntry.toLowerCase().endsWith("/*") || classpathEntry.toLowerCase().endsWith("\\*"))) {
					File folder = new File(classpathEntry.substring(0, classpathEntry.length() - 1));
					if (folder.exists()) {
						List<File> jarFiles = CommonUtils.getAllFilesWithinFolder(folder, ".jar");
						for (File jarFile : jarFiles) {
							logMessage("add file to internal classpath: " + jarFile.getAbsolutePath());
							result.add(jarFile.toURI().toURL());
						}
					} else {
						// A missing folder is logged and skipped, and the remaining entries are
						// still processed.
						logMessage("add .jar files failed, folder is not exsiting: '" + folder.getAbsolutePath());
					}
				} else {
					logMessage("add file to internal classpath: " + classpathEntry);
					// Plain entries are added without checking that the file exists.
					result.add(new File(classpathEntry).toURI().toURL());
				}
			}
		}
	}

	private List<String> getClasspathEntriesAndResolveEnvVars(String classpath) {
		List<String> result = new ArrayList<String>();
		// For example, "\"C:\\a.jar\";%X%\\b.jar" splits into two entries; the quotes around the
		// first one are then removed.
		String[] classpathEntries = classpath.split(";");
		for (String classpathEntry : classpathEntries) {
			// Each quote becomes a space, and trim drops the ones at the ends; quotes inside an
			// entry are left as spaces.
			classpathEntry = classpathEntry.replace('"', ' ').trim();
			//resolve env variables e.g. %CLASSPATH% or environment variable
			String resolvedClasspathEntry = CommonUtils.resolveUsedEnvironmentVariables(classpathEntry);
			result.add(resolvedClasspathEntry);
		}
		return result;
	}

	@Override
	public String toString() {
		return "Silk4J";
	}

}
