/*
 * A mutable col/row cell with an optional id and a change listener; equality and hashing use only
 * row and col, so cells with different ids or listeners compare equal and collide in hashed sets.
 */
package com.game.model;

import java.util.Objects;

public class GridPos {
    private int row, col;
    private int id;
    private Listener listener;

    public interface Listener {
        void onChanged(int col,int row);
    }

    public GridPos(int col, int row) {
        this.row = row;
        this.col = col;
    }

    public GridPos(int id, int col, int row) {
        this.id = id;
        this.row = row;
        this.col = col;
    }

    public static GridPos add(GridPos l, GridPos r) {
        // The sum keeps the left operand's id and listener, e.g. (2, 3) plus RIGHT's (1, 0) gives
        // (3, 3) with the same id.
        GridPos gp = new GridPos(l.getId(), l.col + r.col, l.row + r.row);
        gp.setListener(l.getListener());
        return gp;
    }

    public boolean matches(int col, int row) {
        return this.row == row && this.col == col;
    }

    public int col() {
        return col;
    }

    public Listener getListener() {
        return listener;
    }

    public int getId() {
        return id;
    }

    public int row() {
        return row;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Updates in place and then notifies the listener with the new col and row; no check is made
     * that the position actually changed.
     */
    public void setPosition(int col, int row) {
        this.row = row;
        this.col = col;
        if (listener != null) {
            listener.onChanged(col, row);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GridPos)) return false;
        GridPos gridPos = (GridPos) obj;
        return row == gridPos.row && col == gridPos.col;
    }

    @Override
    public int hashCode() {
        return Objects.hash(row, col);
    }

    @Override
    public String toString() {
        return "(" + col + ", " + row + ")";
    }
}
