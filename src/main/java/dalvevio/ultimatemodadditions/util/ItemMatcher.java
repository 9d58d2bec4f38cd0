package dalvevio.ultimatemodadditions.util;

import java.util.List;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Matches items, or blocks, by id or by {@code #tag}. In data it is one such string or a list of
 * them; it matches when any entry does, compared as JobAction compares its target.
 */
public record ItemMatcher(List<String> targets) {
    /** Matches nothing. */
    public static final ItemMatcher NONE = new ItemMatcher(List.of());

    public static final Codec<ItemMatcher> CODEC = targetsCodec().xmap(ItemMatcher::new, ItemMatcher::targets);

    /** One id or tag string, or a list of them; a single entry is written as a plain string. */
    static Codec<List<String>> targetsCodec() {
        return Codec.either(Codec.STRING, Codec.STRING.listOf()).xmap(
            either -> either.map(List::of, list -> list),
            list -> list.size() == 1 ? Either.left(list.get(0)) : Either.right(list));
    }

    public boolean matches(ItemStack stack) {
        for (String target : targets) {
            ResourceLocation tag = tag(target);
            if (tag != null ? stack.is(TagKey.create(Registries.ITEM, tag))
                : target.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())) {
                return true;
            }
        }
        return false;
    }

    public boolean matches(BlockState state) {
        for (String target : targets) {
            ResourceLocation tag = tag(target);
            if (tag != null ? state.is(TagKey.create(Registries.BLOCK, tag))
                : target.equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString())) {
                return true;
            }
        }
        return false;
    }

    /** The tag id of a {@code #tag} entry; null for a plain id or a malformed tag. */
    static ResourceLocation tag(String target) {
        return target.startsWith("#") ? ResourceLocation.tryParse(target.substring(1)) : null;
    }
}
