/*
 * Defines a shop page record and its codec. The items list is decoded one entry at a time, keeping
 * each entry that parses and logging the rest, so one bad entry does not fail the whole page.
 * Encoding uses the ordinary list codec, so only decoding is lenient.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** One shop page. Items that fail to parse get skipped. */
public record ShopCategory(String name, Item icon, int order, List<ShopItem> items) {

    // Decodes the list item by item, logging and skipping entries that fail.
    static final Codec<List<ShopItem>> ITEMS = Codec.of(ShopItem.CODEC.listOf(), new Decoder<List<ShopItem>>() {

        @Override
        public <T> DataResult<Pair<List<ShopItem>, T>> decode(DynamicOps<T> ops, T input) {
            // Input that is not a list still fails the decode; only single elements are skipped.
            return ops.getList(input).map(stream -> {
                List<ShopItem> items = new ArrayList<>();
                // resultOrPartial logs the error but keeps a partial result when one exists, so an
                // entry with a recoverable error can still be added.
                stream.accept(element -> ShopItem.CODEC.parse(ops, element)
                    .resultOrPartial(error -> UMA.LOGGER.error("Skipping shop item: {}", error))
                    .ifPresent(items::add));
                // The whole input is returned as the remainder alongside the collected items.
                return Pair.of(items, input);
            });
        }
    });

    /**
     * Name and icon are required; order defaults to 0, and a missing items field gives an empty
     * page.
     */
    public static final Codec<ShopCategory> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.fieldOf("name").forGetter(ShopCategory::name),
        BuiltInRegistries.ITEM.byNameCodec().fieldOf("icon").forGetter(ShopCategory::icon),
        Codec.INT.optionalFieldOf("order", 0).forGetter(ShopCategory::order),
        ITEMS.optionalFieldOf("items", List.of()).forGetter(ShopCategory::items)
    ).apply(instance, ShopCategory::new));
}
