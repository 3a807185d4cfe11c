/*
 * At bundle start, adds the keyword serializers to the shared NgProtocol instance; stop does
 * nothing.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.communication.NgProtocol;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator	implements BundleActivator 
{
	public void start( BundleContext context )	throws Exception 
	{
		// Register custom data type serializers
		KeywordDataTypeSerializers.register( NgProtocol.getInstance() );
	}
	
	public void stop( BundleContext context ) throws Exception 
	{
	}
}
