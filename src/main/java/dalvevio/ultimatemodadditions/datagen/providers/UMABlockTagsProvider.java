/*
 * Adds the ATM to two vanilla block tags: the pickaxe-mineable tag, so a pickaxe breaks it
 * fastest, and the stone-tool tag, so stone tier or better counts as the correct tool.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.registry.UMABlocks;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Block tags. The ATM needs a pickaxe of stone tier or better.
 */
public class UMABlockTagsProvider extends BlockTagsProvider {
	public UMABlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
			ExistingFileHelper existingFileHelper) {
		super(output, registries, "ultimatemodadditions", existingFileHelper);
	}

	@Override
	protected void addTags(HolderLookup.Provider provider) {
		tag(BlockTags.MINEABLE_WITH_PICKAXE).add(UMABlocks.ATM.get());
		// Only the ATM is tagged here; the exchange stand is in neither tag.
		tag(BlockTags.NEEDS_STONE_TOOL).add(UMABlocks.ATM.get());
	}
}
