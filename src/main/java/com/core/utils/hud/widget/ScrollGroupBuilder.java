/*
 * Builds a HudSelectBox grid from width, height, columns, rows and spacing, places it with
 * applyTo, and sets its scrolling flags. It then builds each child and adds the child as an item
 * under the child's own group name. Unlike the panel and stack builders, it does not set itself as
 * the children's parent and instead adds each built actor to the box directly.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.core.utils.hud.HudSelectBox;

public class ScrollGroupBuilder extends ActorBuilder<HudSelectBox> {
    public int columns;
    public float spacing;
    public int rows;
    public boolean scrollingDisabledX;
    public boolean scrollingDisabledY;

    public ScrollGroupBuilder(){
        super();
        // By default the grid is one column by one row, with spacing 10.
        this.columns = 1;
        this.spacing = 10;
        this.rows = 1;
    }

    public static ScrollGroupBuilder create(){
        return new ScrollGroupBuilder();
    }

    @Override
    public HudSelectBox build(){
        HudSelectBox result = new HudSelectBox(width, height, columns, spacing, rows);
        applyTo(result);

        // Both flags default to false unless setScrollingDisabled is called.
        result.setScrollingDisabled(scrollingDisabledX, scrollingDisabledY);

        for (final ActorBuilder child : children){
            // Each child's name is replaced by this builder's name and group name joined with "/".
            child.setName(this.name + "/" + this.groupName);
            final Actor actor = child.build();
            // Children are added in list order. Unlike applyTo, this passes a null group name
            // through unchanged.
            result.addItem(actor, child.groupName);

            //print group name when landscape mode
            if (theme.isLandscape())
                actor.addListener(new ClickListener() {
                    @Override
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        // In landscape, hovering a child with a group name turns on its debug
                        // lines and loads its name/group path; exit always clears debug and loads
                        // an empty string.
                        if (child.groupName != null && !child.groupName.equals("")) {
                            actor.setDebug(true);
                            theme.load(child.name + "/" + child.groupName);
                        }
                    }

                    @Override
                    public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        actor.setDebug(false);
                        theme.load("");
                    }
                });
        }

        return result;
    }

    public ScrollGroupBuilder setColumns(int columns){
        this.columns = columns;
        return this;
    }

    public ScrollGroupBuilder setScrollingDisabled(boolean scrollingDisabledX, boolean scrollingDisabledY){
        this.scrollingDisabledX = scrollingDisabledX;
        this.scrollingDisabledY = scrollingDisabledY;
        return this;
    }

    public ScrollGroupBuilder setSpacing(float spacing){
        this.spacing = spacing;
        return this;
    }

    public ScrollGroupBuilder setRows(int rows){
        this.rows = rows;
        return this;
    }
}
