package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Extra entries for a category without replacing the JSON that defines it.
 * An entry with the same item stack as an existing one replaces it; all added
 * entries go after the category's own entries.
 */
public record ShopAddition(ResourceLocation category, List<ShopItem> items) {

    public static final Codec<ShopAddition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        ResourceLocation.CODEC.fieldOf("category").forGetter(ShopAddition::category),
        ShopCategory.ITEMS.fieldOf("items").forGetter(ShopAddition::items)
    ).apply(instance, ShopAddition::new));

    /**
     * Name, icon and order always come from the base category.
     */
    public ShopCategory applyTo(ShopCategory base) {
        List<ShopItem> merged = new ArrayList<>(base.items());

        for (ShopItem item : items) {
            // A replaced entry moves to the end instead of keeping its place. Within one addition,
            // a later duplicate replaces an earlier one.
            merged.removeIf(existing -> ItemStackKey.same(existing.stack(), item.stack()));
            merged.add(item);
        }

        return new ShopCategory(base.name(), base.icon(), base.order(), merged);
    }
}
