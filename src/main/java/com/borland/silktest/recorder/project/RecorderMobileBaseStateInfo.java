package com.borland.silktest.recorder.project;

import com.borland.util.Pattern;

/**
 * A base state on a mobile device; the device comes from the configuration's connection string,
 * so only the locator is kept.
 */
public class RecorderMobileBaseStateInfo extends RecorderBaseStateInfo {

	private static final long serialVersionUID = 1L;

	public RecorderMobileBaseStateInfo(String locator) {
		// Every field but the locator is empty. Two mobile base states are therefore equal exactly
		// when their locators are.
		super("", Pattern.EMPTY, "", Pattern.EMPTY, "", locator);
	}

	@Override
	public RecorderBaseStateType getType() {
		return RecorderBaseStateType.Mobile;
	}
}
