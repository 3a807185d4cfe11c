/*
 * Offers reflection helpers that split class and package names, match types while treating
 * primitives like their wrappers, read a named field anywhere in an object's class hierarchy, and
 * call a method by name with arguments matched by their runtime types. Field lookups are cached
 * per runtime class in one static map shared by all callers, and that map is not synchronized.
 * Method calls search from the receiver's class up through its superclasses. Matching goes through
 * isAssignable, which accepts equal types, primitive/wrapper pairs and superclass chains, but not
 * interfaces.
 */
package com.borland.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectionHelper{      
    
    public static String getSimpleClassName(Class<?> cls){
        if (cls.isArray()){
            // Arrays recurse on their component type, so int[][] becomes "int[][]".
            return getSimpleClassName(cls.getComponentType()) + "[]";
        }

        String fullyQualifiedName = cls.getName();
        int lastDotIndex = fullyQualifiedName.lastIndexOf('.');
        // Classes in the default package have no dot and are returned whole.
        if (lastDotIndex < 0){
            return fullyQualifiedName;
        }
        else{
            return fullyQualifiedName.substring(lastDotIndex + 1);
        }
    }
    
    public static String getPackageName(Class<?> clsOwner){
        return getPackageName(clsOwner.getName());
    }

    public static String getPackageName(String clsName){
        int i = clsName.lastIndexOf('.');
        if (i < 0){
            return "";
        }
        else{
            return clsName.substring(0, i);
        }
    }    
        
    //===========================================================================================
    //Direct Java Helpers
    //===========================================================================================  
    
    private static boolean equalsPrimitiveType(Class<?> cls, Class<?> primitive){
        try{
            // Reads the static TYPE field that wrapper classes such as Integer declare;
            // Integer.TYPE equals int.class. A class without that field throws, and the exception
            // is swallowed as false.
            return (primitive.equals(cls.getField("TYPE").get(null)));
        }catch (Exception ex){
        }
        return false;
    }
    
    protected static boolean equalsRespectingPrimitive(Class<?> lhs, Class<?> rhs){
        if (lhs.equals(rhs)) return true;
        
        //special case for primitives:
        if (lhs.isPrimitive()){
            // TYPE is only looked up on the non-primitive side, so int and Integer match in either
            // argument order.
            return equalsPrimitiveType(rhs, lhs);
        }
        else if (rhs.isPrimitive()){
            return equalsPrimitiveType(lhs, rhs);
        }        
        return false;
    }
    
    protected static boolean isAssignable(Class<?> derivedCls, Class<?> baseCls){
        if (equalsRespectingPrimitive(derivedCls, baseCls)){
            return true; 
        }
        if (isDerivedFrom(derivedCls, baseCls)){
            return true;
        }
        return false;
    }
    
    protected static boolean isDerivedFrom(Class<?> derivedCls, Class<?> baseCls){
        derivedCls = NullCheck.checkNotNull(derivedCls);
        baseCls = NullCheck.checkNotNull(baseCls);
        
        //this implementation is strict (the same class returns false),
        //Class.isAssignableFrom would return true in this case
        if (derivedCls.equals(baseCls)){
            return false;
        }
        Class<?> currentCls = derivedCls;
        while(currentCls != null){
            if (currentCls.equals(baseCls)){
                return true;
            }
            currentCls = currentCls.getSuperclass();
        }
        return false;
    }    
    
    //===========================================================================================
    //Direct Java Helpers
    //===========================================================================================      
    private static Map<Class,Map<String,Field>> fieldMap = new HashMap<Class, Map<String, Field>>();
    
    public static Object getPrivateFieldValueInHierachy(Object o, String fieldName){
      return getPrivateFieldValueInHierachy(o, fieldName, null);
    }
    
    public static Object getPrivateFieldValueInHierachy(Object o, String fieldName, Class expectedType){
      Class<?> clazz = o.getClass();
      // A cached field is tried first; if reading it fails or its value doesn't fit expectedType,
      // the code goes on to a full scan of the hierarchy.
      Map<String,Field> classFieldMap = fieldMap.get(clazz);
      if (classFieldMap != null){
        Field field = classFieldMap.get(fieldName);
        if (field != null){
          try{
            Object result = field.get(o);
            // With a non-null expectedType, a null value is rejected, because && binds tighter
            // than ||.
            if (expectedType == null || result != null && expectedType.isAssignableFrom(result.getClass())){
              return result;
            }
          }catch (IllegalArgumentException ex){
          }catch (IllegalAccessException ex){
          }
        }
      }else{
        fieldMap.put(clazz,new HashMap<String,Field>());
      }

      while (clazz != null){
        try{
          Field[] fields = clazz.getDeclaredFields();
          for (int ii = 0;ii<fields.length;ii++){
            Field field = fields[ii];
            // The first field with this name wins, searching from the subclass up. If its value
            // doesn't fit expectedType, the scan goes on, so a same-named superclass field can
            // still be returned.
            if (field.getName().equals(fieldName)){
              field.setAccessible(true);
              // The cache key is the object's runtime class, not the declaring class that clazz
              // currently points at, so later lookups on the same class hit this entry.
              fieldMap.get(o.getClass()).put(fieldName,field);
              try{
                Object result = field.get(o);
                if (expectedType == null || result != null && expectedType.isAssignableFrom(result.getClass())){
                  return result;
                }
              }catch (IllegalArgumentException ex){
                return null;
              }catch (IllegalAccessException ex){
                return null;
              }
            }
          }
        }catch (Throwable ex){
        }
        clazz = clazz.getSuperclass();
      }
      return null;
    }    
    
    private ReflectionHelper(){
    }

    /**
     * Searches public methods, including inherited ones. An exception thrown by the called method
     * is passed to RuntimeExceptionUtil.throwRuntimeException.
     */
    public static Object invokePublicMethod(Object receiver,String methodName,Object ... args){
      return invokeMethodImpl(receiver,methodName,true,false,args);
    }

    /**
     * Searches the declared methods of each class up the hierarchy, private ones included. An
     * exception thrown by the called method is dropped and null is returned.
     */
    public static Object invokePrivateMethod(Object receiver,String methodName,Object ... args){
      return invokeMethodImpl(receiver,methodName,false,true,args);
    }

    /**
     * Returns the result of the first matching method it calls; void methods and a search with no
     * match both give null.
     */
    private static Object invokeMethodImpl(Object receiver,String methodName,boolean onlyPublic,boolean ignoreExceptions,Object ... args){
      InvocationTargetException ite = null;
      Class<?> c = receiver.getClass();
      while (c != null){
        try{
          Method matchingMethod = getMatchingMethod(methodName,c,onlyPublic,args);
          if (matchingMethod != null){
            return matchingMethod.invoke(receiver,args);
          }
        }catch (InvocationTargetException x){
          ite = x;
          // getMethods also holds the inherited public methods, so the superclasses would find
          // and invoke the same method again.
          if (onlyPublic){
            break;
          }
        }catch (Throwable x){
        }
        c = c.getSuperclass();
      }
      // Only the last InvocationTargetException seen is kept.
      if (ite != null && !ignoreExceptions){
        RuntimeExceptionUtil.throwRuntimeException(ite.getTargetException());
      }
      return null;
    }

    private static Method getMatchingMethod(String methodName,Class<?> clazz,boolean onlyPublic,Object ... args){
      // getMethods returns all public methods, inherited ones included; getDeclaredMethods returns
      // only this class's own methods, any visibility, which is why setAccessible is needed below.
      Method[] methods = onlyPublic ? clazz.getMethods() : clazz.getDeclaredMethods();
      for (Method method : methods){
        // With overloads, the first fitting method in the array that reflection returns is used.
        if (method.getName().equals(methodName) && parameterTypesMatch(method,args)){
          if (!onlyPublic){
            method.setAccessible(true);
          }
          return method;
        }
      }
      return null;
    }

    private static boolean parameterTypesMatch(Method method,Object ... args){
      Class<?>[] parameterTypes = method.getParameterTypes();
      if (args.length == parameterTypes.length){
        for (int i=0;i<parameterTypes.length;i++){
          // Boxed arguments fit primitive parameters, e.g. an Integer for an int. A null argument
          // makes getClass throw; invokeMethodImpl catches that, so the class yields no match.
          if (!isAssignable(args[i].getClass(),parameterTypes[i])){
            return false;
          }
        }
        return true;
      }
      return false;
    }
}
