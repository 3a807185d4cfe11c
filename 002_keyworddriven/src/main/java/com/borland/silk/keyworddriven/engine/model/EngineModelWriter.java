package com.borland.silk.keyworddriven.engine.model;

import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Builds Keyword models and marshals them to XML.
 */
public class EngineModelWriter {

	/**
	 * A parameter with no value, or a null map, gets a "${name}" placeholder naming the formal
	 * argument.
	 */
	public static InvokeKeyword createInvokeKeyword(Keyword keyword,
			Map<String, Object> parameterValues) {
		InvokeKeyword invoke = new InvokeKeyword();
		invoke.setGroup(keyword.getGroup());
		invoke.setName(keyword.getName());
		invoke.setId(keyword.getId());

		for (FormalArgument formal : keyword.getArgument()) {
			ActualArgument argument = new ActualArgument();
			Object actualValue = parameterValues == null ? null
					: parameterValues.get(formal.getName());
			if (actualValue == null) {
				argument.setValue(EngineModelWriter.createVariableString(formal
						.getName()));
			} else {
				argument.setValue(actualValue.toString());
			}
			invoke.getArgument().add(argument);
		}
		return invoke;
	}

	/**
	 * formalArguments must not be null; only names are set, so out flags keep their default.
	 */
	public static Keyword createKeyword(String name,
			List<String> formalArguments) {
		Keyword keyword = new Keyword();
		keyword.setName(name);

		for (String formalArgument : formalArguments) {
			FormalArgument argument = new FormalArgument();
			argument.setName(formalArgument);
			keyword.getArgument().add(argument);
		}
		return keyword;
	}

	public static String createVariableString(String variableName) {
		return "${" + variableName + "}";
	}

	/**
	 * Marshalls the keyword into a xml string. Throws an instance of
	 * RuntimeException on any marshalling error.
	 */
	public String toXml(Keyword keyword) {
		try {
			JAXBContext jc = JAXBContext.newInstance(Keyword.class);
			Marshaller marshaller = jc.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			StringWriter keywordXmlWriter = new StringWriter();
			marshaller.marshal(keyword, keywordXmlWriter);
			String result = keywordXmlWriter.toString();
			// Drops the first standalone="yes" from the XML declaration, leaving the rest of the
			// header unchanged.
			result = alignWithXmlThatIsProducedByKeywordEditor(result);
			return result;
		} catch (JAXBException e) {
			throw new RuntimeException("Failed to create keyword xml", e);
		}
	}
	
	private String alignWithXmlThatIsProducedByKeywordEditor(String xml) {
		return xml.replaceFirst("standalone=\"yes\"", "");
	}
}
