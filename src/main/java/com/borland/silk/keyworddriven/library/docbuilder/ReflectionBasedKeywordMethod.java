/*
 * Builds the documentation entry for one Java method from reflection and annotations. It records
 * whether the method is public, and the group name from the declaring class's KeywordGroup
 * annotation. If the method carries a Keyword annotation, it also records the keyword name, method
 * name, description and base-state flag, the arguments, and a result when the return type is not
 * void. Argument names are chosen in this order: the runtime's parameter introspection (an
 * Argument annotation overrides the reflected name), then Argument annotations paired with
 * parameters by position, then generated names arg0, arg1 and so on.
 */
package com.borland.silk.keyworddriven.library.docbuilder;

import com.borland.silk.keyworddriven.OutParameter;
import com.borland.silk.keyworddriven.annotations.Argument;
import com.borland.silk.keyworddriven.annotations.Keyword;
import com.borland.silk.keyworddriven.annotations.KeywordGroup;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectionBasedKeywordMethod extends AbstractKeywordMethod {
    
    /**
     * Without a Keyword annotation, only the public flag and the possible group name are recorded,
     * and no arguments or result are added.
     */
    public ReflectionBasedKeywordMethod(Method method) {
        Class<?> declaringClass = method.getDeclaringClass();
        
        setIsPublic(Modifier.isPublic(method.getModifiers()));
        
        KeywordGroup groupAnn = declaringClass.getAnnotation(KeywordGroup.class);
        if (groupAnn != null) {
            String groupName = groupAnn.value();
            // An empty group value falls back to the declaring class's simple name, so the group
            // is never recorded as an empty string.
            if ("".equals(groupName)){
                groupName = declaringClass.getSimpleName();
            }
            setKeywordGroup(groupName);
        }
        
        Keyword keywordAnn = method.getAnnotation(Keyword.class);
        if (keywordAnn != null) {
            setKeywordName(keywordAnn.value());
            setMethodName(method.getName());
            
            String description = keywordAnn.description();
            // An empty description leaves the description as the base class holds it.
            if (description != null && !description.isEmpty()) {
                setDescription(description);
            }
            
            setIsBaseState(keywordAnn.isBaseState());
            
            Class<?>[] parameterTypes = method.getParameterTypes();
            
            // When the reflective parameter path succeeds, the annotation and generated-name
            // fallbacks below are skipped entirely.
            boolean handled = handleParametersJava8Style(method);
            if (!handled) {
                boolean handledFromAnnotation = false;
                List<Argument> args = new ArrayList<Argument>();
                for (Annotation[] anns : method.getParameterAnnotations()) {
                    for (Annotation ann : anns) {
                        if (ann instanceof Argument) {
                            args.add((Argument) ann);
                        }
                    }
                }
                // Annotations are counted over all parameters together, so this pairing only
                // happens when the counts agree. For example, (String a, @Argument("b") int b)
                // gives one annotation for two parameters and falls through to arg0 and arg1.
                if (args.size() == parameterTypes.length) {
					int i = 0;
					for (Argument arg : args) {
						addArgument(arg.value(), parameterTypes[i]);
						handledFromAnnotation = true;
						i++;
					}
				}
                
                if (!handledFromAnnotation && !handled) {
                    // Generated names follow the parameter position, e.g. arg0 and arg1 for a
                    // two-parameter method.
                    for (int i = 0; i < parameterTypes.length; i++) {
                        addArgument("arg" + i, parameterTypes[i]);
                    }
                }
            }
            
            // Any non-void return type, primitive or object, adds a result entry.
            if (!method.getReturnType().equals(void.class)){
                addResult();
            }
        }
    }

    /**
     * Introspects the parameters through a reflective call of Method.getParameters
     * where that method is available, picking up the parameter names and annotations.
     * Returns false if it is not available or the introspection fails.
     */
    private boolean handleParametersJava8Style(Method method) {
        // Looking the method up by name lets this class run on a runtime without
        // Method.getParameters; a missing method or a denied lookup returns false.
        Method getParametersMethod;
        try {
            getParametersMethod = method.getClass().getMethod("getParameters");
        }
        catch (SecurityException e) {
            return false;
        }
        catch (NoSuchMethodException e) {
            return false;
        }
        try {
            Object[] parameters = (Object[]) getParametersMethod.invoke(method);
            
            // Parameter.getName yields the source name only when the class was compiled with
            // -parameters; otherwise it yields synthetic names such as arg0.
            for (Object parameter : parameters) {
                Method getNameMethod = parameter.getClass().getMethod("getName");
                Method getTypeMethod = parameter.getClass().getMethod("getType");
                Method getAnnotationsMethod = parameter.getClass().getMethod("getAnnotations");
                String name = (String) getNameMethod.invoke(parameter);
                Class<?> type = (Class<?>) getTypeMethod.invoke(parameter);
                Annotation[] annotations = (Annotation[]) getAnnotationsMethod.invoke(parameter);
                addArgument(getParameterName(annotations, name), type);
            }
            return true;
        }
        catch (Exception e) {
            // Any failure during invocation or casting is reported as false, so the caller
            // switches to the annotation-based naming.
            return false;
        }
    }
    
    /**
     * Returns the value of the first Argument annotation with a non-empty value, or the reflected
     * name when there are no annotations or none qualifies.
     */
    private String getParameterName(Annotation[] anns, String defaultName) {
        if (anns == null) {
            return defaultName;
        }
        for (final Annotation ann : anns) {
            if (ann instanceof Argument) {
                final Argument arg = (Argument) ann;
                final String value = arg.value();
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
        }
        return defaultName;
    }
    
    private void addArgument(String name, Class<?> type) {
        // The comparison is by exact class, so only a parameter declared exactly as OutParameter
        // is marked as an output argument.
        addArgument(name, type == OutParameter.class);
    }
}
