package com.borland.util;

/**
 * Converts stored names back into enum constants.
 */
public class EnumUtil {

    /**
     * Takes the constant of that name; failing an exact match, the first constant whose name equals
     * the value ignoring case. No match throws IllegalArgumentException.
     */
    public static <E extends Enum<E>> E convertEnumValue(Class<E> enumClass, String value) {
        // The exact pass runs first so that constants differing only in case resolve to the exact
        // match.
        for (E constant : enumClass.getEnumConstants()) {
            if (constant.name().equals(value)) {
                return constant;
            }
        }
        for (E constant : enumClass.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value)) {
                return constant;
            }
        }
        // A null value matches nothing and also ends here.
        throw new IllegalArgumentException("No constant '" + value + "' in " + enumClass.getSimpleName());
    }

    private EnumUtil() {
    }
}
