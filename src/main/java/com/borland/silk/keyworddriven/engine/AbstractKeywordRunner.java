/*
 * Runs keywords for the engine and keeps the nesting state in the shared DebugContext, which must
 * be initialized before any call. executeKeyword looks up the invoked keyword, binds its arguments
 * in ActualParameters, hands it to the subclass's executeKeywordImpl, then copies output values
 * back into the caller's variables, logging start, end and failure. executeKeywordSequence runs a
 * composed keyword. It pushes a DebugContext frame, binds input arguments into fresh local
 * variables over the same globals, and runs each step. On failure it runs the onError steps, in
 * every case it runs the after steps, and then it writes the output arguments back. Each step goes
 * through executeStep to the runner registered for the found keyword's library, so control passes
 * back and forth between runners.
 */
package com.borland.silk.keyworddriven.engine;

import com.borland.silk.keyworddriven.engine.exceptions.KeywordNotFoundException;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordReferenceException;
import com.borland.silk.keyworddriven.engine.exceptions.KeywordStackOverflowException;
import com.borland.silk.keyworddriven.engine.exceptions.LowLevelKeywordException;
import com.borland.silk.keyworddriven.engine.model.ActualArgument;
import com.borland.silk.keyworddriven.engine.model.EngineModelReader;
import com.borland.silk.keyworddriven.engine.model.FormalArgument;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;
import com.borland.silk.keyworddriven.engine.model.Keyword;

import java.util.List;

public abstract class AbstractKeywordRunner implements IKeywordRunner 
{
	/**
	 * The check in executeKeywordSequence runs after the new frame is entered, so the frame that
	 * brings the DebugContext level to 200 throws KeywordStackOverflowException.
	 */
	private final static int KEYWORD_MAX_RECURSION_DEPTH = 200; // guard against infinite recursion

    private final EngineOptions options;
    /**
     * Holds the last throwable reported by reportKeywordFailed, after unwrapping. It is compared
     * by identity so that the same object is reported only once.
     */
    private Throwable lastException;
    
    protected AbstractKeywordRunner(EngineOptions options)
    {
        this.options = options;
    }
    
    @Override
    public final void executeKeyword(InvokeKeyword invoke, Variables variables, KeywordRegistry registry)
    {
        InvocableKeyword invocable = registry.getKeyword(EngineModelReader.getQualifiedName(invoke));
        Keyword keyword = invocable.getKeyword();
    
        // ActualParameters pairs the keyword's formal arguments with the invocation's actual
        // argument strings and resolves variable references against the caller's variables.
        ActualParameters parameters = new ActualParameters(invoke.getName(), keyword.getArgument(), invoke.getArgument(), variables);

        // report entry in keyword
        if (DebugContext.getInstance().getCurrentLevel() > 0) {
        	// Start and end are reported only when the level is above zero, meaning at least one
        	// composed keyword has been entered.
        	reportKeywordStart(invoke, parameters);
        }
        
        // Output values reach the caller's variables only when executeKeywordImpl returns
        // normally. On failure the end is not reported, and each enclosing executeKeyword on the
        // way up logs the failure again before rethrowing.
        try {
            executeKeywordImpl(EngineModelReader.getQualifiedName(invoke), parameters, registry);
            
            // push result values back to variables
            parameters.pushResultValuesToVariables(variables);
        } 
        catch (RuntimeException ex) {
        	DebugContext.getInstance().getKeywordLogger().reportKeywordFailed(ex);
            throw ex;
        }
        catch (Error ex) {
        	DebugContext.getInstance().getKeywordLogger().reportKeywordFailed(ex);
            throw ex;
        }
        
        // report exit of keyword
        if (DebugContext.getInstance().getCurrentLevel() > 0) {
        	reportKeywordEnd(invoke, parameters);
        }
    }
    
    private void reportKeywordStart(InvokeKeyword invoke, ActualParameters parameters) {
    	getKeywordLogger().reportKeywordStart(invoke, parameters);
    	logToStdOut(DebugContext.getInstance().getCurrentLevel(), EngineModelReader.getQualifiedOrSequenceName(invoke), parameters.toString());
    }

