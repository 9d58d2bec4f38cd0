package dalvevio.ultimatemodadditions.registry;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** The mod's tags. */
public final class UMATags {
    /** Items that the shop never sells. */
    public static final TagKey<Item> NOT_PURCHASABLE = TagKey.create(Registries.ITEM, UMA.id("not_purchasable"));

    private UMATags() {}
}
