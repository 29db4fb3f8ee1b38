package com.game.world;

/**
 * Lets WorldActor.create pick the pool and the actor class for a kind.
 */
public interface Spawnable <T extends WorldActor>
{
    // count handed to the actor pool for this kind
    int getWeight();

    // class of the actor this kind spawns
    Class<T> getActorClass();
}
