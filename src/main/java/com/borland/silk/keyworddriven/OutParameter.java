package com.borland.silk.keyworddriven;

/**
 * Parameter type of a keyword method for an out argument: the method sets the value, and the
 * engine stores it in the variable the caller named.
 */
public class OutParameter {

    /**
     * Stays null until the keyword calls setValue. The engine then stores null.
     */
    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
