// Stand-in for the game's LootContextParamSet: which parameters a kind of loot table gets.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public record LootContextParamSet(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
}
