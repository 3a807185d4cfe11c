package com.borland.util.reader;

/**
 * Used when no output list is given, so the stream is still drained but nothing is kept.
 */
class NopCollector implements IOutputCollector {
    public void collectCharacter(char character) {
        // do nothing
    }

    public void flush() {
        // do nothing
    }
}
