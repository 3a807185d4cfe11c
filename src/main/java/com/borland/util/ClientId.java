package com.borland.util;

/**
 * Identifiers of the kinds of clients.
 */

public enum ClientId {

    /**
     * Reordering these constants changes their ordinal values and compareTo results.
     */
    Silk4J,
    Silk4NetVB,
    Silk4NetCSharp,
    SilkTestClassic,
    WorkbenchVT,
    StandaloneRecorder,
    WorkbenchScript,
    Other;
}
