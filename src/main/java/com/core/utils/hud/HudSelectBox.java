/*
 * Lays items out in a Table inside the scroll pane and keeps a name map that ComposedWidget.find
 * can walk into.
 */
package com.core.utils.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A scroll pane over a grid of items, each padded by the spacing on every side and named by its
 * group name. With columns 0 the items stay on one row, as the pagers that ask for one row want.
 */
public class HudSelectBox extends ScrollPane {
    final ObjectMap<String, Actor> items = new ObjectMap<>();
    final Table grid;
    final int columns;
    final float spacing;

    public HudSelectBox(float width, float height, int columns, float spacing, int rows) {
        super(new Table());
        // The Table passed to super is the pane's actor, read back to keep a typed reference.
        this.grid = (Table) getActor();
        this.columns = columns;
        this.spacing = spacing;
        setSize(width, height);
    }

    public void addItem(Actor actor, String name) {
        int count = grid.getCells().size;
        // With 3 columns, items 0 to 2 share a row and adding item 3 starts a new one.
        if (columns > 0 && count > 0 && count % columns == 0)
            grid.row();
        grid.add(actor).pad(spacing);
        // A repeated name replaces only the lookup; both actors stay in the grid.
        items.put(name, actor);
    }

    /**
     * The item at the "/"-joined group path, or null when a part of the path is not found.
     */
    public <T extends Actor> T getItem(String path, Class<T> type) {
        return ComposedWidget.find(this, path, type);
    }
}
