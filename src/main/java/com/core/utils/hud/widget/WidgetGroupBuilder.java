/*
 * Adds nothing of its own; it narrows the built type to WidgetGroup for ButtonBuilder.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

abstract class WidgetGroupBuilder<T extends WidgetGroup> extends GroupBuilder<T>{
}
