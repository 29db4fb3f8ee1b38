/*
 * Captures one world actor's state at construction: its cell, rotation and scale, and for a worm
 * also its curve, flip, side and active-part flags. The fields are public, and callers set id
 * themselves.
 */
package com.game.model;

import com.game.world.Worm;
import com.game.world.WorldActor;

public class MoveStep {
    public int row, col;
    public boolean curved;
    public boolean flipped;
    public boolean leftSide;
    public boolean headActive;
    public boolean tailActive;
    public boolean bodyActive;
    public boolean headFlipped;

    public float rotation;
    public float scaleX;
    public float scaleY;
    public WorldActor actor;
    /**
     * The constructor never sets id, so it stays 0 until assigned.
     */
    public int id;

    /**
     * Values are copied once here; only the actor reference stays live, so later moves of the
     * actor leave the stored row, col and transform unchanged.
     */
    public MoveStep(WorldActor gameObject) {
        this.actor = gameObject;
        row = this.actor.getCell().row();
        col = this.actor.getCell().col();
        rotation = this.actor.getRotation();
        scaleX = this.actor.getScaleX();
        scaleY = this.actor.getScaleY();

        // For actors that are not worms, every worm flag stays false.
        if (gameObject instanceof Worm) {
            Worm worm = (Worm) gameObject;
            curved = worm.getCurved();
            flipped = worm.getFlipped();
            leftSide = worm.getLeftSide();
            headActive = worm.getHeadActive();
            headFlipped = worm.getHeadFlipped();
            tailActive = worm.getTailActive();
            bodyActive = worm.getBodyActive();
        }
    }

    @Override
    public String toString() {
        return "UndoModel{" +
                "gameObject=" + actor +
                ", id=" + id +
                ", row=" + row +
                ", col=" + col +
                ", curved=" + curved +
                ", isBack=" + flipped +
                ", odd=" + leftSide +
                ", isHead=" + headActive +
                ", headEat=" + headFlipped +
                ", isTail=" + tailActive +
                ", isBody=" + bodyActive +
                ", rotation=" + rotation +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                '}';
    }
}
