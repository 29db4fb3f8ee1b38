/*
 * Lays out a panel whose size comes from its background; the background goes to child index 0 so
 * later parts draw over it.
 */
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A button-like panel: a background image that gives the panel its size, an optional overlay
 * image, icon and label, and any further parts placed by layer like in a ComposedWidget.
 */
public class OverlayPanel extends ComposedWidget {
    Image image;

    /**
     * Starts at size 0; set the background before icons or labels, since their placement uses the
     * panel size.
     */
    public OverlayPanel() {
        super(0, 0);
    }

    public void setBackgroundImage(Image image) {
        this.image = image;
        image.setPosition(0, 0);
        setSize(image.getWidth(), image.getHeight());
        // Index 0 keeps the background under every other child, whenever it is set.
        addActorAt(0, image);
    }

    public void setOverlayImage(Image overlay) {
        // Drawn at the origin over the background, without resizing the panel.
        overlay.setPosition(0, 0);
        addActor(overlay);
    }

    public void setIcon(Actor icon, float x, float y, int align) {
        icon.setPosition(x, y);
        addToLayer(icon, align);
    }

    public void setLabel(Label label, float x, float y, int align) {
        label.setPosition(x, y);
        addToLayer(label, align);
    }

    public Image getImage() {
        return image;
    }
}
