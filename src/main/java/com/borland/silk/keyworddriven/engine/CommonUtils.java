package com.borland.silk.keyworddriven.engine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for strings, environment variable expansion and file discovery.
 */
public class CommonUtils 
{

	/**
	 * Check if a string is null or empty
	 * @param str {@link String}
	 * @return true if str is null or empty; false otherwise
	 */
	public static boolean isNullOrEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * Check if a string is not null or empty
	 * @param str {@link String}
	 * @return true if str is not null or empty; false otherwise
	 */
	public static boolean isNotEmpty(String str) {
		return !isNullOrEmpty(str);
	}

	/**
	 * Get the environment variable names between %% and replace with its real value if found in the system
	 * @param str The string containing maybe the environment variables
	 * @return The string with resolved real variable values if found, unresolvable variable names otherwise
	 */
	public static String resolveUsedEnvironmentVariables(String str) {
		// precondition
		if (!str.contains("%")) {
			return str;
		}

		// The limit -1 keeps trailing empty fragments, so an unpaired final % stays: "a%B" and
		// "a%" are kept as they are.
		String[] environmentVarFragments = str.split("%", -1);

		final StringBuilder result = new StringBuilder();

		for (int i = 0; i < environmentVarFragments.length; i++) {
			// With "x%HOME%y" the split gives [x, HOME, y], so index 1 is the variable name; a
			// last fragment at an uneven index follows an unpaired %.
			if (i % 2 == 1 && i < environmentVarFragments.length - 1) {
				// uneven numbers mean the fragment is wrapped by '%'
				final String envVarName = environmentVarFragments[i];
				final String resolvedEnvVar = System.getenv(envVarName);

				// Unset or empty variables are put back as %NAME%.
				if (isNotEmpty(resolvedEnvVar)) {
					result.append(resolvedEnvVar);
				} else {
					// cannot resolve the env var, keep it unresolved instead of throwing an exception
					result.append("%" + envVarName + "%");
				}
			} else if (i % 2 == 1) {
				result.append("%" + environmentVarFragments[i]);
			} else {
				result.append(environmentVarFragments[i]);
			}
		}
		return result.toString();
	}

	/**
	 * Get all files which matches the given filterForExtension within the current folder and its sub directories
	 * @param folder the parent folder
	 * @param filterForExtension only files which match this extension (file name ends) will be returned
	 * @return a list of all files which matches the given filterForExtension
	 */
	public static List<File> getAllFilesWithinFolderRecursive(File folder, String filterForExtension) {
		final List<File> allFiles = new ArrayList<>();
		File[] subDirectories = getSubDirsAndFindAllFilesWithinFolder(folder, filterForExtension, allFiles);
		if (subDirectories != null) {
			for (File subDirectory : subDirectories) {
				allFiles.addAll(getAllFilesWithinFolderRecursive(subDirectory, filterForExtension));
			}
		}
		return allFiles;
	}

	/**
	 * Get all files which matches the given filterForExtension within the current folder but not its sub directories
	 * @param folder the parent folder
	 * @param filterForExtension only files which match this extension (file name ends) will be returned
	 * @return a list of files which matches the given filterForExtension but only in current folder
	 */
	public static List<File> getAllFilesWithinFolder(File folder, String filterForExtension) {
		final List<File> result = new ArrayList<>();
		getSubDirsAndFindAllFilesWithinFolder(folder, filterForExtension, result);
		return result;
	}

	/**
	 * Adds matching entries of parentFolder to allFiles. Returns subdirectories whose names do not
	 * end with the extension or ".zip". A folder that cannot be listed gives null.
	 */
	private static File[] getSubDirsAndFindAllFilesWithinFolder(File parentFolder, String filterForExtension, List<File> allFiles) {
		final File[] matchingFiles = parentFolder.listFiles((current, name) -> name.endsWith(filterForExtension));
		if (matchingFiles != null) {
			allFiles.addAll(Arrays.asList(matchingFiles));
		}
		// current is the parent folder, so isDirectory tests the parent, not the entry; plain
		// files can be returned as subdirectories.
		return parentFolder.listFiles((current, name) -> current.isDirectory() && !name.endsWith(filterForExtension) && !name.endsWith(".zip"));
	}

}
