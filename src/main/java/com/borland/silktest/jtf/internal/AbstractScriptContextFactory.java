package com.borland.silktest.jtf.internal;

import com.borland.silktest.jtf.ClassContextProvider;
import com.borland.silktest.jtf.common.internal.ScriptContext;
import com.borland.silktest.jtf.common.internal.ScriptElement;
import com.borland.silktest.jtf.common.internal.ScriptElementType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates for a given stack trace (collection of <code>StackTraceElement</code>, i.e. the invocation
 * trace of a TestCase) a coresponding <code>ScriptContext</code> containing all relevant informations.    
 *
 */
public abstract class AbstractScriptContextFactory {

	protected static final String JUNIT_PACKAGE = "org.junit";
	private Map<String, ScriptElementType> annotationToScriptElementType = new LinkedHashMap<String, ScriptElementType>();

	/**
	 * Default Constructor.    
	 */
	public AbstractScriptContextFactory() {
		annotationToScriptElementType.put("org.junit.Before", ScriptElementType.BeforeMethod);
		annotationToScriptElementType.put("org.junit.After", ScriptElementType.AfterMethod);
		annotationToScriptElementType.put("org.junit.BeforeClass", ScriptElementType.BeforeClassMethod);
		annotationToScriptElementType.put("org.junit.AfterClass", ScriptElementType.AfterClassMethod);
		annotationToScriptElementType.put("org.junit.Test", ScriptElementType.TestCase);
		// Keyword-Driven test cases annotation:
		annotationToScriptElementType.put("com.borland.silk.keyworddriven.annotations.Keyword", ScriptElementType.Unknown);
	}

	/**
	 * Creates a <code>ScriptContext</code> that represents for the given stack trace an 
	 * coresponding <code>ScriptElement</code> (i.e. an JUnit TestCase).
	 * 
	 * A <code>ScriptContext</code> is created from an given stack trace. 
	 * The method expects stacktrace with these elements in this order: 
	 * <ul>
	 * <li>... (some JUnit stuff) ...
	 * <li>... (maybe the ScriptElement) ...
	 * <li>... (maybe some SilkTest code) ...
	 * <li>... (maybe the Test Method) ...
	 * <li>... (maybe some calls from the TestCase to the SilkTest-API) ...
	 * <li>(the creation of the stack trace, described by a StackTraceElement for a TE)
	 * <li>Constructor() / StaticInitializer()
	 * </ul>
	 * 
	 * <code>findScriptElementWithAnnotation</code> searches first on the top of the stack trace for the given annotations (e.g. BeforeXXX, Test)
	 * This is true only for test cases that executed in the invocation context. 
	 * If no 'test case' was found, we search for a Constructor() or StaticInitializer().
	 * 
	 * @param stackTrace the stack trace saved as a List of stack trace elements.
	 * @return the script context for the given stack trace; its script element is UNKNOWN if none could be identified.
	 */
	public ScriptContext createScriptContextFromStackTrace(List<StackTraceElement> stackTrace) {
		// Inspect layer by layer
		for (int i = 0; i < stackTrace.size(); i++) {
			StackTraceElement stackTraceElement = stackTrace.get(i);

			// check whether the ScriptElement was found:
			ScriptElement scriptElement = findScriptElementWithAnnotation(stackTraceElement);
			if (scriptElement != ScriptElement.UNKNOWN) {
				// The trace up to and including the matching frame is kept, then trimmed to the
				// frames above the nearest framework frame.
				List<StackTraceElement> filteredStackTrace = filterStackTrace(stackTrace.subList(0, i + 1));
				return createScriptContext(filteredStackTrace, scriptElement);
			}
		}		

		// now search for <init>
		for (int i = 0; i < stackTrace.size(); i++) {
			StackTraceElement stackTraceElement = stackTrace.get(i);

			// added a filter for search the constructor nearest by the testcase
			if (!belongsToSilkTest(stackTraceElement) && !belongsToJunit(stackTraceElement)) {
				// check whether an constructor was found:
				if (stackTraceElement.getMethodName().equals("<init>")) {
					List<StackTraceElement> filteredStackTrace = filterStackTrace(stackTrace.subList(0, i + 1));
					return createScriptContext(filteredStackTrace, new ScriptElement(ScriptElementType.Constructor, ""));
				} else if (stackTraceElement.getMethodName().equals("<clinit>")) {
					List<StackTraceElement> filteredStackTrace = filterStackTrace(stackTrace.subList(0, i + 1));
					return createScriptContext(filteredStackTrace, new ScriptElement(ScriptElementType.StaticInitializer, ""));
				}
			}
		}

		// in any other case create script context with unknown script element
		return createScriptContext(stackTrace, ScriptElement.UNKNOWN);
	}

