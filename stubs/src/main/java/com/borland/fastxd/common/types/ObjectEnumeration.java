// Replacement for the outside message library (com.borland.fastxd), written for this project.
package com.borland.fastxd.common.types;

import java.io.Serializable;

/**
 * The enumerated objects of a recorded action.
 */
@SuppressWarnings("serial")
public class ObjectEnumeration implements Serializable {
}
