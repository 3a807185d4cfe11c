/*
 * Holds variables loaded once from a properties file, a stream or a Properties object. Later
 * additions come only through add, which keeps existing values, so the first source wins.
 */
package com.borland.silk.keyworddriven.engine;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class GlobalVariables extends Variables
{
	private static final String NEW_LINE = System.getProperty( "line.separator" );

	public GlobalVariables( File propertiesFile )
	{
		super( null );

		// Calls the superclass method directly because this class overrides loadFromPropertiesFile
		// to do nothing.
		super.loadFromPropertiesFile( propertiesFile );
	}

	public GlobalVariables( InputStream stream )
	{
		super( null );

		super.loadFromInputStream( stream );
	}

	public GlobalVariables( Properties properties )
	{
		super( null );

		populate( properties );
	}

	@Override
	public void loadFromPropertiesFile( File propertiesFile )
	{
		// Ignored: global variables are only loaded by the constructors.
	}

	@Override
	public void put( String variable, Object value )
	{
		// Ignored: global variables are only added through add(),
		// which skips variables that are already members.
	}

	public void add( GlobalVariables source )
	{
		if( source != null )
		{
			for( String variable : source.keySet() )
			{
				// A key whose current value is null counts as absent and is filled from the
				// source.
				Object value = get( variable );

				if( value == null )
				{
					value = source.get( variable );

					putImpl( variable, value );
				}
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		// Two entries give '2 entries:' followed by one '  key: value' line each; no entries give
		// '0 entries'.
		builder.append( keySet().size() + " entries" + ( keySet().size() > 0 ? ":" + NEW_LINE : "" ) );

		for( String key : keySet() )
		{
			builder.append( "  " );
			builder.append( key );
			builder.append( ": " );
			builder.append( get( key ) );
			builder.append( NEW_LINE );
		}

		return builder.toString();
	}
}
