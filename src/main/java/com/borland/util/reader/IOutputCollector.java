/*
 * Receives decoded characters one at a time, then a flush once the input ends.
 */
package com.borland.util.reader;

interface IOutputCollector {
    void collectCharacter(char character);
    void flush();
}
