/*
 * Builds block loot tables where the exchange stand and the ATM each drop one of their own item
 * when broken, using the vanilla drop-self table built by the base class.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.List;
import java.util.Set;

import dalvevio.ultimatemodadditions.registry.UMABlocks;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;

/**
 * Loot tables for the UMA blocks - each drops itself when broken.
 */
public class UMABlockLootProvider extends BlockLootSubProvider {
	public UMABlockLootProvider(HolderLookup.Provider registries) {
		// The empty set means no item is treated as explosion resistant, and passing every feature
		// flag lets the blocks be used regardless of enabled features.
		super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
	}

	@Override
	protected void generate() {
		dropSelf(UMABlocks.EXCHANGE_STAND.get());
		dropSelf(UMABlocks.ATM.get());
	}

	@Override
	protected Iterable<Block> getKnownBlocks() {
		// This must list exactly the blocks given a table in generate; the base class checks each
		// listed block against the tables made there.
		return List.of(UMABlocks.EXCHANGE_STAND.get(), UMABlocks.ATM.get());
	}
}
