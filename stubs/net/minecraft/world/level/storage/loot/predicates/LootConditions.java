// Stand-in only: the loot condition types this project reads (random_chance, survives_explosion, loot_table_id).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * One record and one codec read all three condition types: each type's required field is checked
 * after decoding, and any other type is an error. Here survives_explosion always passes, whereas
 * the game's passes only with chance one over the explosion radius when the context gives a
 * radius.
 */
public final class LootConditions {
    private LootConditions() {}

    /** One condition as written in JSON: its type and the field that type reads. */
    public record Simple(String condition, Optional<Float> chance, Optional<String> lootTableId) implements LootItemCondition {
        @Override
        public boolean test(LootContext context) {
            return switch (condition) {
                case "minecraft:random_chance" -> context.getRandom().nextFloat() < chance.orElse(1f);
                case "neoforge:loot_table_id" -> lootTableId.map(ResourceLocation::parse)
                        .map(id -> id.equals(context.getQueriedLootTableId())).orElse(false);
                default -> true; // minecraft:survives_explosion: there are no explosions here
            };
        }
    }

    private static final Codec<Simple> SIMPLE = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("condition").forGetter(Simple::condition),
            Codec.FLOAT.optionalFieldOf("chance").forGetter(Simple::chance),
            Codec.STRING.optionalFieldOf("loot_table_id").forGetter(Simple::lootTableId)
    ).apply(instance, Simple::new));

    static final Codec<LootItemCondition> CODEC = SIMPLE.flatXmap(LootConditions::check, condition ->
            condition instanceof Simple simple ? DataResult.success(simple)
                    : DataResult.error(() -> "Cannot encode loot condition " + condition));

    private static DataResult<LootItemCondition> check(Simple simple) {
        String type = ResourceLocation.parse(simple.condition()).toString();
        Simple normal = new Simple(type, simple.chance(), simple.lootTableId());
        return switch (type) {
            case "minecraft:survives_explosion" -> DataResult.success(normal);
            case "minecraft:random_chance" -> simple.chance().isPresent() ? DataResult.success(normal)
                    : DataResult.error(() -> "random_chance needs a chance");
            case "neoforge:loot_table_id" -> simple.lootTableId().isPresent() ? DataResult.success(normal)
                    : DataResult.error(() -> "loot_table_id needs a loot_table_id");
            default -> DataResult.error(() -> "Unknown loot condition type " + type);
        };
    }
}
