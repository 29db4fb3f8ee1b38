/*
 * Builds a SkeletonActor from a skeleton name, then applies an optional skin and animation and a
 * scale, before applyTo places and parents it.
 */
package com.core.utils.hud.widget;

import richtext.SkeletonActor;

/**
 * An empty skin or animation skips the matching call in build(). Scale defaults to 1.
 */
public class RichTextBuilder extends ActorBuilder<SkeletonActor> {

    float scale;
    String skeleton;
    /**
     * Passed to playAnimation; false unless setLoop(true) is called.
     */
    boolean loop;
    String animation;
    String skin;

    public static RichTextBuilder create() {
        return new RichTextBuilder();
    }

    public RichTextBuilder() {
        super();
        this.skeleton = "";
        this.animation = "";
        this.skin = "";
        this.scale = 1;
    }

    public RichTextBuilder setAnimation(String animation) {
        this.animation = animation;
        return this;
    }

    @Override
    public SkeletonActor build() {
        SkeletonActor s = new SkeletonActor(skeleton);
        if (!skin.isEmpty())
            s.setSkin(skin);
        if (!animation.isEmpty())
            s.playAnimation(animation, loop);

        // applyTo later also calls setScale with scaleX and scaleY from ActorBuilder, so both
        // scale calls reach the actor, in that order.
        s.setScale(scale);
        applyTo(s);
        return s;
    }

    public RichTextBuilder setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public RichTextBuilder setSkeleton(String skeleton) {
        this.skeleton = skeleton;
        return this;
    }

}
