/*
 * Stand-in for the .NET host behind the native keyword invoker dotNetKeywordInvokerDll_<process
 * type>, which cannot be had here. The native stand-in (stubs/src/main/c/dotNetKeywordInvoker.c)
 * hands every native method of DotNetKeywordInvoker to call(). No assembly is loaded. From a
 * library folder, or from the folder beside an assembly path, it reads:
 * - library.xml, the *.kseq and *.kdt files and globalvariables.properties, handed over as they
 *   are;
 * - what each low-level keyword does, from the assembly (for a folder: its *.dll files), read as
 *   properties text: "<keyword>.out.<n> = value" fills the n-th out slot (from 0),
 *   "<keyword>.fail = message" makes the keyword fail; "{i}" stands for the i-th in value.
 * A keyword runs by being printed and getting those out values. Every call is printed.
 */
package com.borland.silk.keyworddriven.runner.dotnet.standin;

import com.borland.silk.keyworddriven.OutParameter;
import com.borland.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

public final class DotNetHost {
	private static final Map<Object, DotNetHost> HOSTS = Collections.synchronizedMap(new WeakHashMap<Object, DotNetHost>());

	private final File folder;
	private final Properties keywords = new Properties();

	private DotNetHost(File location) throws IOException {
		folder = location.isDirectory() ? location : location.getParentFile();
		File[] assemblies = location.isDirectory() ? location.listFiles((dir, name) -> name.toLowerCase().endsWith(".dll")) : new File[] { location };
		for (File assembly : assemblies) {
			keywords.load(new StringReader(read(assembly)));
		}
	}

	/**
	 * Called by the native part for the invoker object; returns what the native method returns.
	 * For "invoke" that is null, or { type, message, stack trace, store id } of a failure, which
	 * the native part throws as KeywordExecutionException.
	 */
	static Object call(Object invoker, String method, Object[] args) throws IOException {
		System.out.println("[.NET host] " + method + "(" + StringUtils.join(describe(args), ", ") + ")");
		if ("init".equals(method)) {
			HOSTS.put(invoker, new DotNetHost(new File((String) args[0])));
			return null;
		}
		DotNetHost host = HOSTS.get(invoker);
		switch (method) {
		case "invoke":
			return host.invoke((String) args[0], (Object[]) args[1]);
		case "getMidLevelKeywords":
			return host.readKeywordFiles(".kseq");
		case "getKeywordDrivenTests":
			return host.readKeywordFiles(".kdt");
		case "getLowLevelKeywordLibrary":
			return read(new File(host.folder, "library.xml"));
		case "getGlobalVariables":
			File globals = new File(host.folder, "globalvariables.properties");
			return globals.isFile() ? read(globals) : "";
		default:
			return null;
		}
	}

	private String[] invoke(String keyword, Object[] arguments) {
		List<Object> in = new ArrayList<Object>();
		List<OutParameter> out = new ArrayList<OutParameter>();
		for (Object argument : arguments == null ? new Object[0] : arguments) {
			if (argument instanceof OutParameter) {
				out.add((OutParameter) argument);
			} else {
				in.add(argument);
			}
		}
		String failure = keywords.getProperty(keyword + ".fail");
		if (failure != null) {
			return new String[] { "System.Exception", fill(failure, in), "   at " + keyword, null };
		}
		for (int i = 0; i < out.size(); i++) {
			String value = keywords.getProperty(keyword + ".out." + i);
			if (value != null) {
				out.get(i).setValue(fill(value, in));
				System.out.println("[.NET host]   out " + i + " = " + out.get(i).getValue());
			}
		}
		return null;
	}

	private Map<String, String> readKeywordFiles(String extension) throws IOException {
		Map<String, String> result = new LinkedHashMap<String, String>();
		File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(extension));
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			result.put(name.substring(0, name.length() - extension.length()), read(file));
		}
		return result;
	}

	private static String fill(String template, List<Object> in) {
		for (int i = 0; i < in.size(); i++) {
			template = template.replace("{" + i + "}", String.valueOf(in.get(i)));
		}
		return template;
	}

	private static List<Object> describe(Object[] args) {
		List<Object> shown = new ArrayList<Object>();
		for (Object arg : args == null ? new Object[0] : args) {
			shown.add(arg instanceof Object[] ? describe((Object[]) arg) : arg instanceof OutParameter ? "<out>" : arg instanceof Throwable ? arg.getClass().getSimpleName() : arg);
		}
		return shown;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
