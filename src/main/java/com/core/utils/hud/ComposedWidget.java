/*
 * Builds composite UI: addToLayer positions a child relative to an edge or the centre, while
 * addToGroup keeps a separate name map that find walks. The two are independent, so an actor may
 * be placed without a name, or named without being a child.
 */
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A Group whose parts are placed by layer (an Align mask) and reached by group name. A path joins
 * group names with "/" and may pass through nested ComposedWidgets and HudSelectBox items.
 */
public class ComposedWidget extends Group {
    /**
     * Name lookups for find; a repeated name replaces the earlier actor.
     */
    final ObjectMap<String, Actor> groups = new ObjectMap<>();
    String defaultGroupName = "";

    public ComposedWidget(float width, float height) {
        setSize(width, height);
    }

    /**
     * Adds the actor aligned to the edge or centre that the Align mask names. The actor's own x/y
     * is the offset from there: inward from a left, right, top or bottom edge, right and up from
     * a centre.
     */
    public void addToLayer(Actor actor, int align) {
        // The actor's current position is read as the offset, so set it before calling; e.g. width
        // 100, actor width 20, x 5: right gives 75, left keeps 5, and no horizontal bit centres it
        // at 45.
        float x = actor.getX(), y = actor.getY();
        if ((align & Align.right) != 0)
            x = getWidth() - actor.getWidth() - x;
        else if ((align & Align.left) == 0)
            x += (getWidth() - actor.getWidth()) / 2;
        if ((align & Align.top) != 0)
            y = getHeight() - actor.getHeight() - y;
        else if ((align & Align.bottom) == 0)
            y += (getHeight() - actor.getHeight()) / 2;
        actor.setPosition(x, y);
        addActor(actor);
    }

    /**
     * Names the actor for lookups only; it does not add the actor to this group.
     */
    public void addToGroup(String name, Actor actor) {
        groups.put(name, actor);
    }

    public void setDefaultGroupName(String name) {
        this.defaultGroupName = name;
    }

    /**
     * The actor at the "/"-joined group path, or null when a part of the path is not found.
     */
    public <T extends Actor> T find(String path, Class<T> type) {
        return find(this, path, type);
    }

    static <T extends Actor> T find(Actor from, String path, Class<T> type) {
        Actor actor = from;
        // E.g. "shop/coin" looks up "shop" here, then "coin" in that actor, which must be a
        // ComposedWidget or HudSelectBox.
        for (String name : path.split("/")) {
            if (actor instanceof ComposedWidget)
                actor = ((ComposedWidget) actor).groups.get(name);
            else if (actor instanceof HudSelectBox)
                actor = ((HudSelectBox) actor).items.get(name);
            else
                return null;
            if (actor == null)
                return null;
        }
        // Throws ClassCastException when the actor found is not of the asked type, whereas a
        // missing name gives null.
        return type.cast(actor);
    }
}
