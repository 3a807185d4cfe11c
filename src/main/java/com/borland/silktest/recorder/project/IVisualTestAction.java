/*
 * Recorder action that also carries raw action item data as a byte array, with a getter and a
 * setter.
 */
package com.borland.silktest.recorder.project;

public interface IVisualTestAction extends IRecorderAction{

    byte[] getActionItemData();

    void setActionItemData(byte[] actionItemData);

}