    private void reportKeywordEnd(InvokeKeyword invoke, ActualParameters parameters) {
    	getKeywordLogger().reportKeywordEnd(invoke, parameters);
    }
    
    /**
     * Invocations without an id are named by their qualified name. Those with an id use the
     * qualified-or-sequence name.
     */
    protected String getQualifiedKeywordName(InvokeKeyword invoke) {
    	String qualifiedName;
    	
        if (invoke.getId() == null || invoke.getId().isEmpty()) {
        	qualifiedName = EngineModelReader.getQualifiedName(invoke);
        } else {
        	qualifiedName = EngineModelReader.getQualifiedOrSequenceName(invoke);
        }
        
        return qualifiedName;
    }

    /**
     * Joins raw argument values with ", " and leaves variable references unresolved. For example,
     * values a and ${x} give "a, ${x}", and an empty list gives "".
     */
    protected String getActualArgumentsAsString(List<ActualArgument> argumentList) {
        StringBuilder argumentBuilder = new StringBuilder();
        
        for (ActualArgument argument : argumentList) {
            if (argumentBuilder.length() > 0) {
                argumentBuilder.append(", ");
            }
            
            argumentBuilder.append(argument.getValue());
        }
        
        return  argumentBuilder.toString();
    }

    /**
     * A throwable without a message gives "", so the logger never receives null here.
     */
    private String getMessage(Throwable ex) {
        String message = ex.getLocalizedMessage();
        if (message == null) {
            message = "";
        }
        return message;
    }
    
    @Override
    public void cleanUp() {
    }

    @Override
    public void executeKeywordSequence(String keywordName, ActualParameters parameters, KeywordRegistry registry) 
    {
    	InvocableKeyword invocable;
    	// At level 0 the name is looked up as a keyword-driven test, and at deeper levels as a
    	// keyword sequence. The outermost call therefore runs a test and nested calls run
    	// sequences.
    	if (DebugContext.getInstance().getCurrentLevel() == 0) {
    		invocable = registry.getKeywordDrivenTest(keywordName);
    	} else {
    		invocable = registry.getKeywordSequence(keywordName);
    	}
    	if (invocable == null) {
    		throw new KeywordNotFoundException(keywordName,  DebugContext.getInstance().getCurrentLine());
    	}
        
        DebugContext.getInstance().enterMidLevelKeyword(keywordName);
        
        if (DebugContext.getInstance().getCurrentLevel() >= KEYWORD_MAX_RECURSION_DEPTH) {
            throw new KeywordStackOverflowException(keywordName, DebugContext.getInstance().getCurrentLine(), KEYWORD_MAX_RECURSION_DEPTH);
        }
        
        Keyword keyword = invocable.getKeyword();
        
        // store global variables only map in local variables
        GlobalVariables globalVariables = parameters.getVariables().getGlobalVariables();
        // The sequence sees only the globals, not the caller's locals. Its own locals disappear
        // when it returns, except for output arguments copied at the end.
        Variables localVariables = new Variables(globalVariables);
        
        // add arguments
        Object[] actualArguments = parameters.getInvokeArguments();
        if (actualArguments != null) {
            // getInvokeArguments returns one slot per formal argument, so the index also advances
            // past output arguments to keep positions aligned. Output slots hold OutParameter
            // objects, which are filled from the locals at the end, so they are not bound. The
            // array is null when the keyword has no formal arguments.
            int argIdx = 0;
            for (FormalArgument arg : keyword.getArgument()) {
            	if (!arg.isOut()) { 
            		localVariables.put(arg.getName(), actualArguments[argIdx]);
            	}
            	argIdx++;
            }
        }

        List<InvokeKeyword> steps = getSteps(keyword);
        int idx = 0;
        try {
        	// execute one keyword after the other
            for (InvokeKeyword subInvoke : steps) {
            	executeStep(registry, invocable, keyword, localVariables, idx, subInvoke);
                idx ++;
            }
        } catch (RuntimeException e) {
        	// exception global variable
    		localVariables.put("exception", e);
    		// The onError and after steps can read these as locals. The original exception is
    		// rethrown after the onError steps. An exception thrown by an onError or after step
    		// replaces it, and the after steps in finally still run.
    		localVariables.put("exceptionMessage", e.getLocalizedMessage());
        	
            // execute all onError keywords in order
            for (InvokeKeyword subInvoke : keyword.getOnErrorKeyword()) {				
				executeStep(registry, invocable, keyword, localVariables, idx, subInvoke);
                idx ++;
            }
            
            throw e;
        } finally {
        	
        	// the after keywords must be executed even in case of error above
        	
            // execute all after keywords in order
            for (InvokeKeyword subInvoke : keyword.getAfterKeyword()) {				
				executeStep(registry, invocable, keyword, localVariables, idx, subInvoke);
                idx ++;
            }
            
        }
            
        // get result values
        for (FormalArgument arg : keyword.getArgument()) {
            // Runs only after normal completion. Each output argument's value is read from the
            // locals under its formal name and stored in the matching OutParameter.
            if (arg.isOut()) {
                String name = arg.getName();
                parameters.setOutParameterValue(name, localVariables.get(name));
            }
        }

        // Pops the frame pushed by enterMidLevelKeyword.
        DebugContext.getInstance().leaveMidLevelKeyword();
    }

