/*
 * Pooled base actor for grid objects. create obtains an instance from the pool for a kind's class
 * and weight and records that pool. setup binds the instance to a cell and resets its size,
 * origin, scale and rotation, after which subclasses pick textureRegion. snapToCell and moveToCell
 * turn the cell into pixels, and remove hands the actor back to its pool. setup must come before
 * snapping, moving or toString, since those read cell.
 */
package com.game.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.core.util.ActorPool;
import com.game.model.GridPos;

// a base class for objects that can be placed
// on the level
public class WorldActor extends Actor implements Pool.Poolable
{
    private GridPos cell;
    protected TextureRegion textureRegion;
    protected Pool pool;

    public static WorldActor create(Spawnable kind)
    {
        Pool pool = ActorPool.forClass(kind.getActorClass(),
                kind.getWeight());
        WorldActor actor = (WorldActor) pool.obtain();
        actor.setPool(pool);
        // Drops actions left over from the instance's previous use.
        actor.clearActions();
        return actor;
    }

    private void setPool(Pool pool) { this.pool = pool; }

    public GridPos getCell() { return cell; }

    public void setup(GridPos at)
    {
        clearActions();
        // make all world actors space non clickable
        // and not draggable
        clearListeners();

        cell = at;
        // 40 is the grid step used by the cell-to-pixel mapping below.
        setSize(40, 40);
        setOrigin(Align.center);
        setScale(1);
        setRotation(0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Without a region the actor only turns on debug drawing.
        if(textureRegion == null)
        {
            debug();
            return;
        }

        float regionWidth = textureRegion.getRegionWidth();
        float regionHeight = textureRegion.getRegionHeight();

        // Drawn at the region's own size and shifted 20 left, rotating and scaling about the
        // region's centre.
        batch.draw(textureRegion, getX()-20, getY(), regionWidth/2f, regionHeight/2f,
                regionWidth,
                regionHeight,
                getScaleX(), getScaleY(), getRotation());
    }

    /**
     * Column and row map to 40-pixel steps, with row 0 at the top of a 480-high area. For example
     * col 2, row 3 gives x 80 and y 480-160 = 320, reached over 0.1 seconds.
     */
    public void moveToCell()
    { this.addAction(Actions.moveTo(getCell().col()*40,
        480 - (getCell().row()*40 + 40), 0.1f));
    }

    public void snapToCell()
    { setPosition(getCell().col()*40,
            480 - (getCell().row()*40 + 40)); }

    @Override
    public boolean remove()
    {
        // libGDX Pool.free calls reset on Poolable objects, so reset runs before the actor leaves
        // its parent.
        pool.free(this);
        return super.remove();
    }

    // reset properties for next use
    @Override
    public void reset()
    {
        // Calls Actor's setScale directly rather than any subclass override.
        super.setScale(1);
    }

    @Override
    public String toString() {
        return "("+cell.col()+", "+cell.row()+")";
    }
}
