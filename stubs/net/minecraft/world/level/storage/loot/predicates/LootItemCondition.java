// Stand-in for the game's LootItemCondition: a test on a loot context, with its JSON codec.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    /** Decodes {"condition": "<type>", ...} for the condition types in {@link LootConditions}. */
    Codec<LootItemCondition> DIRECT_CODEC = LootConditions.CODEC;
}
