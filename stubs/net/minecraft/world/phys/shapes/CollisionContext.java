// Stand-in for the game's CollisionContext: who a shape is asked for (no physics here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
