/*
 * Holds the shared settings for building scene2d actors through chained setters, and applyTo
 * copies them onto a new actor and attaches it to a parent. Each subclass creates its actor in
 * build() and then calls applyTo, which sets position, rotation, scale, touchability, name,
 * visibility, origin and debug from these fields, and the color if one is set. The parent comes
 * from a lookup by parentName through the shared static theme, or from the Group given to
 * setParent, and the parent's type decides how the actor is attached. Children are only kept in a
 * list here; the container builders walk that list in their own build methods.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Align;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.HudSelectBox;
import com.core.utils.hud.skin.HudSkin;

public abstract class ActorBuilder<T extends Actor> {
    /**
     * Shared by every builder and read by build() and by some setters, so it must be assigned
     * before any of them runs.
     */
    public static HudSkin theme;
    public float rotation;
    public float width;
    public float height;
    public String color;
    public String name;
    /**
     * Passed to ComposedWidget.addToLayer; it starts at the value of Align.left, not at zero.
     */
    public int layer;
    public float scaleY;
    public float scaleX;
    public float x;
    public float y;
    public boolean touchable;
    public boolean visible;
    /**
     * Passed to Actor.setOrigin(int), so it is an Align value; it starts at 0.
     */
    public int origin;
    public boolean debug;
    public String groupName;

    /**
     * Transient, so it is left out of serialization; parentName is the form that can be stored.
     */
    public transient Group parent;
    public String parentName;
    public Array<ActorBuilder<?>> children;

    protected ActorBuilder(){
        color = null;
        this.name = "";
        this.layer = Align.left;
        this.scaleX = 1;
        this.scaleY = 1;
        touchable = true;
        visible = true;
        debug = false;
        parent = null;
        parentName = "";
        groupName = "";
        children = new Array<ActorBuilder<?>>();
    }

    public ActorBuilder setLayer(int layer){
        this.layer = layer;
        return this;
    }

    /**
     * Width and height are not applied here, so each subclass must size its actor itself before or
     * after this call.
     */
    protected void applyTo(Actor actor){
        actor.setPosition(x, y);
        actor.setRotation(rotation);
        actor.setScale(scaleX, scaleY);
        actor.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        actor.setName(this.name);
        actor.setVisible(visible);
        actor.setOrigin(origin);
        actor.setDebug(debug);

        // A non-empty parentName replaces whatever Group setParent stored, and the lookup repeats
        // on every call.
        if (!parentName.equals(""))
            parent = theme.getGroup(parentName);

        //if parent not found, the actor is ignored
        if (parent instanceof ComposedWidget){
            // A ComposedWidget parent always puts the actor in its layer, and with a group name
            // also registers it under that group.
            ComposedWidget g =(ComposedWidget) parent;
            if (groupName == null || groupName.equals(""))
                g.addToLayer(actor, layer);
            else {
                g.addToLayer(actor, layer);
                g.addToGroup(groupName, actor);
            }
        }
        else if (parent instanceof HudSelectBox){
            // A HudSelectBox parent takes the actor as an item keyed by the group name, with a
            // null or empty name both sent as an empty string.
            HudSelectBox g =(HudSelectBox) parent;
            if (groupName == null || groupName.equals(""))
                g.addItem(actor, "");
            else
                g.addItem(actor, groupName);
        }
        else if (parent != null){
            parent.addActor(actor);
        }

        // Applied last; Color.valueOf parses a hex string, so "FF0000" gives red.
        if (color != null)
            actor.setColor(Color.valueOf(color));

    }

    /**
     * Children are only stored; they become actors only in builders whose build() loops over this
     * list.
     */
    public ActorBuilder addChild(ActorBuilder child){
        this.children.add(child);
        return this;
    }

    public ActorBuilder addChildren(ActorBuilder ... children){
        for (ActorBuilder child : children)
            this.children.add(child);
        return this;
    }

    public ActorBuilder setColor(String color){
        this.color = color;
        return this;
    }

    public ActorBuilder setGroupName(String name){
        this.groupName = name;
        return this;
    }

    public ActorBuilder setName(String name){
        this.name = name;
        return this;
    }

    public ActorBuilder setOrigin(int origin){
        this.origin = origin;
        return this;
    }

    /**
     * Clears parentName so applyTo does not replace this Group with a lookup.
     */
    public ActorBuilder setParent(Group parent){
        this.parent = parent;
        this.parentName = "";
        return this;
    }

    public ActorBuilder setPosition(float x, float y){
        this.x = x;
        this.y = y;
        return this;
    }

    public ActorBuilder setPositionAndLayer(float x, float y, int layer){
        this.x = x;
        this.y = y;
        this.layer = layer;
        return this;
    }

    public ActorBuilder setRotation(float rotation){
        this.rotation = rotation;
        return this;
    }

    public ActorBuilder setScale(float scale){
        this.scaleX = scale;
        this.scaleY = scale;
        return this;
    }

    public ActorBuilder setScaleXY(float scaleX, float scaleY){
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    /**
     * Only stored here; each subclass decides how width and height reach the actor.
     */
    public ActorBuilder setSize(float width, float height){
        this.width = width;
        this.height = height;
        return this;
    }

    public ActorBuilder setTouchable(boolean touchable){
        this.touchable = touchable;
        return this;
    }

    public ActorBuilder setVisible(boolean visible){
        this.visible = visible;
        return this;
    }

    public abstract T build();

    /**
     * StackBuilder passes this to ComposedWidget.setDefaultGroupName; subclasses may override the
     * empty default.
     */
    protected String defaultGroupName(){
        return "";
    }
}
