/*
 * Trap that draws the "trap2" object region and spins in place every frame.
 */
package com.game.world;

import com.badlogic.gdx.math.MathUtils;
import com.game.GameApplication;
import com.game.model.GridPos;

/* spinning trap */
public class Chainsaw extends WorldActor
{
    float angle = 0;

    @Override
    public void act(float delta)
    {
        super.act(delta);
        // angle grows by 2 radians per second and is converted to degrees.
        setRotation((angle += delta * 2f) * MathUtils.radiansToDegrees);

        // Wraps after one full turn, about 3.14 seconds.
        if(angle > Math.PI*2f)
            angle = 0;
    }

    @Override
    public void setup(GridPos where)
    {
        super.setup(where);
        textureRegion = GameApplication.getScreenManager().getRegion("object", "trap2");
    }
}
