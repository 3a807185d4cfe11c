package com.borland.silktest.jtf.internal;

import java.io.File;
import java.net.URL;

/**
 * Called by the ClassPathScanner for each resource found on the class path.
 */
public interface IClassPathVisitor {

	/**
	 * @param classPathEntry the class-path entry (folder or jar) the resource belongs to
	 * @param resource the resource found
	 */
	void accept(File classPathEntry, URL resource);
}
