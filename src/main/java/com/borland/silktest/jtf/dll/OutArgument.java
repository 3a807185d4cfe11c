package com.borland.silktest.jtf.dll;

/**
 * An argument the DLL function writes; its value is set from the result of the call.
 */
public class OutArgument<T> {

	private final Class<T> argumentClass;
	/**
	 * The value stays null until a call writes it back.
	 */
	private T value;

	public OutArgument(Class<T> argumentClass) {
		this.argumentClass = argumentClass;
	}

	public Class<T> getArgumentClass() {
		return argumentClass;
	}

	public T getValue() {
		return value;
	}

	public void updateValue(Object value) {
		// The cast throws ClassCastException when the result is not of the declared class; a null
		// result is stored as null.
		this.value = argumentClass.cast(value);
	}
}
