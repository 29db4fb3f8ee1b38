/*
 * Lets HUD builders get fonts, images, groups and layout size without knowing where they come
 * from; Theme provides them.
 */
package com.core.utils.hud.skin;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Name-keyed lookup of HUD assets, plus the width, height and orientation callers lay out against.
 */
public interface HudSkin {

    /**
     * Takes a string whose meaning is up to the implementation; Theme only logs it.
     */
    void load(String skin);

    TextureRegion getRegion(String region);

    float getWidth();

    BitmapFont getFont(String font);

    NinePatch getNinePatch(String patch, int left, int right, int top, int bottom);

    Group getGroup(String group);

    Drawable getDrawable(String dr);

    float getHeight();

    boolean isLandscape();
}
