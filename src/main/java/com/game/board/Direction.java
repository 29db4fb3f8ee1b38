/*
 * Four grid moves, each mapped to a col/row offset where UP lowers the row by one and RIGHT raises
 * the column, plus a table of opposite directions.
 */
package com.game.board;

import com.badlogic.gdx.utils.ObjectMap;
import com.core.util.Point;
import com.game.model.GridPos;


public enum Direction {
    UP, DOWN, LEFT, RIGHT;
    private static ObjectMap<Direction, GridPos> OFFSETS = new ObjectMap<>();
    private static ObjectMap<Direction, Direction> OPPOSITES = new ObjectMap<>();

    static {
        OFFSETS.put(UP, new GridPos(0, -1));
        OFFSETS.put(DOWN, new GridPos(0, 1));
        OFFSETS.put(LEFT, new GridPos(-1, 0));
        OFFSETS.put(RIGHT, new GridPos(1, 0));

        OPPOSITES.put(UP, DOWN);
        OPPOSITES.put(DOWN, UP);
        OPPOSITES.put(LEFT, RIGHT);
        OPPOSITES.put(RIGHT, LEFT);
    }

    /**
     * Returns the shared GridPos instance from the table, so calling setPosition on it would alter
     * the offset for every later caller.
     */
    public GridPos getOffset() {
        return OFFSETS.get(this);
    }

    /**
     * A new Point is built on each call from the offset's col then row, so UP gives (0, -1).
     */
    public Point toPoint() {
        GridPos gp= OFFSETS.get(this);
        return new Point(gp.col(),gp.row());
    }
}
