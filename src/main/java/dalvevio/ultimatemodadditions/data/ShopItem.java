package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * One sellable product inside a shop.
 * 
 * @param stack the item and quantity sold by one purchase
 * @param buy price paid by the player; zero or below means buying is disabled
 * @param sell price paid to the player; zero or below means selling is disabled
 * @param taxed whether tax applies to this item
 */
public record ShopItem(ItemStack stack, double buy, double sell, boolean taxed) {
	private static final Codec<ItemStack> STACK = Codec.withAlternative(ItemStack.CODEC,
			BuiltInRegistries.ITEM.byNameCodec().xmap(ItemStack::new, ItemStack::getItem));

	/** Codec for shop items. */
	public static final Codec<ShopItem> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			STACK.fieldOf("item").forGetter(ShopItem::stack),
			Codec.doubleRange(0, 1.0e15).optionalFieldOf("buy", 0.0).forGetter(ShopItem::buy),
			Codec.doubleRange(0, 1.0e15).optionalFieldOf("sell", 0.0).forGetter(ShopItem::sell),
			Codec.BOOL.optionalFieldOf("taxed", true).forGetter(ShopItem::taxed)
	).apply(instance, ShopItem::new));

	public boolean buyable() {
		return buy > 0;
	}

	public boolean sellable() {
		return sell > 0;
	}
}
