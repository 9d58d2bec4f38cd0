// Stand-in for NeoForge's ItemFishedEvent: a player reels in a catch of one or more stacks.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
    private final List<ItemStack> drops;

    public ItemFishedEvent(Player player, List<ItemStack> drops) {
        super(player);
        this.drops = List.copyOf(drops);
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
