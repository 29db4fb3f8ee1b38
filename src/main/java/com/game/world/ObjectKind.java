/*
 * Lists the placeable object kinds, each with its actor class and a weight. Enum initialization
 * registers a pool for each class at that weight through ActorPool.forClass, the same call
 * WorldActor.create makes when spawning.
 */
package com.game.world;

import com.core.util.ActorPool;

public enum ObjectKind implements Spawnable
{
    ANIMAL("animal", 20, Worm.class),
    GROUND("ground", 200, Ground.class),
    ROCK("rock", 20, Rock.class),
    FOOD("food", 20, Food.class),
    PORTAL("portal", 1, Portal.class),
    SPIKE("spike", 1, Spike.class),
    CHAINSAW("chainsaw", 1, Chainsaw.class);

    int weight;
    Class actorClass;

    <T> ObjectKind(String name, int weight, Class<T> actorClass)
    {
        this.weight = weight;
        this.actorClass = actorClass;
        ActorPool.forClass(actorClass, weight);
    }

    @Override
    public int getWeight() { return weight; }

    @Override
    public Class getActorClass() { return actorClass; }
}
