/*
 * Mutable IParameter value object. The name, common data type, default value and the optional and
 * from-class-map flags are fixed at construction. Only the value and the used flag change later,
 * through setters.
 */
package com.borland.silktest.recorder.project;

public class Parameter implements IParameter {

	private static final long serialVersionUID = 1L;

	private final String mName;

	private String mValue;

	private final String mCommonDataType;

	/**
	 * Not final, but no method here changes it after construction.
	 */
	private String mDefaultValue;

	private boolean mIsUsed;

	private final boolean mOptional;
	
	private final boolean mIsFromClassMap;

	public Parameter(String name, String value, String commonDataType, 
			String defaultValue, boolean isUsed, boolean optional, boolean isFromClassMap) {
		mName = name;
		mValue = value;
		mCommonDataType = commonDataType;
		mDefaultValue = defaultValue;
		mIsUsed = isUsed;
		mOptional = optional;
		mIsFromClassMap = isFromClassMap;
	}
	
	/**
	 * Copy constructor that reads each property through the IParameter getters, so any
	 * implementation becomes a Parameter whose value and used flag can then change without
	 * touching the source.
	 */
	public Parameter(IParameter parameter) {
		this(parameter.getName(), parameter.getValue(), parameter.getCommonDataType(), 
				parameter.getDefaultValue(), parameter.isUsed(), parameter.isOptional(), parameter.isFromClassMap());
	}

    public String getValue() {
		return mValue;
	}

	public boolean isUsed() {
		return mIsUsed;
	}

	public String getName() {
		return mName;
	}

	public String getCommonDataType() {
		return mCommonDataType;
	}

	public String getDefaultValue() {
		return mDefaultValue;
	}

	public boolean isOptional() {
		return mOptional;
	}
	
	public boolean isFromClassMap(){
		return mIsFromClassMap;
	}

	public void setUsed(boolean isUsed) {
	    mIsUsed = isUsed;
	}

	public void setValue(String value) {
	    mValue = value;
	}

	@Override
	public String toString() {
		// Renders as "name:value"; a null name or value prints as "null".
		return new StringBuilder(String.valueOf(mName)).append(":").append(mValue).toString();
	}
}
