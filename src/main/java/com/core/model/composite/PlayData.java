/*
 * Per-run counters for moves, undos and hint use; reset clears them but keeps showFps.
 */
package com.core.model.composite;

public class PlayData {
    public int move;
    public int undo;
    public boolean useHint;
    public boolean showFps;
    public String reason_dead;

    public void reset() {
        move = 0;
        undo = 0;
        useHint = false;
        reason_dead = "";
    }
}
