/*
 * Pooled scene2d action that hands each act to a callback. The callback's return value is passed
 * back, so returning true ends the action.
 */
package scene.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CallbackAction extends Action {
    public interface ActCallback {
        boolean act(float delta, Actor actor);
    }
    private CallbackAction.ActCallback callback;

    public static CallbackAction create(CallbackAction.ActCallback callback) {
        // Taken from the Actions pool, then given its callback before it is returned.
        CallbackAction action = Actions.action(CallbackAction.class);
        action.callback = callback;
        return action;
    }

    @Override
    public boolean act(float delta) {
        return this.callback.act(delta, this.actor);
    }
}
