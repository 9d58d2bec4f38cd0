// Stand-in for the game's loot-table sub-provider: hands each generated table (id, table JSON) to the output.
package net.minecraft.data.loot;

import com.google.gson.JsonElement;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;

public interface LootTableSubProvider {
    void generate(BiConsumer<ResourceLocation, JsonElement> output);
}
