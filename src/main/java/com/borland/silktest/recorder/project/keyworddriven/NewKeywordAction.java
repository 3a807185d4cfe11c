/*
 * Models a recorder action that defines a new keyword. Its name and group are kept as two string
 * parameters in the inherited parameter list, not in fields, so they travel with the action's
 * other parameters. Alongside them it holds a flag and optional keyword data: formal and actual
 * argument lists and an InvokeKeyword, each set and read through plain accessors. The copy
 * constructor rebuilds the parameters and then copies those extras. Equality and hashing look only
 * at name and group.
 */
package com.borland.silktest.recorder.project.keyworddriven;

import com.borland.fastxd.common.types.CommonDataType;
import com.borland.silk.keyworddriven.engine.model.ActualArgument;
import com.borland.silk.keyworddriven.engine.model.InvokeKeyword;
import com.borland.silk.keyworddriven.library.model.FormalArgument;
import com.borland.silktest.recorder.project.IParameter;
import com.borland.silktest.recorder.project.Parameter;
import com.borland.silktest.recorder.project.RecorderAction;
import com.borland.silktest.recorder.project.RecorderActionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword-driven extension for regular actions
 * 
 *
 */
public class NewKeywordAction extends RecorderAction {

    private final String PARAMETER_NAME = "name";
    private final String PARAMETER_GROUP = "group";
    /**
     * Plain flag with no effect inside this class; the copy constructor carries it across, and
     * otherwise callers only set and read it.
     */
    private boolean preExistingEmpty;
    private List<FormalArgument> formalArguments;
    private List<ActualArgument> actualArguments;
    private InvokeKeyword invokeKeyword;
    
    public NewKeywordAction(String name) {
        // The group defaults to the empty string, not null, so getGroup returns "" for keywords
        // created with a name only.
        this(name, "");
    }
    
    public NewKeywordAction(String name, String group) {
        // The superclass gets an empty parameter list, which initializeParameters replaces right
        // away; name and group can only be read after that call.
        super("", "", new ArrayList<IParameter>(), "", null, null);
        initializeParameters(name, group);
    }
    
    public NewKeywordAction(NewKeywordAction newKeywordAction) {
        this(newKeywordAction.getName(), newKeywordAction.getGroup());
        setPreExistingEmpty(newKeywordAction.isPreExistingEmpty());
        // The InvokeKeyword reference is shared with the source. The argument lists below are
        // copied into new ArrayLists holding the same element objects, so adding to one copy's
        // list leaves the other unchanged. Null lists stay null.
        setInvokeKeyword(newKeywordAction.getInvokeKeyword());
        List<FormalArgument> formal = newKeywordAction.getFormalArguments();
        if(formal != null) {
            setFormalArguments(new ArrayList<FormalArgument>(formal));
        }
        List<ActualArgument> actual = newKeywordAction.getActualArguments();
        if(actual != null) {
            setActualArguments(new ArrayList<ActualArgument>(actual));
        }
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.NewKeyword;
    }
    
    private void initializeParameters(String name, String group) {
        List<IParameter> parameters = new ArrayList<IParameter>();
        // Both parameters are strings with an empty default value, marked used, not optional and
        // not from the class map. The Parameter arguments run in the order name, value, data type,
        // default value, used, optional, isFromClassMap.
        parameters.add(new Parameter(PARAMETER_NAME, name, CommonDataType.STRING.getName(), "", true, false, false));
        parameters.add(new Parameter(PARAMETER_GROUP, group, CommonDataType.STRING.getName(), "", true, false, false));
        setParameters(parameters);
    }
    
    public String getName(){
        return getParameterByName(PARAMETER_NAME).getValue();
    }
    
    public void setName(String name){
        setParameterValue(PARAMETER_NAME, name);
    }

    public String getGroup(){
        return getParameterByName(PARAMETER_GROUP).getValue();
    }
    
    public void setGroup(String group){
        setParameterValue(PARAMETER_GROUP, group);
    }
    
    public void setPreExistingEmpty(boolean preExistingEmpty) {
        this.preExistingEmpty = preExistingEmpty;
    }
    
    public boolean isPreExistingEmpty() {
        return preExistingEmpty;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a ReadOnlyKeywordAction never equals a
        // NewKeywordAction, even with the same name and group.
        if (getClass() != obj.getClass())
            return false;
        // Only group and name take part; the flag, argument lists and InvokeKeyword are ignored,
        // and a null value matches only null.
        NewKeywordAction other = (NewKeywordAction) obj;
        if (getGroup() == null) {
            if (other.getGroup() != null)
                return false;
        } else if (!getGroup().equals(other.getGroup()))
            return false;
        if (getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!getName().equals(other.getName()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same two values as equals, so equal actions hash alike; with both null the
        // result is 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + ((getGroup() == null) ? 0 : getGroup().hashCode());
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }

    public List<FormalArgument> getFormalArguments() {
        return formalArguments;
    }

    public void setFormalArguments(List<FormalArgument> formalArguments) {
        this.formalArguments = formalArguments;
    }

    public void setActualArguments(List<ActualArgument> actualArguments) {
        this.actualArguments = actualArguments;
    }

    public List<ActualArgument> getActualArguments() {
        return actualArguments;
    }

    public InvokeKeyword getInvokeKeyword() {
        return invokeKeyword;
    }

    public void setInvokeKeyword(InvokeKeyword invokeKeyword) {
        this.invokeKeyword = invokeKeyword;
    }

    
}
