/*
 * Maps each screen mode to the layer its root actor replaces.
 */
package com.core.util;

/**
 * How a screen shows its root actor: each mode fills one layer with it.
 */
public enum ScreenMode {
    ui(Layer.ui);

    final Layer layer;

    ScreenMode(Layer layer) {
        this.layer = layer;
    }
}
