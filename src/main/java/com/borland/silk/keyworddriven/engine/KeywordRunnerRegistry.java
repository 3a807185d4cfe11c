package com.borland.silk.keyworddriven.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton registry to look up previously created {@link IKeywordRunner}s. Limits the creation of runners to one per
 * kind and location of resources. e.g. one runner per Silk4J library.
 */
public class KeywordRunnerRegistry {
   /**
    * Keyed by library.toString(), i.e. kind and location, so two libraries with the same kind and
    * location share one runner.
    */
   private static Map<String, IKeywordRunner> runners = new HashMap<String, IKeywordRunner>();

   /**
    * Reuse an existing runner if the input library has been used previously.
    */
   public static IKeywordRunner getRunner(KeywordLibrary library, EngineOptions options) {
      // Options are used only when the runner is first created. Later calls for the same library
      // reuse that runner and ignore their options.
      IKeywordRunner runner = runners.get(library.toString());
      if (runner == null) {
         runner = library.getKind().createKeywordRunner(library, options);
         runners.put(library.toString(), runner);
      }
      return runner;
   }

   /**
    * Calls the {@link IKeywordRunner#cleanUp()} method on each {@link IKeywordRunner} associated with this registry.
    * Upon completion of cleanup, delete all runner references from the registry.
    * @see #addRunner(KeywordLibrary, IKeywordRunner)
    * @see IKeywordRunner#cleanUp()
    */
   public static void cleanupRunners() {
      try {
         for (IKeywordRunner runner : runners.values()) {
            try {
               runner.cleanUp();
            } catch (Exception e) {
               // ignore, so that the remaining runners are still cleaned up
            }
         }
      } finally {
         // The registry is emptied even if iterating the runners fails.
         runners.clear();
      }
   }

   /**
    * Allow a runner instance to be added.
    * @param library The key used will be library.toString()
    * @param runner
    * @see #cleanupRunners()
    * @see IKeywordRunner#cleanUp()
    */
   public static void addRunner(KeywordLibrary library, IKeywordRunner runner) {
      // Replaces any runner already registered under the same key without cleaning it up.
      runners.put(library.toString(), runner);
   }
}
