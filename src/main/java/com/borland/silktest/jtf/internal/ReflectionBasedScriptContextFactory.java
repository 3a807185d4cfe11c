/*
 * Resolves a stack frame to a ScriptElement by loading the frame's class and finding declared
 * methods with the frame's method name. Annotations on those methods are mapped through
 * getScriptElementTypeForAnnotation from the base factory. A method's own annotations are checked
 * first, then same-signature methods declared by each superclass, from the nearest up to Object,
 * and the first match wins. Classes that cannot be loaded or linked yield ScriptElement.UNKNOWN.
 */
package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.common.internal.ScriptElement;
import com.borland.silktest.jtf.common.internal.ScriptElementType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Derives the {@link ScriptElement} of a stack trace element from the
 * annotations of the called method or of a base class method it overrides.
 */
public class ReflectionBasedScriptContextFactory extends AbstractScriptContextFactory {

  @Override
  protected ScriptElement findScriptElementWithAnnotation(
          StackTraceElement stackTraceElement) {
    try {
      String className = stackTraceElement.getClassName();
      Class<?> klass;
      try {
        klass = Class.forName(className);
      } catch (ClassNotFoundException e) {
        // The context class loader is the fallback for classes that the loader of this class
        // cannot see.
        klass = Thread.currentThread().getContextClassLoader().loadClass(className);
      }
      List<Class<?>> baseClasses = getBaseClasses(klass);
      for (Method method : klass.getDeclaredMethods()) {
        // A frame carries only a method name, not a signature. So every overload is tried in
        // declaration order, and an annotated overload can match even when a different one was
        // executing.
        if (method.getName().equals(stackTraceElement.getMethodName())) {
          ScriptElementType scriptElementType = getScriptElementFromAnnotations(method);
          if (scriptElementType != null)
            return new ScriptElement(scriptElementType, method.getName());
          for (Class<?> baseClass : baseClasses) {
            // Parameter types must match exactly. Interfaces are never searched, because
            // getBaseClasses follows only getSuperclass.
            Method overridenMethod = findMethod(baseClass, method.getName(), method.getParameterTypes());
            if (overridenMethod != null) {
              ScriptElementType scriptElementTypeFromOverridenMethod = getScriptElementFromAnnotations(overridenMethod);
              if (scriptElementTypeFromOverridenMethod != null)
                return new ScriptElement(scriptElementTypeFromOverridenMethod, method.getName());
            }
          }
        }
      }
    } catch (ClassNotFoundException e) {
      // Ignore it and return the unknown script element.
    } catch (LinkageError e) {
      // Ignore it and return the unknown script element.
    }
    // Reached when no method matches, or when loading or linking failed and the error was caught
    // above.
    return ScriptElement.UNKNOWN;
  }

  private Method findMethod(Class<?> klass, String methodName,
          Class<?>[] parameterTypes) {
    // Only methods declared by this exact class are searched. Inherited methods are reached
    // through the loop over each base class.
    for (Method m : klass.getDeclaredMethods()) {
      if (methodName.equals(m.getName())
              && Arrays.equals(parameterTypes, m.getParameterTypes())) {
        return m;
      }
    }
    return null;
  }

  private ScriptElementType getScriptElementFromAnnotations(Method method) {
    // The first annotation that maps to a non-null type wins, in the order reflection returns
    // them.
    for (Annotation annotation : method.getAnnotations()) {
      String annotationName = annotation.annotationType().getName();
      final ScriptElementType scriptElementType = getScriptElementTypeForAnnotation(annotationName);
      if (scriptElementType != null) {
        return scriptElementType;
      }
    }
    return null;
  }

  private List<Class<?>> getBaseClasses(Class<?> klass) {
    List<Class<?>> result = new ArrayList<Class<?>>();
    // The list runs from the nearest superclass up to and including Object. For Object itself or
    // an interface, it is empty.
    while ((klass = klass.getSuperclass()) != null) {
      result.add(klass);
    }
    return result;
  }

}
