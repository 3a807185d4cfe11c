package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.RecordedObject;

import java.util.List;

/**
 * Fixed-target verification action; class, name and locator are constants and only the parameters
 * vary.
 */
public class VerificationAssetAction extends RecorderAction {
    //The verification asset label should not be translated
    private static final String VERIFICATION_ASSET = "VerificationAsset"; //$NON-NLS-1$

	//The locator should not be translated
	private static final String VALID_LOCATOR = "//TestObject"; //$NON-NLS-1$

	protected VerificationAssetAction(List<IParameter> parameters) {
        // The empty locator passed up is replaced right away by the fixed one below, so both
        // locator fields hold it.
        super("TestObject", VERIFICATION_ASSET, parameters, "", RecordedObject.empty(), null);
        setLocator(VALID_LOCATOR);
        setLastValidatedLocator(VALID_LOCATOR);
    }

    @Override
    public RecorderActionType getType() {
        return RecorderActionType.VerificationAsset;
    }
}
