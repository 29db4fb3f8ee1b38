package richtext;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Null;
import com.game.GameApplication;

import d.b.a.b_2;
import d.b.a.c_2;
import d.b.a.n;
import d.b.a.p;
import d.b.a.r;
import d.b.a.t;
import d.b.a.y.e_2;
import d.b.a.y.l;

public class SkeletonActor extends Actor {
    /**
     * One renderer is shared by every skeleton actor and created once at class load.
     */
    private static r renderer = createRenderer();
    public b_2 animationState;
    public n skeleton;
    public String animation = "";
    public String queuedAnimation = "";
    public boolean loop = false;
    public Rectangle hitArea = null;
    b_2.f_2 track;
    public Runnable onComplete;

    static {
        new FloatArray();
    }

    public SkeletonActor(String name) {
        p skeletonData = GameApplication.getScreenManager().getSkeletonData(name);
        this.skeleton = new n(skeletonData);
        c_2 animationStateData = new c_2(skeletonData);
        this.animationState = new b_2(animationStateData);
        // The hit area is fixed at construction from the bounding box of the "hit_area" slot.
        // Without that slot it stays null and hit never returns this actor.
        if(getHitPolygon("hit_area") != null) {
            this.hitArea = getHitPolygon("hit_area").getBoundingRectangle();
        }
    }
    private void setTrackAnimation(int track, String animation, boolean loop) {
        // Requesting the name that is already set does nothing, so the current track is neither
        // restarted nor replaced.
        if(!animation.equals(this.animation)) {
            // Skipped for the first animation, because there is no previous name to pair it with.
            if(!this.animation.isEmpty()) this.animationState.i().c(this.animation, animation, 0.1F);
            this.track = this.animationState.l(track, animation, loop);
            this.animation = animation;
        }
    }
    static r createRenderer() {
        r renderer = new r();
        renderer.e(true);
        return renderer;

    }
    @Override
    public void act(float delta) {
        this.animationState.q(delta);
        this.animationState.b(this.skeleton);
        this.skeleton.t();
        // A queued animation takes priority over onComplete. onComplete is cleared after it runs,
        // so it fires once.
        if(this.track != null && this.track.c()&&!this.track.b()) {
            if (!this.queuedAnimation.equals("")) {
                this.setTrackAnimation(0, this.queuedAnimation, this.loop);
            } else if(this.onComplete != null){
                this.onComplete.run();
                this.onComplete = null;
            }
        }
        super.act(delta);
    }
    public void playAnimation(String animation, boolean loop) {
        // Clearing the queue and loop keeps a stale queued animation from starting when this track
        // ends. The loop argument applies only to this track.
        this.queuedAnimation = "";
        this.loop = false;
        this.setTrackAnimation(0, animation, loop);
    }
    void drawSkeleton(Batch batch) {
        renderer.b(batch, this.skeleton);
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, which restore normal alpha
        // blending for later batch draws.
        batch.setBlendFunction(770, 771);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawSkeleton(batch);
    }
    public Polygon getHitPolygon(String name) {
        t slot = skeleton.b(name);
        if (slot == null) return null;
        l box = (e_2)slot.a();
        return new Polygon(box.e());
    }
    public void setSkin(String name) {
        this.skeleton.k(name);
    }
    @Override
    public float getHeight() {
        // Size is read from the skeleton, not from the actor's own width and height fields.
        return this.skeleton.e().j();
    }

    @Override
    public float getWidth() {
        return this.skeleton.e().m();
    }
    public void setTimeScale(float timeScale) {
        this.animationState.o(timeScale);
    }
    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        Actor actor = null;
        if(this.isVisible()) {
            if(this.hitArea != null) {
                // This is a half-open test: the right and top edges are outside the area.
                if(x >= this.hitArea.x && x < this.hitArea.x + this.hitArea.width && y >= this.hitArea.y && y < this.hitArea.y + this.hitArea.height) {
                    actor = this;
                }
            }
        }
        return actor;
    }
    @Override
    public void moveBy(float x, float y) {
        this.skeleton.h(x, y);
    }
    @Override
    public void setColor(Color color) {
        for(int i = 0; i < this.skeleton.g().size; ++i) {
            ((t) this.skeleton.g().get(i)).c().set(color);
        }

    }
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Keeps the skeleton's position in step with the actor's position.
        this.skeleton.h(this.getX(), this.getY());
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        this.skeleton.f().i(degrees);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        this.skeleton.i(scaleX, scaleY);
    }
    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        this.skeleton.h(x, y);
    }
    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        this.skeleton.i(scaleXY, scaleXY);
    }
}
