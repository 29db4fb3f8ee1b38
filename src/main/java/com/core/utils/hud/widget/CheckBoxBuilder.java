/*
 * Builds a scene2d CheckBox by copying every ButtonBuilder style field into a new CheckBoxStyle.
 * It then creates the box with the stored text and hands it to applyTo for placement and
 * parenting.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

public class CheckBoxBuilder extends ButtonBuilder<CheckBox> {

    public CheckBoxBuilder(){
        super();
    }

    /**
     * Use this factory rather than the constructor, because only the factory sets the font, from
     * the theme entry "font_normal", and the CheckBox label needs a font.
     */
    public static CheckBoxBuilder create(){
        CheckBoxBuilder result = new CheckBoxBuilder();
        result.font = theme.getFont("font_normal");
        return result;
    }

    @Override
    public CheckBox build() {
        // A new style is made on each build, so actors from one builder do not share a style
        // object.
        CheckBox.CheckBoxStyle tstyle = new CheckBox.CheckBoxStyle();

        tstyle.checked = checkedImage;
        tstyle.checkedFocused = checkedFocusedImage;
        tstyle.checkedOver = checkedOverImage;
        tstyle.disabled = disabledImage;
        tstyle.down = downImage;
        tstyle.focused = focusedImage;
        tstyle.over = overImage;
        tstyle.up = upImage;

        tstyle.checkedOffsetX = checkedOffsetX;
        tstyle.checkedOffsetY = checkedOffsetY;
        tstyle.pressedOffsetX = pressedOffsetX;
        tstyle.pressedOffsetY = pressedOffsetY;
        tstyle.unpressedOffsetX = unpressedOffsetX;
        tstyle.unpressedOffsetY = unpressedOffsetY;

        tstyle.font = font;
        tstyle.checkedFontColor = checkedFontColor;
        tstyle.checkedOverFontColor = checkedOverFontColor;
        tstyle.disabledFontColor = disabledFontColor;
        tstyle.downFontColor = downFontColor;
        tstyle.fontColor = fontColor;
        tstyle.overFontColor = overFontColor;

        //checkbox
        tstyle.checkboxOff = checkboxOffImage;
        tstyle.checkboxOn = checkboxOnImage;
        tstyle.checkboxOffDisabled = checkboxOffDisabledImage;
        tstyle.checkboxOnDisabled = checkboxOnDisabledImage;
        tstyle.checkboxOnOver = checkboxOnOverImage;
        tstyle.checkboxOver = checkboxOverImage;

        // Text defaults to an empty string from ButtonBuilder; applyTo runs after construction so
        // it acts on the finished widget.
        CheckBox result = new CheckBox(text, tstyle);
        applyTo(result);
        return result;
    }

}
