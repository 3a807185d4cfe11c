/*
 * Recorder action that additionally exposes its verification as an ObjectEnumeration.
 */
package com.borland.silktest.recorder.project;

import com.borland.fastxd.common.types.ObjectEnumeration;

public interface IScreenVerificationAction extends IRecorderAction {

    ObjectEnumeration getVerification();

}
