/*
 * Hooks data generation and adds each provider under the flag the event reports, so a run writes
 * only the server or client data it was asked for. Server providers cover jobs, shop, daily,
 * recipe, block loot, block tag and loot modifier output. Client providers cover block states and
 * the font. All of them share one pack output. The ones that read registries get the same lookup
 * future.
 */
package dalvevio.ultimatemodadditions.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.datagen.providers.UMABlockLootProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMABlockStateProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMABlockTagsProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMADailyProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMAFontProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMAJobsProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMALootModifierProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMARecipeProvider;
import dalvevio.ultimatemodadditions.datagen.providers.UMAShopProvider;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/** Adds the mod's data providers to the data generation. */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class UMADataGenerators {
    private UMADataGenerators() {}

    @SubscribeEvent
    public static void gather(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = event.getPackOutput();
        // A future of the registry contents, passed unchanged to the providers that need registry
        // access.
        CompletableFuture<HolderLookup.Provider> lookup = event.getLookupProvider();
        // Lets the tag and block-state providers check the files they reference against resources
        // that already exist.
        ExistingFileHelper files = event.getExistingFileHelper();

        generator.addProvider(event.includeServer(), new UMAJobsProvider(output, lookup));
        generator.addProvider(event.includeServer(), new UMAShopProvider(output, lookup));
        generator.addProvider(event.includeServer(), new UMADailyProvider(output, lookup));
        generator.addProvider(event.includeServer(), new UMARecipeProvider(output, lookup));
        // Vanilla's LootTableProvider runs UMABlockLootProvider in the BLOCK loot context. The
        // empty set names no table that must exist.
        generator.addProvider(event.includeServer(), new LootTableProvider(output, Set.of(),
            List.of(new LootTableProvider.SubProviderEntry(UMABlockLootProvider::new, LootContextParamSets.BLOCK)), lookup));
        generator.addProvider(event.includeServer(), new UMABlockTagsProvider(output, lookup, files));
        generator.addProvider(event.includeServer(), new UMALootModifierProvider(output, lookup));

        // Client-only providers are gated on includeClient, so a server-only run skips block
        // states and the font.
        generator.addProvider(event.includeClient(), new UMABlockStateProvider(output, files));
        generator.addProvider(event.includeClient(), new UMAFontProvider(output));
    }
}
