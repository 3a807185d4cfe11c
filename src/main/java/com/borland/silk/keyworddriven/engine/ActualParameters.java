/*
 * Binds a keyword's formal arguments to an invocation's actual argument strings.
 * getInvokeArguments produces the runtime values: it resolves ${...} references in inputs through
 * VariablesResolver and creates an OutParameter for each output. Each OutParameter is registered
 * in two maps, by actual text and by formal name. setOutParameterValue, getOutputParameters and
 * pushResultValuesToVariables read only those maps, so getInvokeArguments must run first. The
 * static helpers detect and extract ${name} references, and toString renders the arguments for the
 * log.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.engine.model.ActualArgument;
import com.borland.silk.keyworddriven.engine.model.EngineModelWriter;
import com.borland.silk.keyworddriven.engine.model.FormalArgument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActualParameters
{
    private static final String OUT_MARKER = "OUT: ";
    /**
     * The reluctant group stops at the first closing brace, so "${a}}" captures a.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\$\\{(.+?)\\}");
    
    
    private final List<FormalArgument> formalArguments;
    private final List<ActualArgument> actualArguments;
    private final Variables variables;
    private final VariablesResolver resolver;
    /**
     * Key is the actual argument text, such as ${result}. The value receives the keyword's output
     * and is pushed back to the caller's variable.
     */
    private final Map<String, OutParameter> outParametersByVariable = new HashMap<String, OutParameter>();
    /**
     * Key is the formal argument name, used when a composed keyword stores its output values.
     */
    private final Map<String, OutParameter> outParametersByArgumentName = new HashMap<String, OutParameter>();
    
    
    public ActualParameters(String keyword, List<FormalArgument> formalArguments, List<ActualArgument> actualArguments, 
                            Variables variables)
    {
        this.formalArguments = formalArguments;
        this.actualArguments = actualArguments;
        this.variables = variables;
        this.resolver = new VariablesResolver(keyword,variables);
    }
    
    public Object[] getInvokeArguments()
    {
        List<Object> result = new ArrayList<Object>();
        int idx = 0;
        for (FormalArgument formal : formalArguments) {
        	String parameterValue;
        	// A missing actual argument counts as "", and actual arguments beyond the formals are
        	// ignored.
        	if (idx < actualArguments.size()) {
	            ActualArgument actualArgument = actualArguments.get(idx);
	            parameterValue = actualArgument.getValue();
        	} else {
        		parameterValue = "";
        	}
            if (formal.isOut()) {
                OutParameter outParameter = new OutParameter();
                result.add(outParameter);
                
                // prepare for later retrieval
                outParametersByVariable.put(parameterValue, outParameter);
                outParametersByArgumentName.put(formal.getName(), outParameter);
            } else {
                Object actualArgumentValue = parameterValue;
                // Text without ${...} passes through as a String. Otherwise the resolver's result
                // is used, which need not be a String.
                if (containsVariables(parameterValue)) {
                    actualArgumentValue = resolver.resolveVariables(parameterValue);
                }
                result.add(actualArgumentValue);
            }
            idx ++;
        }
        // Returns null rather than an empty array when there are no formal arguments.
        return result.isEmpty() ? null : result.toArray(new Object[result.size()]);
    }
    
    public void setOutParameterValue(String name, Object value)
    {
    	// store value for the OutParameter
        OutParameter outParameter = outParametersByArgumentName.get(name);
        // Precondition: getInvokeArguments has run and name is an output formal. Otherwise no
        // OutParameter is found.
        outParameter.setValue(value);
    }
    
    public void pushResultValuesToVariables(Variables target)
    {
        for (Map.Entry<String, OutParameter> parameter : outParametersByVariable.entrySet()) {
        	// The helper returns the last match, so an actual argument ${a}${b} writes to b. Text
        	// without any reference gives a null name.
        	String variableName = getFirstVariableName(parameter.getKey());
            target.put(variableName, parameter.getValue().getValue());
        }
    }
    
    public Variables getVariables()
    {
        return variables;
    }

    /**
     * Output parameters are returned in formal order. Outputs not yet created by
     * getInvokeArguments are skipped, and the result is null when none exist.
     */
    public Object[] getOutputParameters()
    {
        List<Object> outputParameters = new ArrayList<Object>();
        for (FormalArgument formal : formalArguments) {
            if (formal.isOut()) {
                OutParameter outputParam = outParametersByArgumentName.get(formal.getName());
                if (outputParam != null) {
                    outputParameters.add(outputParam);
                }
            }
        }
        return outputParameters.isEmpty() ? null : outputParameters.toArray(new Object[outputParameters.size()]);
    }
    
    public String toString(boolean appendParenthesis)
    {
        StringBuilder argumentsBuilder = new StringBuilder();
        
        List<String> validArguments = new ArrayList<String>();
        // Only positions present in both lists are shown. Output arguments carry OUT_MARKER so
        // that the second pass strips it and skips resolution. Inputs are quoted before
        // resolution, so "${x}" is resolved with its quotes.
        for (int i = 0; i < formalArguments.size() && i < actualArguments.size(); i++) {
            FormalArgument formal = formalArguments.get(i);
            ActualArgument actual = actualArguments.get(i);
            String value = actual.getValue();
            if (!formal.isOut()) {
                validArguments.add("\"" + value + "\"");
            } else {
                validArguments.add(OUT_MARKER + value);
            }
        }        
        
        if (appendParenthesis) {
            argumentsBuilder.append("(");
        }

        Iterator<String> iterator = validArguments.iterator();
        while (iterator.hasNext()) {
            String argument = iterator.next();
            boolean isOut = argument.startsWith(OUT_MARKER);
            if (isOut) {
                argument = argument.substring(OUT_MARKER.length()); 
            } else if (containsVariables(argument)) {
                argument = resolver.resolveVariables(argument).toString();
            }
            
            // An empty output text is left out while its separator stays. For example, inputs a
            // and b around an empty output render ("a", , "b").
            if (argument != null && !argument.isEmpty()) {
                argumentsBuilder.append(argument);
            }
            
            if (iterator.hasNext()) {
                argumentsBuilder.append(", ");
            }
        }
        
        if (appendParenthesis) {
            argumentsBuilder.append(")");
        }
        
        return argumentsBuilder.toString();
    }

    @Override
    public String toString()
    {
        return toString(true);
    }

    public static boolean containsVariables(String string) {
        return getFirstVariableName(string) != null;
    }
    
    /**
     * Every match overwrites the result, so the name of the last ${...} is returned, or null when
     * there is none.
     */
    public static String getFirstVariableName(String string) {
        String result = null;
        Matcher m = VARIABLE_PATTERN.matcher(string);
        while(m.find()) {
          result = m.group(1);
        }
        return result;
    }
    
    public static String createVariableString(String variableName) {
        return EngineModelWriter.createVariableString(variableName);
    }
   
}
