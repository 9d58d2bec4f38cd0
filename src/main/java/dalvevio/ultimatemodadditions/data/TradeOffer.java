package dalvevio.ultimatemodadditions.data;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An exchange: items given for a cost in items and a price in mangos. A money-only trade shows as
 * a product in the shop zone of its category.
 */
public record TradeOffer(boolean enabled, List<Stack> cost, int price, Stack result, String category) {
    public static final Codec<TradeOffer> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("enabled", true).forGetter(TradeOffer::enabled),
            Stack.CODEC.listOf().optionalFieldOf("cost", List.of()).forGetter(TradeOffer::cost),
            Codec.INT.optionalFieldOf("price", 0).forGetter(TradeOffer::price),
            Stack.CODEC.fieldOf("result").forGetter(TradeOffer::result),
            Codec.STRING.optionalFieldOf("category", "misc").forGetter(TradeOffer::category)
    ).apply(i, TradeOffer::new));

    /** An item and a count. */
    public record Stack(Item item, int count) {
        public static final Codec<Stack> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(Stack::item),
                Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(Stack::count)
        ).apply(i, Stack::new));

        public ItemStack asStack() {
            return new ItemStack(item, count);
        }
    }
}
