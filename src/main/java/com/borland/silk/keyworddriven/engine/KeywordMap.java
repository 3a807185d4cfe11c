package com.borland.silk.keyworddriven.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generic map of Keywords, which can look up keywords either by name, or qualified name.
 * @param <T> the type of the Keyword, which may be com.borland.silk.keyworddriven.engine.model.Keyword or
 * com.borland.silk.keyworddriven.library.model.Keyword from the SilkKeyDriven.xsd file
 */
public abstract class KeywordMap<T> {
   private static final String NEW_LINE = System.getProperty("line.separator");
   /**
    * Several keywords may share an unqualified name, for example across groups or libraries. Each
    * list keeps insertion order.
    */
   private final Map<String,List<T>> keywordsByName = new HashMap<String,List<T>>();
   private final Map<String,T> keywordsByQualifiedName = new HashMap<String,T>();
   private final Map<String,T> keywordsById = new HashMap<String, T>();

   /**
    * @param keyword any subclass instance as passed to {@link #get(String)} and {@link #remove(Object)}
    */
   public void put(T keyword) {
      String unqualifiedName = getUnqualifiedName(keyword);
      String qualifiedName = getQualifiedName(keyword);
      String id = getId(keyword);
      putKeywordByName(unqualifiedName, keyword);
      // The qualified-name index holds only keywords whose qualified name differs from the plain
      // name. A keyword without a group is found through keywordsByName alone.
      if (!unqualifiedName.equals(qualifiedName)) {
         keywordsByQualifiedName.put(qualifiedName, keyword);
      }
      // Keywords with a null or empty id are not indexed by id.
      if (id != null && !id.isEmpty()) {
         keywordsById.put(id, keyword);
      }
   }

   /**
    * @param name the unqualified name (without group), or the qualified name (with group)
    * @return the single instance matching the given name, the result of
    * {@link #handleAmbiguousKeywordName(String, List)} if several match, or null if none matches
    * @see #getQualifiedName(Object)
    * @see #getUnqualifiedName(Object)
    */
   public T get(String name) {
      List<T> all = getAll(name);
      if (all.size() == 1) {
         return all.get(0);
      } else if (all.size() > 1) {
         return handleAmbiguousKeywordName(name, all);
      }
      return null; // not found
   }

   /**
    * @param id the id of the keyword
    * @return the instance whose id matches the given Id
    */
   public T getById(String id) {
      return keywordsById.get(id);
   }

   /**
    * @param name the unqualified name (without group), or the qualified name (with group)
    * @return the list of instances which tie for the best match for the given name. If the name is qualified then the
    * list will contain at most one element, which is the instance whose {@link #getQualifiedName(Object) qualified name}
    * matches the given name. If the name is unqualified then the list all instances whose
    * {@link #getUnqualifiedName(Object) unqualified name} matches the given name
    * @see #getQualifiedName(Object)
    * @see #getUnqualifiedName(Object)
    */
   public List<T> getAll(String name) {
      // name can be qualified or unqualified
      // if it is qualified, try to find a matching keyword
      // if it is unqualified, try to find a matching keyword from the default, non-<namespace> group
      List<T> list = keywordsByName.get(name);
      // Arrays.asList(null) yields a one-element list holding null, so get falls into the size-1
      // branch and returns null for unknown names.
      if (list == null) {
         return Arrays.asList(keywordsByQualifiedName.get(name));
      } else if (list.size() == 1) {
         return list;
      }
      List<T> filtered = new ArrayList<T>();
      // remove all from non-default groups
      for (T candidate : list) {
         if (!hasGroup(candidate)) {
            filtered.add(candidate);
         }
      }
      return filtered;
   }

   /**
    * Remove the given keyword
    * @param keyword
    */
   public void remove(T keyword) {
      String unqualifiedName = getUnqualifiedName(keyword);
      String qualifiedName = getQualifiedName(keyword);
      List<T> list = keywordsByName.get(unqualifiedName);
      if (list != null) {
         T toBeRemoved = null;
         for (T k : list) {
            String qName = getQualifiedName(k);
            // Removal matches by qualified name, not by identity, so only the first entry with an
            // equal qualified name is dropped.
            if (qualifiedName.equals(qName)) {
               toBeRemoved = k;
               break;
            }
         }
         if (toBeRemoved != null) {
            list.remove(toBeRemoved);
         }
         // An emptied list is removed so getAll does not see an empty name entry.
         if (list.size() == 0) {
            keywordsByName.remove(unqualifiedName);
         }
      }
      keywordsByQualifiedName.remove(qualifiedName);
      String id = getId(keyword);
      if (id != null && !id.isEmpty()) {
         keywordsById.remove(id);
      }
   }

   private void putKeywordByName(String unqualifiedName, T keyword) {
      List<T> list = keywordsByName.get(unqualifiedName);
      if (list == null) {
         list = new ArrayList<T>();
         keywordsByName.put(unqualifiedName, list);
      }
      list.add(keyword);
   }

   /**
    * Override this to create your own exception for ambiguous keywords
    * @param name the qualified or unqualified keyword name
    * @param keywords a list with two or more keywords
    */
   public abstract T handleAmbiguousKeywordName(String name, List<T> keywords);

   /**
    * @param keyword
    * @return the unqualified name (without group) of the given keyword, or an empty string if no name.
    * A good implementation would return <b><code>keyword.getName()</code></b> given the object
    */
   public abstract String getUnqualifiedName(T keyword);

   /**
    * @param keyword
    * @return the qualified name (with group) of the given keyword
    */
   public abstract String getQualifiedName(T keyword);   

   /**
    * @param keyword
    * @return whether the keyword has a group attribute
    */
   public abstract boolean hasGroup(T keyword);
   
   /**
    * @param keyword
    * @return the library name that contains the given keyword or null if not found.
    */
   public abstract String getLibraryName(T keyword);
   
   /**
    * @param keyword
    * @return the keyword id.
    */
   public abstract String getId(T keyword);
   
   @Override
   public String toString() {
      final int size = keywordsByName.size();
      StringBuilder builder = new StringBuilder();
      builder.append("(" + size + " entries)" + (size > 0 ? (":" + NEW_LINE) : ""));
      for (String key : keywordsByName.keySet()) {
         builder.append("    "); //$NON-NLS-1$
         builder.append(key);
         List<T> list = keywordsByName.get(key);
         if (list.size() > 1) {
            builder.append(" (");
            builder.append(list.size());
            builder.append("): ");
            builder.append(NEW_LINE);
            for (Iterator<T> iterator = list.iterator(); iterator.hasNext();) {
               T keyword = iterator.next();
               builder.append("    ");
               builder.append(getQualifiedName(keyword));
               String libraryName = getLibraryName(keyword);
               if(libraryName != null){
                  builder.append(" [" + libraryName + "]");
               }
               if (iterator.hasNext()) {
                  builder.append(NEW_LINE);
               }
            }
         }
         builder.append(NEW_LINE);
      }
      return builder.toString();
   }

   /**
    * Clear all keyword references associated with this map.
    */
   public void clear(){
      keywordsByName.clear();
      keywordsByQualifiedName.clear();
      keywordsById.clear();
   }
}
