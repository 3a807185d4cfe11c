package com.borland.silktest.jtf.internal;

import com.borland.silktest.recorder.project.persistance.IProjectContextSource;

import java.io.InputStream;

/**
 * Project settings in a resource on the class path, such as "silk4j.settings"; the working
 * directory is not searched.
 */
public class ClassPathProjectContextSource implements IProjectContextSource {

	private final String resourceName;

	public ClassPathProjectContextSource(String resourceName) {
		this.resourceName = resourceName;
	}

	/**
	 * Null when no such resource is on the class path.
	 */
	@Override
	public InputStream getStream() {
		// Resolved through the loader of this class, not the thread context loader. Every call
		// opens a new stream.
		return ClassPathProjectContextSource.class.getClassLoader().getResourceAsStream(resourceName);
	}

	@Override
	public String getName() {
		return resourceName;
	}
}
