/*
 * Variant of the keyword action that reports the ReadOnlyKeyword type and adds three independent
 * flags, which callers set and read with no logic here; its constructors delegate to the keyword
 * action, including its copy constructor.
 */
package com.borland.silktest.recorder.project.keyworddriven;

import com.borland.silktest.recorder.project.RecorderActionType;

public class ReadOnlyKeywordAction extends NewKeywordAction {
    
    private boolean isBaseState;
    private boolean isGeneratedKeyword;
    private boolean readOnlyBecauseDuplicate;
    
    public ReadOnlyKeywordAction(String name) {
        this(name, "");
    }
    
    public ReadOnlyKeywordAction(String name, String group) {
        super(name, group);
    }
    
    public ReadOnlyKeywordAction(NewKeywordAction newKeywordAction) {
        super(newKeywordAction);
    }


    @Override
    public RecorderActionType getType() {
        return RecorderActionType.ReadOnlyKeyword;
    }

    public boolean isBaseState() {
        return isBaseState;
    }

    public void setBaseState(boolean isBaseState) {
        this.isBaseState = isBaseState;
    }

    public boolean isGeneratedKeyword() {
        return isGeneratedKeyword;
    }

    public void setGeneratedKeyword(boolean isGeneratedKeyword) {
        this.isGeneratedKeyword = isGeneratedKeyword;
    }

    public boolean isReadOnlyBecauseDuplicate() {
        return readOnlyBecauseDuplicate;
    }

    public void setReadOnlyBecauseDuplicate(boolean readOnlyBecauseDuplicate) {
        this.readOnlyBecauseDuplicate = readOnlyBecauseDuplicate;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Equality is by identity only and replaces the name and group comparison, so two distinct
        // read-only actions with the same name are never equal; the inherited hashCode still
        // agrees with this.
        if (this == obj)
            return true;
        else
            return false;
    }
}
