/*
 * Defines a job action record with a type, a target filter and pay and XP amounts, decoded from
 * data by CODEC. Target matching is split into three methods, for blocks, entity types and item
 * stacks, and each one checks against the tag and built-in registry for its own kind.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An action inside a job that gives pay and XP. An empty target matches
 * everything, a target starting with <code>#</code> names a tag, anything
 * else a registry id.
 */
public record JobAction(Type type, String target, boolean fullyGrown, double pay, double xp) {

    public enum Type implements StringRepresentable {

        BREAK_BLOCK, PLACE_BLOCK, KILL_ENTITY, FISH,
        CRAFT, SMELT, BREW, ENCHANT, BREED, TAME, EXPLORE;

        public static final Codec<Type> CODEC = StringRepresentable.fromEnum(Type::values);

        @Override
        public String getSerializedName() {
            // Serialized as the lowercase constant name, such as break_block.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Only type is required; a missing target matches everything, fully_grown defaults to false,
     * and pay and xp default to 0, with no range limit.
     */
    public static final Codec<JobAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Type.CODEC.fieldOf("type").forGetter(JobAction::type),
        Codec.STRING.optionalFieldOf("target", "").forGetter(JobAction::target),
        Codec.BOOL.optionalFieldOf("fully_grown", false).forGetter(JobAction::fullyGrown),
        Codec.DOUBLE.optionalFieldOf("pay", 0D).forGetter(JobAction::pay),
        Codec.DOUBLE.optionalFieldOf("xp", 0D).forGetter(JobAction::xp)
    ).apply(instance, JobAction::new));

    public boolean matchesBlock(BlockState state) {
        if (target.isEmpty()) {
            return true;
        }

        if (target.startsWith("#")) {
            // tryParse gives null for a malformed id, which makes the tag check fail instead of
            // throwing.
            ResourceLocation id = ResourceLocation.tryParse(target.substring(1));
            return id != null && state.is(TagKey.create(Registries.BLOCK, id));
        }

        // Compared with the full namespaced id, so a target written as stone does not match
        // minecraft:stone.
        return target.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
    }

    public boolean matchesEntity(EntityType<?> type) {
        if (target.isEmpty()) {
            return true;
        }

        if (target.startsWith("#")) {
            ResourceLocation id = ResourceLocation.tryParse(target.substring(1));
            // Same tag rule as for blocks, checked against entity type tags.
            return id != null && type.is(TagKey.create(Registries.ENTITY_TYPE, id));
        }

        return target.equals(BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
    }

    public boolean matchesItem(ItemStack stack) {
        if (target.isEmpty()) {
            return true;
        }

        if (target.startsWith("#")) {
            ResourceLocation id = ResourceLocation.tryParse(target.substring(1));
            // Same tag rule, checked against item tags; the stack's count and components are
            // ignored.
            return id != null && stack.is(TagKey.create(Registries.ITEM, id));
        }

        return target.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
    }
}
