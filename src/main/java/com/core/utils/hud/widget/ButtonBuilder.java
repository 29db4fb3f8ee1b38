/*
 * Holds the style fields for scene2d buttons (background images, font colors, press offsets and
 * checkbox images), which a subclass copies into its own style object in build(). Only the two
 * checkbox images have setters here. Each setter resolves its image name through the shared theme
 * at the moment it is called, so the theme must be set first.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public abstract class ButtonBuilder<T extends Button> extends WidgetGroupBuilder<T> {
    /**
     * Offsets copied into the button style; every offset starts at 0.
     */
    protected float checkedOffsetX;
    protected float checkedOffsetY;
    protected float pressedOffsetX;
    protected float pressedOffsetY;
    protected float unpressedOffsetX;
    protected float unpressedOffsetY;

    protected Drawable checkedFocusedImage;
    protected Drawable checkedImage;
    protected Drawable checkedOverImage;
    protected Drawable disabledImage;
    protected Drawable downImage;
    protected Drawable focusedImage;
    protected Drawable overImage;
    protected Drawable upImage;

    protected Color checkedFontColor;
    protected Color checkedOverFontColor;
    protected Color disabledFontColor;
    protected Color downFontColor;
    protected Color fontColor;
    protected Color overFontColor;

    //checkbox
    protected Drawable checkboxOnImage;
    protected Drawable checkboxOffImage;
    protected Drawable checkboxOnDisabledImage;
    protected Drawable checkboxOffDisabledImage;
    protected Drawable checkboxOnOverImage;
    protected Drawable checkboxOverImage;

    protected BitmapFont font;
    protected String text;

    protected ButtonBuilder(){
        text = "";
    }

    /**
     * The drawable is fetched when this runs and stored, not looked up again at build time.
     */
    public ButtonBuilder<T> setCheckboxOff(String imagePath){
        this.checkboxOffImage = theme.getDrawable(imagePath);
        return this;
    }

    public ButtonBuilder<T> setCheckboxOn(String imagePath){
        this.checkboxOnImage = theme.getDrawable(imagePath);
        return this;
    }
}
