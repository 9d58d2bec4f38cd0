// Stand-in for the game's LootContextParamSets: the parameter sets of the loot table kinds in use.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public final class LootContextParamSets {
    public static final LootContextParamSet EMPTY = new LootContextParamSet("empty", Set.of(), Set.of());
    public static final LootContextParamSet CHEST = new LootContextParamSet("chest",
            Set.of(LootContextParams.ORIGIN), Set.of(LootContextParams.THIS_ENTITY));
    public static final LootContextParamSet BLOCK = new LootContextParamSet("block",
            Set.of(LootContextParams.BLOCK_STATE, LootContextParams.ORIGIN, LootContextParams.TOOL),
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.EXPLOSION_RADIUS));
    public static final LootContextParamSet ENTITY = new LootContextParamSet("entity",
            Set.of(LootContextParams.THIS_ENTITY, LootContextParams.ORIGIN, LootContextParams.DAMAGE_SOURCE),
            Set.of(LootContextParams.ATTACKING_ENTITY, LootContextParams.DIRECT_ATTACKING_ENTITY,
                    LootContextParams.LAST_DAMAGE_PLAYER));

    private LootContextParamSets() {}
}
