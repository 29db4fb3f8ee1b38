/*
 * Callback interface reporting an actor's event with an integer id and arbitrary data.
 */
package com.core.utils.hud.skin;

import com.badlogic.gdx.scenes.scene2d.Actor;

@FunctionalInterface
public interface ActorCallback {
    void onAction(Actor actor, String event, int id, Object data);
}
