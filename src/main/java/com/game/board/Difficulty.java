package com.game.board;

/**
 * Level difficulty modes.
 */
public enum Difficulty {
    /**
     * EASY loads Map_Easy_ maps in LevelData; DIFFICULT loads Map_.
     */
    EASY,
    DIFFICULT
}
