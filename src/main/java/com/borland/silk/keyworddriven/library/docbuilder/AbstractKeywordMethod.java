/*
 * Collects a keyword's pieces, set by subclasses through the protected setters, and turns them
 * into a library Keyword. isValid gates createKeyword, which throws IllegalStateException when the
 * method is not public or has no name.
 */
package com.borland.silk.keyworddriven.library.docbuilder;

import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silk.keyworddriven.library.model.Keyword;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractKeywordMethod {
    
	private static final String RESULT = "result";
	
    private String methodName;
    private String keywordName;
    
    private String keywordGroup;
    private String keywordDescription;
    
    /**
     * Both flags start false, so a subclass that never calls setIsPublic(true) yields a method
     * isValid rejects.
     */
    private boolean isBaseState = false;
    private boolean isPublic = false;
    
    /**
     * Arguments keep the order of addArgument/addResult calls. getArguments hands out this live
     * list.
     */
    private final List<FormalArgument> arguments;

    public AbstractKeywordMethod()
    {
        arguments = new ArrayList<FormalArgument>();
    }

    /**
     * Returns true only if the method is declared public and the method has a name (either through its method name
     * or explicitly declared through keyword name). 
     * @return whether a keyword can be created from this method
     */
    public boolean isValid() { 
        // getName is null only when the keyword name is null or empty and the method name is also
        // null.
        return isPublic && (getName() != null);
    }
    
    public String getGroup() {
        return keywordGroup;
    }
    
    public String getName() {
        // An empty explicit keyword name counts as absent and falls back to the method name.
        if(keywordName != null && !keywordName.isEmpty()) {
            return keywordName;
        }
        return methodName;
    }
    
    public String getQualifiedName() {
    	String group = getGroup();
    	String result = getName();
    	// With group "ui" and name "click" this yields "ui.click". A null or empty group leaves
    	// just "click".
    	if(group != null && !group.isEmpty()) {
    		result = group + "." + result;
    	}
    	return result;
    }
    
    public String getDescription() {
        return keywordDescription;
    }
    
    public List<FormalArgument> getArguments() {
    	return arguments;
    }
    
    public Keyword createKeyword() {
    	return createKeyword(null);
    }
    
    /**
     * The source may be null; the no-argument overload passes null.
     */
    public Keyword createKeyword(String source) {
    	if (!isValid()) {
    		throw new IllegalStateException("isValid() returned false. Ensure that isValid() is true before caling createKeyword()");
    	}
    	
        Keyword result = new Keyword();
        
        result.setGroup(getGroup());
        result.setName(getName());
        result.setDescription(keywordDescription);
        result.setIsBaseState(isBaseState);
        result.setImplemented(true);
        result.setSource(source);
        
        // The keyword receives the same FormalArgument instances held in this method's list.
        for (FormalArgument argument : arguments) {
        	result.getArgument().add(argument);
        }
        
        return result;
    }
    
    protected void setMethodName(String methodName) { this.methodName = methodName; }
    protected void setKeywordName( String keywordName ) { this.keywordName = keywordName; }
    protected void setDescription( String keywordDescription ) { this.keywordDescription = keywordDescription; }
    protected void setKeywordGroup( String keywordGroup ) { this.keywordGroup = keywordGroup; }
    protected void setIsBaseState( boolean isBaseState ) { this.isBaseState = isBaseState; }
    protected void setIsPublic( boolean isPublic ) { this.isPublic = isPublic; }
    protected void addArgument(String name, boolean out) {
        FormalArgument argument = new FormalArgument();
        argument.setName(name);
        argument.setOut(out);
        
        arguments.add(argument);
    }
    /**
     * Appends an output argument named "result" at the current end of the argument list.
     */
    protected void addResult() {
        addArgument(RESULT, true);
    }
}
