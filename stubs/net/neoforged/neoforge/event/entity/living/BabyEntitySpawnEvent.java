// Stand-in for NeoForge's BabyEntitySpawnEvent: two parents breed a child, maybe caused by a player.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class BabyEntitySpawnEvent extends Event implements ICancellableEvent {
    private final LivingEntity parentA;
    private final LivingEntity parentB;
    private final Player causedByPlayer;
    private LivingEntity child;

    /**
     * Here the player is passed in, while NeoForge derives it from the parents' love cause.
     */
    public BabyEntitySpawnEvent(LivingEntity parentA, LivingEntity parentB, LivingEntity child, Player causedByPlayer) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.child = child;
        this.causedByPlayer = causedByPlayer;
    }

    public Player getCausedByPlayer() {
        return causedByPlayer;
    }

    public LivingEntity getChild() {
        return child;
    }
}
