/*
 * Declares the one repair step each saved part supplies, run after every load.
 */
package com.core.model.prefs;

/**
 * A saved part of the session. reBalance runs after the part is loaded and repairs values that a
 * save from another version or a fault left out of range.
 */
public interface Model<T> {
    void reBalance();
}