    public void reportKeywordFailed(Throwable ex) {
        // in order to unwrap the exception provided by SDK
        if (ex instanceof LowLevelKeywordException) {
        	// LowLevelKeywordException carries the library's own exception as its target. The
        	// target is used for both the identity check and the report when it is present.
        	Throwable targetException = ((LowLevelKeywordException) ex).getTargetException();
            if (targetException != null) {
                ex = targetException;
            }
        }

        if (ex == lastException) {
            // prevent the same exception to be printed several times when bubbling up
            return;
        }
    	// Prints the stack trace to standard error, then passes the message to the logger.
    	ex.printStackTrace();
    	getKeywordLogger().reportKeywordFailed(getMessage(ex), ex);
    	lastException = ex;        
    }

	/**
	 * Throws KeywordNotFoundException for an unregistered step and KeywordReferenceException when
	 * a step invokes its own containing keyword. Indirect recursion is bounded only by the depth
	 * limit. The step index is recorded in the enclosing frame before dispatch, and at level 1
	 * this also notifies the debug callback.
	 */
	private void executeStep(KeywordRegistry registry, InvocableKeyword caller, Keyword keyword, Variables localVariables, int idx, InvokeKeyword step) {
		String invokeKeywordId = EngineModelReader.getQualifiedName(step);
		
		InvocableKeyword found = registry.getKeyword(invokeKeywordId);
		if (found == null) {
			throw new KeywordNotFoundException(invokeKeywordId, idx);
		} else if (found.equals(caller)) {
			throw new KeywordReferenceException(EngineModelReader.getKeywordId(keyword), invokeKeywordId, idx);
		}
		
		// recursively execute invokeKeyword
		IKeywordRunner runner = KeywordRunnerRegistry.getRunner(found.getLibrary(), options);
		DebugContext.getInstance().setCurrentLine(idx);
		runner.executeKeyword(step, localVariables, registry);
	}
	
	/**
	 * Subclasses may override this to supply a different step list.
	 */
	protected List<InvokeKeyword> getSteps(Keyword keyword) {
		return keyword.getInvokeKeyword();
	}
    
    protected abstract void executeKeywordImpl(String keywordName, ActualParameters parameters, KeywordRegistry registry);

    protected abstract KeywordLibrary getLibrary();
    
    protected EngineOptions getOptions() {
        return options;
    }

    /**
     * Indents by one space per level and adds "> " below the top level. For example, indent 2,
     * name Login and arguments ("a") print `  > Login ("a")`.
     */
    protected void logToStdOut(int indent, String keywordName, String arguments) {
    	StringBuilder testOutputBuilder = new StringBuilder();
		for (int i = 0; i < indent; i++) {
			testOutputBuilder.append(" ");
		}
		String prefix = "";
		if (indent > 0) {
			prefix = "> ";
		}
		testOutputBuilder.append(String.format("%s%s %s", prefix, keywordName, arguments));
		System.out.println(testOutputBuilder.toString());
    }

    private IKeywordLogger getKeywordLogger() {
    	return DebugContext.getInstance().getKeywordLogger();
    }

}
