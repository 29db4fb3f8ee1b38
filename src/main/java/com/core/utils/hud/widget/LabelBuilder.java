/*
 * Builds a scene2d Label with a theme font, an optional hex font color, a font scale and optional
 * wrapping. It sizes the label before applyTo places and parents it.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelBuilder extends ActorBuilder<Label> {
    public String fontName;
    public String text;
    public float fontScale;
    public boolean wrap;
    public float wrapWidth;
    public String fontColor;

    /**
     * The constructor is private, so create() is the only way to get this builder; the font
     * defaults to the theme's "font_normal".
     */
    private LabelBuilder(){
        super();
        this.fontName = "font_normal";
        this.text = "";
        this.fontScale = 1;
    }

    public static LabelBuilder create(){
        return new LabelBuilder();
    }

    @Override
    public Label build(){

        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = theme.getFont(this.fontName);
        // Without setFontColor the style color stays null, and the text is then tinted only by the
        // actor color.
        ls.fontColor = fontColor == null ? null : Color.valueOf(fontColor);
        Label l = new Label(text, ls);
        l.setFontScale(fontScale);

        // With wrap on, the width is fixed at wrapWidth and the preferred height follows the
        // wrapped lines, so a wrapWidth of 200 keeps the label 200 wide however long the text is.
        if (wrap){
            l.setWrap(true);
            l.setWidth(wrapWidth);
        }
        // The constructor measured the text at scale 1, so the size is taken again at fontScale.
        l.setSize(wrap ? wrapWidth : l.getPrefWidth(), l.getPrefHeight());

        applyTo(l);
        return l;
    }

    public LabelBuilder setFontName(String fontName){
        this.fontName = fontName;
        return this;
    }

    public LabelBuilder setFontColor(String color){
        this.fontColor = color;
        return this;
    }

    public LabelBuilder setFontScale(float fontScale) {
        this.fontScale = fontScale;
        return this;
    }

    public LabelBuilder setText(String text){
        this.text = text;
        return this;
    }

    /**
     * wrapSize is stored even when wrap is false, but build() then ignores it.
     */
    public LabelBuilder setWrap(boolean wrap, float wrapSize){
        this.wrap = wrap;
        this.wrapWidth = wrapSize;
        return this;
    }
}
