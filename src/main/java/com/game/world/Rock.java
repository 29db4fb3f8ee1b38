/*
 * Rock obstacle drawn with the "rock" region from the "object" atlas, set on each setup.
 */
package com.game.world;

import com.game.GameApplication;
import com.game.model.GridPos;

public class Rock extends WorldActor
{
    @Override
    public void setup(GridPos where)
    {
        super.setup(where);
        textureRegion = GameApplication.getScreenManager().getRegion("object", "rock");
    }
}
