// Stand-in for NeoForge's FinalizeSpawnEvent: a mob is about to be finalized with its spawn type.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;

public class FinalizeSpawnEvent extends LivingEvent {
    private final MobSpawnType spawnType;

    public FinalizeSpawnEvent(LivingEntity mob, MobSpawnType spawnType) {
        super(mob);
        this.spawnType = spawnType;
    }

    public MobSpawnType getSpawnType() {
        return spawnType;
    }
}
