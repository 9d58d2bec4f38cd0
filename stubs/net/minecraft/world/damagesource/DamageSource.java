// Stand-in for the game's DamageSource: what dealt damage (its kind, the causing entity and the direct one).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** Stand-in factory: damage with no entity behind it. */
    public static DamageSource generic() {
        return new DamageSource("generic", null, null);
    }

    /** Stand-in factory: a player's melee hit. */
    public static DamageSource playerAttack(Player player) {
        return new DamageSource("player", player, player);
    }

    /** The entity responsible (the shooter for a projectile); null for none. */
    public Entity getEntity() {
        return causingEntity;
    }

    @Override
    public String toString() {
        return "DamageSource(" + msgId + ")";
    }
}
