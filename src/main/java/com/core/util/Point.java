/*
 * Value type for board positions, usable as a map key because equals and hashCode compare both
 * coordinates.
 */
package com.core.util;

/**
 * An immutable integer pair; on the board x is the column and y the row.
 */
public final class Point {
    private final int x;
    private final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    /**
     * Returns a new point, e.g. (2, 3) plus (1, -1) gives (3, 2).
     */
    public static Point add(Point a, Point b) {
        return new Point(a.x + b.x, a.y + b.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        // (1, 2) gives 33; different points may share a hash, such as (0, 31) and (1, 0).
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
