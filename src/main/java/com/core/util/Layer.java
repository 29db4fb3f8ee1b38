/*
 * Names the stage layers; each constant gets one Group in ScreenSize.
 */
package com.core.util;

/**
 * The stage's layers, drawn in declaration order.
 */
public enum Layer {
    ui
}
