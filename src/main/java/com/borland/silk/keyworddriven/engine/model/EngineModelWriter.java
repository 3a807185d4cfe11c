package com.borland.silk.keyworddriven.engine.model;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Builds keyword model objects and serializes a keyword to XML.
 */
public class EngineModelWriter
{
	// Static methods
	
	public static InvokeKeyword createInvokeKeyword (Keyword keyword, Map<String, Object> parameterValues)
	{
		InvokeKeyword invokeKeyword = new InvokeKeyword();
		
		invokeKeyword.setGroup( keyword.getGroup() );		
		invokeKeyword.setName( keyword.getName() );
		invokeKeyword.setId( keyword.getId() );
		
		for ( FormalArgument formal : keyword.getArgument() )
		{
			ActualArgument argument = new ActualArgument();
			// Arguments with no value, or when the map is null, become a variable reference to the
			// formal name, for example "user" gives "${user}".
			Object actualValue = parameterValues == null ? null : parameterValues.get( formal.getName() );
			
			if ( actualValue == null )
			{
				argument.setValue( createVariableString( formal.getName() ) );
			}
			else
			{
				argument.setValue( actualValue.toString() );
			}
			
			invokeKeyword.getArgument().add( argument );
		}
		
		return invokeKeyword;
	}
	
	public static Keyword createKeyword( String name, List<String> formalArguments )
	{
		Keyword keyword = new Keyword();
		
		keyword.setName(name);
		
		for ( String formalArgument : formalArguments )
		{
			FormalArgument argument = new FormalArgument();
			argument.setName( formalArgument );
			keyword.getArgument().add( argument );
		}
		
		return keyword;
	}
	

	/* A variable is written using the syntax "${variable}". This
	 * routine returns a string with the correct syntax for the given variable name
	 * @param variableName The name of the variable for which the string is to be created
	 * @return The string with the correct syntax
	 */
	public static String createVariableString( String variableName )
	{
		return "${" + variableName + "}";
	}
	
	
	// Instance methods
	
	public String toXml( Keyword keyword )
	{
		try
		{
			JAXBContext jc = JAXBContext.newInstance(Keyword.class);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, true);
	
			StringWriter keywordXmlWriter = new StringWriter();
			marshaller.marshal(keyword, keywordXmlWriter);
			// Drops the first standalone="yes" from the XML declaration the marshaller writes.
			return alignWithXmlThatIsProducedByKeywordEditor(keywordXmlWriter.toString());
		}
		catch ( JAXBException e )
		{
			throw new RuntimeException( "Failed to create keyword xml", e );
		}
	}
	
	private String alignWithXmlThatIsProducedByKeywordEditor(String xml)
	{
		return xml.replaceFirst( "standalone=\"yes\"", "" );
	}	
}
