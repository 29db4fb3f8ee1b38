/*
 * Serves HUD builders by name through the ScreenManager: regions are looked up atlas by atlas, so
 * each atlas loads on first need, and fonts load straight from files and stay cached. Nine-patches
 * and drawables are new objects on each call, wrapping the shared regions.
 */
package com.core.utils.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.hud.skin.HudSkin;
import com.game.GameApplication;

/**
 * The builders' HudSkin: fonts by name from font/<name>.fnt, regions by name from the atlases
 * "ui", "shop" and "object" of the ScreenManager, groups by path in the HUD, whose size it
 * reports.
 */
public class Theme implements HudSkin {
    static final String[] ATLASES = {"ui", "shop", "object"};

    final HUD hud;
    /**
     * Fonts by name; each is created once and kept for the rest of the run.
     */
    final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();

    public Theme(HUD hud) {
        this.hud = hud;
    }

    /**
     * The builders call this with the group path under the pointer (landscape only), and with ""
     * when it leaves: the path is logged.
     */
    @Override
    public void load(String skin) {
        if (!skin.isEmpty())
            Gdx.app.log("HUD", skin);
    }

    @Override
    public TextureRegion getRegion(String region) {
        // Search order is ui, shop, object: a name in several atlases resolves to the first, and
        // each lookup may block while that atlas loads.
        for (String name : ATLASES) {
            TextureRegion found = GameApplication.getScreenManager().getRegion(name, region);
            if (found != null)
                return found;
        }
        // A name in none of the atlases stops the build here instead of drawing nothing.
        throw new GdxRuntimeException("No region in the atlases: " + region);
    }

    @Override
    public float getWidth() {
        return hud.getWidth();
    }

    @Override
    public BitmapFont getFont(String font) {
        BitmapFont result = fonts.get(font);
        if (result == null) {
            result = new BitmapFont(Gdx.files.internal("font/" + font + ".fnt"));
            fonts.put(font, result);
        }
        return result;
    }

    @Override
    public NinePatch getNinePatch(String patch, int left, int right, int top, int bottom) {
        return new NinePatch(getRegion(patch), left, right, top, bottom);
    }

    @Override
    public Group getGroup(String group) {
        // Same path rules as ComposedWidget.find; a path naming an actor that is not a Group
        // throws.
        return hud.find(group, Group.class);
    }

    @Override
    public Drawable getDrawable(String dr) {
        return new TextureRegionDrawable(getRegion(dr));
    }

    @Override
    public float getHeight() {
        return hud.getHeight();
    }

    @Override
    public boolean isLandscape() {
        // Strictly wider, so a square HUD counts as portrait.
        return getWidth() > getHeight();
    }
}
