/*
 * Converts a library Keyword to and from the communication stream as a fixed sequence of fields:
 * id, group, name, description, implemented flag, base-state flag, source, and the formal argument
 * list. serialize and deserialize must keep the same field order. Null strings are written as "",
 * so after a round trip they come back empty rather than null.
 */
package com.borland.silk.keyworddriven.internal;

import com.borland.fastxd.sdk.common.basecomm.serialization.CommInputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.CommOutputStream;
import com.borland.fastxd.sdk.common.basecomm.serialization.ISerializer;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;

import java.io.IOException;
import java.util.List;

public class KeywordSerializer implements ISerializer
{
	@Override
	public short getDataType()
	{
		return 123;
	}
	
	@Override
	public Class getSupportedClass()
	{
		return Keyword.class;
	}
	
	@Override
	public void serialize( Object o, CommOutputStream cos ) throws IOException
	{
		Keyword keyword = (Keyword)o;
		cos.serialize( replaceNullWithEmptyString(keyword.getId()) );
		cos.serialize( replaceNullWithEmptyString(keyword.getGroup()) );
		cos.serialize( replaceNullWithEmptyString(keyword.getName()) );
		cos.serialize( replaceNullWithEmptyString(keyword.getDescription()) );
		// The two booleans are written at this position and read back as Boolean at the same
		// position.
		cos.serialize( keyword.isImplemented() );
		cos.serialize( keyword.isIsBaseState() );
		cos.serialize( replaceNullWithEmptyString(keyword.getSource()) );
		// The list is handed to the stream as one value, and deserialize reads it back as a single
		// object.
		cos.serialize( keyword.getArgument() );
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object deserialize( CommInputStream cis ) throws IOException
	{
		String keywordId = (String)cis.deserialize();
		String group = (String)cis.deserialize();
		String name = (String)cis.deserialize();
		String description = (String)cis.deserialize();
		boolean isImplemented = (Boolean)cis.deserialize();
		boolean isBaseState = (Boolean)cis.deserialize();
		String source = (String)cis.deserialize();
		List<FormalArgument> arguments = (List<FormalArgument>)cis.deserialize();
		
		Keyword result = new Keyword();
		result.setId( keywordId );
		result.setGroup( group );
		result.setName( name );
		result.setDescription( description );
		result.setImplemented( isImplemented );
		result.setIsBaseState( isBaseState );
		result.setSource( source );
		
		// A null list is tolerated; its elements are added to the new keyword's own argument list.
		if ( arguments!=null )
		{
			for ( FormalArgument argument : arguments )
			{
				result.getArgument().add( argument );
			}
		}
		
		return result;
	}
	
	private String replaceNullWithEmptyString(String str)
	{
		return str == null ? "" : str;
	}
}
