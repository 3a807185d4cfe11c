/*
 * Unchecked exception that signals keyword replay was aborted; it carries no extra data.
 */
package com.borland.silk.keyworddriven.internal;

@SuppressWarnings("serial")
public class KeywordReplayAbortedException extends RuntimeException {

}
