/*
 * When the class loads, NLS fills each public static String field from the bundle named by
 * BUNDLE_NAME; the private constructor blocks instances.
 */
package com.borland.silk.keyworddriven.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.borland.silk.keyworddriven.internal.messages"; //$NON-NLS-1$
	
	/**
	 * Default keyword name; KeywordRecorderContext adds numeric suffixes to it.
	 */
	public static String KeywordRecorderContext_UntitledKeywordName;
	
	static
	{
		// initialize resource bundle
		NLS.initializeMessages( BUNDLE_NAME, Messages.class ); 
	}

	private Messages()
	{
	}
}
