/*
 * Worm segment drawn with the "worm" Spine skeleton. Each animate method records the segment's
 * role (head, body or tail), side, flip and curve, then plays the matching animation; the getters
 * let other code read that shape back. setup reloads the skeleton on every use, applies the
 * profile's skin, and sets speed, tint and origin. Cell positions sit 10 pixels to the right of
 * the WorldActor mapping.
 */
package com.game.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.model.dto.ShopDto;
import com.game.GameApplication;
import com.game.model.GridPos;

// animated worm segment (head, body or tail)
public class Worm extends AnimatedActor
{
    /**
     * Written only by the animate methods and setters here; they describe the animation last
     * requested.
     */
    boolean leftSide, flipped, curved, tailActive, headActive, headFlipped, bodyActive;

    public void setFlipped(boolean value) {
        flipped = value;
    }

    public void animateBody(boolean leftSide)
    {
        this.leftSide = leftSide;

        bodyActive = true;
        tailActive = false;
        headActive = false;

        // Not forced, so repeating the same side leaves the running animation alone.
        if(leftSide)
            playAnimation("body1", false);
        else playAnimation("body2", false);

        curved = false;
    }

    // curved body segment; side and flip choose the animation
    public void animateCurvedBody(boolean leftSide, boolean flipped)
    {
        this.leftSide = leftSide;
        this.flipped = flipped;

        // Left and unflipped gives 1, right and unflipped 2, left and flipped 3, right and flipped
        // 4. The call is forced, so the animation restarts even when unchanged, and the role flags
        // keep their values.
        if(leftSide)
        {
            if(!flipped)
                playAnimationLooped("bodycurved1", false, true);
            else playAnimationLooped("bodycurved3", false, true);
        }
        else {
            if(!flipped)
                playAnimationLooped("bodycurved2", false, true);
            else playAnimationLooped("bodycurved4", false, true);
        }

        curved = true;
    }

    public void setCurved(boolean value) {
        this.curved = value;
    }

    public void animateHead(boolean flipped)
    {
        headActive = true;
        bodyActive = false;
        tailActive = false;

        headFlipped = flipped;


        if(flipped)
            playAnimation("head3", false);
        else playAnimation("head1", false);

        curved = false;
    }

    /**
     * Only the head flag is set; bodyActive and tailActive keep their values.
     */
    public void animateHeadIdle()
    {
        headActive = true;
        headFlipped = false;
        playAnimation("head2", false);
        curved = false;
    }

    public void animateBite(boolean flipped) {
        headActive = true;
        headFlipped = flipped;

        // The bite plays once, then act switches to the matching head pose without looping.
        if(flipped)
            playAnimationWithNext("bite", "head3", false);
        else playAnimationWithNext("bite", "head1", false);

        curved = false;
    }

    public void animateTail(boolean leftSide)
    {
        this.leftSide = leftSide;
        tailActive = true;
        bodyActive = false;
        headActive = false;

        if(leftSide)
            playAnimation("tail1", false);
        else playAnimation("tail2", false);

        curved = false;
    }

    @Override
    public void setup(GridPos where)
    {
        // Loaded before super.setup, whose setScale and setRotation calls reach the skeleton's
        // root bone through AnimatedActor.
        super.loadSkeleton("worm");
        super.setup(where);
        // The skin name is the resKey of the shop entry for the profile's skinId.
        setSkin(ShopDto.shops.get(GameApplication.getSession().profile.skinId).resKey);

        setRotation(0);
        setTimeScale(2.45f);
        setColor(Color.WHITE);
        // Centre of the 40x40 size set by WorldActor.setup.
        setOrigin(20, 20);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }

    /**
     * col 2, row 3 gives x 90, y 320.
     */
    @Override
    public void moveToCell()
    { this.addAction(Actions.moveTo(10 + getCell().col() * 40,
            480 - (getCell().row() * 40 + 40), 0.1f));
    }

    @Override
    public void snapToCell()
    { setPosition(10 + getCell().col()*40,
            480 - (getCell().row()*40 + 40)); }

    public boolean getCurved() { return curved; }
    public boolean getFlipped() { return flipped; }
    public boolean getBodyActive() { return bodyActive; }
    public boolean getHeadActive() { return headActive;  }
    public boolean getHeadFlipped() { return headFlipped;   }
    public boolean getLeftSide() { return leftSide; }
    public boolean getTailActive() { return tailActive; }
}
