// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.sdk.common.basecomm;

/**
 * Initializer of a dispatch queue that sets up nothing.
 */
public class DummyExecManagerInitializer {
}
