/*
 * Hands out libGDX's global per-class pools, so every caller asking for the same actor class
 * shares one pool and its freed actors.
 */
package com.core.util;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * One shared pool per actor class, made by reflection through the class's no-argument constructor.
 */
public class ActorPool {
    /** The pool keeps at most max free actors; the first call for a class fixes that size. */
    public static <T> Pool<T> forClass(Class<T> type, int max) {
        return Pools.get(type, max);
    }
}
