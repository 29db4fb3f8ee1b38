/*
 * Wraps a Spine skeleton and its animation state as a scene2d actor. The constructor loads
 * skeleton data by name from the screen manager and, if a "hit_area" slot exists, keeps its
 * bounding rectangle for hit testing. Each act advances and applies the animation, updates world
 * transforms, and then, once a non-looping track completes, starts the queued animation or else
 * runs onComplete once. Transform setters copy position, rotation and scale onto the skeleton so
 * that drawing follows the actor.
 */
package richtext;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Null;
import com.game.GameApplication;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

public class SkeletonActor extends Actor {
    /**
     * One renderer is shared by every instance and is set up for premultiplied alpha.
     */
    private static SkeletonRenderer renderer = createRenderer();
    public AnimationState animationState;
    public Skeleton skeleton;
    public String animation = "";
    public String queuedAnimation = "";
    public boolean loop = false;
    public Rectangle hitArea = null;
    /**
     * Entry returned by the last setAnimation call. It stays null until an animation first starts,
     * which act relies on.
     */
    AnimationState.TrackEntry track;
    public Runnable onComplete;

    public SkeletonActor(String name) {
        SkeletonData skeletonData = GameApplication.getScreenManager().getSkeletonData(name);
        this.skeleton = new Skeleton(skeletonData);
        AnimationStateData animationStateData = new AnimationStateData(skeletonData);
        this.animationState = new AnimationState(animationStateData);
        // The rectangle is computed once here from the attachment's vertices and is not refreshed
        // when the skeleton moves or animates.
        if(getHitPolygon("hit_area") != null) {
            this.hitArea = getHitPolygon("hit_area").getBoundingRectangle();
        }
    }
    private void setTrackAnimation(int track, String animation, boolean loop) {
        // Asking for the animation already playing does nothing, so it is not restarted. An empty
        // current name means nothing has played yet, so no 0.1 second mix is registered for the
        // first animation.
        if(!animation.equals(this.animation)) {
            if(!this.animation.isEmpty()) this.animationState.getData().setMix(this.animation, animation, 0.1F);
            this.track = this.animationState.setAnimation(track, animation, loop);
            this.animation = animation;
        }
    }
    static SkeletonRenderer createRenderer() {
        SkeletonRenderer renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(true);
        return renderer;

    }
    @Override
    public void act(float delta) {
        this.animationState.update(delta);
        this.animationState.apply(this.skeleton);
        this.skeleton.updateWorldTransform();
        // Only a finished track that does not loop triggers the follow-up. A looping track never
        // counts here.
        if(this.track != null && this.track.isComplete()&&!this.track.getLoop()) {
            if (!this.queuedAnimation.equals("")) {
                this.setTrackAnimation(0, this.queuedAnimation, this.loop);
            } else if(this.onComplete != null){
                this.onComplete.run();
                // Cleared after running so the callback fires once, not on every later frame the
                // track stays complete.
                this.onComplete = null;
            }
        }
        super.act(delta);
    }
    public void playAnimation(String animation, boolean loop) {
        // Clears any pending follow-up. The loop field holds the loop flag for the queued
        // animation, not for this one.
        this.queuedAnimation = "";
        this.loop = false;
        this.setTrackAnimation(0, animation, loop);
    }
    void drawSkeleton(Batch batch) {
        renderer.draw(batch, this.skeleton);
        // Resets the batch to ordinary alpha blending after the skeleton draw, so batch draws that
        // come later are not left in the renderer's blend mode.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawSkeleton(batch);
    }
    public Polygon getHitPolygon(String name) {
        Slot slot = skeleton.findSlot(name);
        if (slot == null) return null;
        // Precondition: the slot's current attachment must be a BoundingBoxAttachment, or the cast
        // fails.
        VertexAttachment box = (BoundingBoxAttachment)slot.getAttachment();
        return new Polygon(box.getVertices());
    }
    public void setSkin(String name) {
        this.skeleton.setSkin(name);
    }
    @Override
    public float getHeight() {
        // Size comes from the skeleton data's setup bounds, so it ignores the actor's own size and
        // scale.
        return this.skeleton.getData().getHeight();
    }

    @Override
    public float getWidth() {
        return this.skeleton.getData().getWidth();
    }
    public void setTimeScale(float timeScale) {
        this.animationState.setTimeScale(timeScale);
    }
    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        Actor actor = null;
        if(this.isVisible()) {
            if(this.hitArea != null) {
                // Half-open test in local coordinates. With hitArea x=0 and width=10, x=9.9 hits
                // and x=10 misses.
                if(x >= this.hitArea.x && x < this.hitArea.x + this.hitArea.width && y >= this.hitArea.y && y < this.hitArea.y + this.hitArea.height) {
                    actor = this;
                }
            }
        }
        return actor;
    }
    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        this.skeleton.setPosition(this.getX(), this.getY());
    }
    @Override
    public void setColor(Color color) {
        // Tints every slot directly. Super is not called, so the actor's own color stays
        // unchanged.
        for(int i = 0; i < this.skeleton.getSlots().size; ++i) {
            this.skeleton.getSlots().get(i).getColor().set(color);
        }

    }
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.skeleton.setPosition(this.getX(), this.getY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        // Rotation is applied to the root bone, since the skeleton has no rotation of its own.
        this.skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        this.skeleton.setScale(scaleX, scaleY);
    }
    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        this.skeleton.setPosition(this.getX(), this.getY());
    }
    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        this.skeleton.setScale(scaleXY, scaleXY);
    }
}
