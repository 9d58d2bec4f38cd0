// Stand-in for the game's LootContext: the level, random, parameters and table id a loot roll sees.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final ServerLevel level;
    private final RandomSource random;
    private final Map<LootContextParam<?>, Object> params;
    private final ResourceLocation queriedLootTableId;

    private LootContext(ServerLevel level, RandomSource random, Map<LootContextParam<?>, Object> params,
                        ResourceLocation queriedLootTableId) {
        this.level = level;
        this.random = random;
        this.params = Map.copyOf(params);
        this.queriedLootTableId = queriedLootTableId;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.containsKey(param);
    }

    /** The id of the loot table being rolled (empty path "minecraft:empty" when none was given). */
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }

    /** Builds a context: parameters, then create(tableId). The random defaults to the level's. */
    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private RandomSource random;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public LootContext create(ResourceLocation queriedLootTableId) {
            RandomSource chosen = random != null ? random : level != null ? level.getRandom() : RandomSource.create();
            ResourceLocation id = queriedLootTableId != null ? queriedLootTableId : ResourceLocation.withDefaultNamespace("empty");
            return new LootContext(level, chosen, params, id);
        }
    }
}
