/*
 * Decides whether a living entity matches any entry in a list of entity-type ids or #tag entries.
 * The list is read and written with the same one-string-or-list codec as ItemMatcher.
 */
package dalvevio.ultimatemodadditions.util;

import java.util.List;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;

/** Matches entities by type id or {@code #tag}, written as ItemMatcher writes its entries. */
public record EntityMatcher(List<String> targets) {
    public static final Codec<EntityMatcher> CODEC =
        ItemMatcher.targetsCodec().xmap(EntityMatcher::new, EntityMatcher::targets);

    public boolean matches(LivingEntity entity) {
        for (String target : targets) {
            // An entry starting with # is checked as an entity-type tag. Any other entry, or a #
            // entry whose id fails to parse, is compared with the full namespace:path key of the
            // entity's type.
            ResourceLocation tag = ItemMatcher.tag(target);
            if (tag != null ? entity.getType().is(TagKey.create(Registries.ENTITY_TYPE, tag))
                : target.equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString())) {
                return true;
            }
        }
        // An empty target list never matches.
        return false;
    }
}