	private ScriptContext createScriptContext(List<StackTraceElement> stackTrace, ScriptElement scriptElement) {
		// The class path entry is that of the calling class; empty when it cannot be determined.
		File classPathEntry = new ClassContextProvider().getClassPathEntryOfCallingClass();
		return new ScriptContext(stackTrace, scriptElement, classPathEntry != null ? classPathEntry.getPath() : "");
	}
	
	/**
	 * Filters the stack trace so that only the portion upon the filter is returned.
	 */
	private List<StackTraceElement> filterStackTrace(List<StackTraceElement> stackTrace) {
		List<StackTraceElement> result = new ArrayList<StackTraceElement>();
		// Walks from the deepest frame upward and keeps only the contiguous user frames above the
		// first framework or Thread.getStackTrace frame, keeping their order.
		for (int i = stackTrace.size() - 1; i >= 0; i--) {
			StackTraceElement stackTraceElement = stackTrace.get(i);
			if (belongsToSilkTest(stackTraceElement) || belongsToJunit(stackTraceElement) || "java.lang.Thread".equals(stackTraceElement.getClassName()) && "getStackTrace".equals(stackTraceElement.getMethodName())) {
				// stop at the first SilkTest, JUnit or Thread.getStackTrace frame
				break;
			}
			result.add(0, stackTraceElement);
		}
		return result;
	}

	private boolean belongsToSilkTest(StackTraceElement stackTraceElement) {
		return belongsToJtf(stackTraceElement) || belongsToKeywordDrivenTestingFramework(stackTraceElement);
	}

	private boolean belongsToJtf(StackTraceElement stackTraceElement) {
		return belongsToPackage(stackTraceElement, "com.borland.silktest.jtf", "com.norberen.silktest.jtf");
	}

	/**
	 * Returns true when stack trace belongs to the keyword driven testing framework 
	 */
	private boolean belongsToKeywordDrivenTestingFramework(StackTraceElement stackTraceElement) {
		return belongsToPackage(stackTraceElement, "com.borland.silk.keyworddriven");
	}

	private boolean belongsToJunit(StackTraceElement stackTraceElement) {
		return belongsToPackage(stackTraceElement, JUNIT_PACKAGE)|| belongsToPackage(stackTraceElement, "junit.framework");
	}

	/**
	 * The trailing dot keeps a prefix such as "org.junitx" from matching "org.junit".
	 */
	private boolean belongsToPackage(StackTraceElement stackTraceElement, String... packageNames) {
		String className = stackTraceElement.getClassName();
		for (String packageName : packageNames) {
			if (className.startsWith(packageName + ".")) {
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Checks whether the given stack trace indicates whether a ScripElement was encountered.
	 * If this is the case this method returns the corresponding <code>ScriptElement</code>.
	 * If Not found, UNKNOWN is returned.
	 * @param stackTraceElement all informations about invocation context
	 * @return ScriptElement found, otherwise UNKNOWN 
	 */
	protected abstract ScriptElement findScriptElementWithAnnotation(StackTraceElement stackTraceElement);
	
	/**
	 * Returns <code>ScriptElementType</code> for a given annotation 
	 * @param annotation the class name of the annotation
	 * @return the <code>ScriptElementType</code> belonging to the given annotation 
	 */
	protected ScriptElementType getScriptElementTypeForAnnotation(String annotation) {
		// Returns null for annotations not registered in the constructor.
		return this.annotationToScriptElementType.get(annotation);
	}
}
