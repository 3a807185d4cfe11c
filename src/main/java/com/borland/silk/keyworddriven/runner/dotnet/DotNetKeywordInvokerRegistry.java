/*
 * Caches one invoker per location in a static map, so a library and runner for one location share
 * it; after removeInvoker, the next lookup builds a fresh invoker.
 */
package com.borland.silk.keyworddriven.runner.dotnet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class DotNetKeywordInvokerRegistry {
	private static Map<File, DotNetKeywordInvoker> invokers = new HashMap<File, DotNetKeywordInvoker>();

	public static DotNetKeywordInvoker getInvoker(File location) {
		if (!invokers.containsKey(location)) {
			invokers.put(location, new DotNetKeywordInvoker(location));
		}
		return invokers.get(location);
	}

	public static void removeInvoker(File location) {
		invokers.remove(location);
	}
}
