/*
 * Connects UI actors to screen logic by name: screens register handlers, bindClick attaches click
 * listeners to actors found by path, and dispatch routes an action, code and data to the named
 * handler. The group path must resolve when bindClick is called, while handlers are looked up anew
 * on each click.
 */
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.hud.skin.ActorCallback;

/**
 * The game's top UI group. Popups and screens register their root under a group name and their
 * ActorCallback under a handler name; clicks and dispatched events reach the handler by name.
 */
public class HUD extends ComposedWidget {
    /**
     * One callback per name; registering again replaces it.
     */
    final ObjectMap<String, ActorCallback> handlers = new ObjectMap<>();

    public HUD(float width, float height) {
        super(width, height);
    }

    public void registerHandler(String name, ActorCallback handler) {
        handlers.put(name, handler);
    }

    /**
     * Makes the actor the first part of the click paths; it is not added to the HUD here.
     */
    public void registerGroup(String name, Actor actor) {
        addToGroup(name, actor);
    }

    /**
     * A click on the actor at the group path sends the action to the handler, with the clicked
     * actor. A path that names no actor binds nothing.
     */
    public void bindClick(String path, final String handler, final String action, final int code, final Object data) {
        Actor actor = find(path, Actor.class);
        if (actor == null)
            return;
        // A new listener each call, so binding the same path twice sends two actions per click.
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // getListenerActor is the bound actor even when a child of it was the one touched.
                dispatch(event.getListenerActor(), handler, action, code, data);
            }
        });
    }

    public void dispatch(String handler, String action, int code, Object data) {
        // Actions not tied to a click carry a null actor.
        dispatch(null, handler, action, code, data);
    }

    /**
     * A handler that is not registered yet (a screen never entered) receives nothing.
     */
    void dispatch(Actor actor, String handler, String action, int code, Object data) {
        ActorCallback callback = handlers.get(handler);
        if (callback != null)
            callback.onAction(actor, action, code, data);
    }
}
