package com.core.utils.hud.widget;

import richtext.SkeletonActor;

/**
 * An empty fontPath or styleName skips the matching call in build(). Scale defaults to 1.
 */
public class RichTextBuilder extends ActorBuilder<SkeletonActor> {

    float scale;
    String text;
    boolean highlight;
    String styleName;
    String fontPath;

    public static RichTextBuilder create() {
        return new RichTextBuilder();
    }

    public RichTextBuilder() {
        super();
        this.text = "";
        this.styleName = "";
        this.fontPath = "";
        this.scale = 1;
    }

    public RichTextBuilder setStyleName(String styleName) {
        this.styleName = styleName;
        return this;
    }

    @Override
    public SkeletonActor build() {
        SkeletonActor s = new SkeletonActor(text);
        // isEmpty() throws on null, so these fields must stay non-null strings.
        if (!fontPath.isEmpty())
            s.setSkin(fontPath);
        if (!styleName.isEmpty())
            s.playAnimation(styleName, highlight);

        s.setScale(scale);
        applyTo(s);
        return s;
    }

    public RichTextBuilder setHighlight(boolean highlight) {
        this.highlight = highlight;
        return this;
    }

    public RichTextBuilder setText(String text) {
        this.text = text;
        return this;
    }

}
