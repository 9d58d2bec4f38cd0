// Stand-in for the game's CollisionContext: who a shape is asked for (no physics here).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    static CollisionContext empty() {
        return EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }

    /** Stand-in only: the entity the shape is asked for, or null. */
    Entity entity();
}
