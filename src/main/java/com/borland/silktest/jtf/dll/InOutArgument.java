package com.borland.silktest.jtf.dll;

/**
 * An argument the DLL function reads and writes; it starts with a value, whose class is the class
 * of the value written back.
 */
public class InOutArgument<T> {

	private T value;

	/**
	 * The value must not be null, because its class is read both when the argument is sent and
	 * when the result is written back.
	 */
	public InOutArgument(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	public void updateValue(Object value) {
		// The cast is unchecked, so a value of another type is stored without error and fails only
		// where it is read as T.
		this.value = (T) value;
	}
}
