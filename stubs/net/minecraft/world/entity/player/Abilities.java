// Stand-in for the game's player Abilities: creative building (instabuild), flight and invulnerability.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative mode: blocks break at once and items are not used up. */
    public boolean instabuild;
    public boolean invulnerable;
    public boolean mayfly;
}
