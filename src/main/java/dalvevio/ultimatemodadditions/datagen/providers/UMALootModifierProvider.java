/*
 * Registers one global loot modifier, named cash_in_chests, under the ultimatemodadditions
 * namespace.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.currency.CashChestModifier;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;

public class UMALootModifierProvider extends GlobalLootModifierProvider {
    public UMALootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "ultimatemodadditions");
    }

    @Override
    protected void start() {
        // The empty condition array means the modifier carries no loot conditions of its own.
        add("cash_in_chests", new CashChestModifier(new LootItemCondition[]{}));
    }
}
