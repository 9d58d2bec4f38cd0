/*
 * Pairs a skill id with a level and decodes both from one JSON object.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** A skill that must have reached a level. */
public record SkillRequirement(ResourceLocation skill, int level) {
    /**
     * Both fields are required, so a missing skill or level fails the decode; level takes any
     * integer, zero and negatives included.
     */
    public static final Codec<SkillRequirement> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("skill").forGetter(SkillRequirement::skill),
            Codec.INT.fieldOf("level").forGetter(SkillRequirement::level)
    ).apply(i, SkillRequirement::new));
}
