/*
 * Drives a Spine skeleton as a world actor. loadSkeleton builds the skeleton and its animation
 * state. Each act advances the state and poses the bones; when a non-looping track ends, it either
 * starts the queued animation or runs the completion callback once. The transform overrides copy
 * the position to the skeleton and the rotation and scale to its root bone, which keeps actor and
 * skeleton in step. loadSkeleton must run before act, draw, the size getters or these setters,
 * since all of them dereference skeleton or animationState.
 */
package com.game.world;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.game.GameApplication;

/** Renders an animated skeleton, providing support for positioning and scaling the skeleton. */
public class AnimatedActor extends WorldActor
{
    private final static FloatArray tmpVertices = new FloatArray();
    /**
     * One renderer shared by every instance.
     */
    private static SkeletonRenderer renderer = createRenderer();

    public Skeleton skeleton;
    public AnimationState animationState;
    public String currentAnimation = "";
    public String queuedAnimation = "";
    String skeletonName;
    AnimationState.TrackEntry currentTrack;
    public boolean queuedLoop = false;
    public Runnable onComplete;

    static SkeletonRenderer createRenderer ()
    {
        SkeletonRenderer renderer = new SkeletonRenderer();
        // In premultiplied mode the renderer sets its own batch blend function while drawing; draw
        // sets straight alpha back afterwards.
        renderer.setPremultipliedAlpha(true);
        return renderer;
    }

    /**
     * Asking for the animation already playing does nothing unless force is set, so a repeat
     * request does not restart a finished one-shot animation. The 0.1-second mix crossfades from
     * the previous animation and is stored on this actor's own AnimationStateData.
     */
    private void applyAnimation(int trackIndex, String animation, boolean loop, boolean force) {
        if(!force && animation.equals(currentAnimation))
            return;
        if(!currentAnimation.isEmpty())
            animationState.getData().setMix(currentAnimation, animation, 0.1f);
        // Kept so act can test whether this track has finished.
        currentTrack = animationState.setAnimation(trackIndex, animation, loop);
        this.currentAnimation = animation;
    }

    @Override
    public void reset()
    {
        super.reset();
        // Clearing the name lets the first request after reuse from the pool play even when it
        // matches the last animation.
        currentAnimation = "";
    }

    @Override
    public void act(float delta)
    {
        // The order matters: advance time, pose the bones from the state, then compute the world
        // transforms that draw uses.
        animationState.update(delta);

        Skeleton skeleton = this.skeleton;
        if(skeleton == null)
            throw new IllegalArgumentException("skeleton " + skeletonName + " cannot be null.");
        animationState.apply(skeleton);
        skeleton.updateWorldTransform();

        // Looping tracks never end this way, so only one-shot animations trigger the queue or the
        // callback.
        if(currentTrack != null && isTrackComplete() && !currentTrack.getLoop())
        {
            // queuedAnimation is not cleared, so when the queued animation also ends,
            // applyAnimation sees the same name and ignores it.
            if(!queuedAnimation.equals(""))
                applyAnimation(0, queuedAnimation, queuedLoop, false);
            else if(onComplete!=null)
            {
                onComplete.run();
                // Cleared after running so the callback fires once.
                onComplete = null;
            }
        }

        super.act(delta);
    }

    @Override
    public void draw (Batch batch, float parentAlpha)
    {
        renderer.draw(batch, skeleton);
        // Puts the batch back to straight-alpha blending, so later draws in the same batch blend
        // that way again.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Size comes from the skeleton data, not from setSize.
     */
    @Override
    public float getHeight ()
    { return skeleton.getData().getHeight(); }

    @Override
    public float getWidth ()
    { return skeleton.getData().getWidth(); }

    /** Sets the current animation and runs the given callback once it completes. */
    public void playAnimationThen(String animationName, Runnable complete, boolean loop)
    { setAnimationQueue(animationName, false, "", false, complete, loop); }

    /**
     * Plays animationName once without looping; when it ends, act switches to next, and loop
     * applies to next.
     */
    public void playAnimationWithNext(String animationName, String next, boolean loop)
    { setAnimationQueue(animationName, false, next, loop, null, false); }

    public void playAnimation(String animationName, boolean loop)
    { setAnimationQueue(animationName, loop, "", false, null, false); }

    /**
     * The queue and callback are replaced even when applyAnimation skips an unchanged, unforced
     * animation.
     */
    public void setAnimationQueue(String animationName, boolean loop, String next, boolean nextLoop, Runnable complete, boolean forceSet)
    {
        this.queuedAnimation = next;
        this.queuedLoop = nextLoop;
        this.onComplete = complete;
        applyAnimation(0, animationName, loop, forceSet);
    }

    public void playAnimationLooped(String animationName, boolean loop, boolean forceSet)
    { setAnimationQueue(animationName, loop, "", false, null, forceSet); }

    @Override
    public void moveBy (float x, float y) {
        super.moveBy(x, y);
        skeleton.setPosition(getX(), getY());
    }

    public void loadSkeleton(String skeletonName)
    {
        this.skeletonName = skeletonName;
        // Each call builds a fresh skeleton and animation state from the shared data, which drops
        // the previous pose and mixes.
        SkeletonData data = GameApplication.getScreenManager().getSkeletonData(skeletonName);
        skeleton = new Skeleton(data);
        AnimationStateData stateData = new AnimationStateData(data);
        animationState = new AnimationState(stateData);
    }

    public boolean isTrackComplete(){
        // currentTrack is null until the first animation is set; act checks for that before
        // calling this.
        return currentTrack.isComplete();
    }

    public void setSkin(String skin) {
        skeleton.setSkin(skin);
    }

    public void setTimeScale(float timeScale) {
        animationState.setTimeScale(timeScale);
    }

    @Override
    public void setColor(Color color) {
        // Tints every slot of the skeleton; the actor's own color is left unchanged.
        for(int k = 0; k<skeleton.getSlots().size; k++)
        {
            skeleton.getSlots().get(k).getColor().set(color);
        }
    }

    @Override
    public void setPosition (float x, float y) {
        super.setPosition(x, y);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setRotation (float degrees)
    {
        super.setRotation(degrees);
        // Rotation goes to the root bone, because the skeleton's position is set separately.
        skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        skeleton.getRootBone().setScale(scaleXY, scaleXY);
    }

    @Override
    public void setScale (float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        skeleton.getRootBone().setScale(scaleX, scaleY);
    }

    @Override
    public void setX (float x) {
        super.setX(x);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setY (float y) {
        super.setY(y);
        skeleton.setPosition(getX(), getY());
    }

    @Override
    public void setPosition (float x, float y, int align) {
        super.setPosition(x, y, align);
        // Reads back getX and getY, which hold the bottom-left corner after alignment.
        skeleton.setPosition(getX(), getY());
    }
}
