/*
 * Trap object drawn with the "trap1" region of the "object" atlas, set in setup.
 */
package com.game.world;

import com.game.GameApplication;
import com.game.model.GridPos;

// a spike is a trap
public class Spike extends WorldActor
{
    @Override
    public void setup(GridPos where)
    {
        super.setup(where);
        textureRegion = GameApplication.getScreenManager().getRegion("object", "trap1");
    }
}
