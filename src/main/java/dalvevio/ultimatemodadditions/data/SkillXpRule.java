/*
 * Record decoded from data that says which skill gains experience and how much when an action
 * matches. It holds the skill id, the actions, optional item and entity matchers, an amount, a
 * chance and a priority. Only the action check is done here.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import dalvevio.ultimatemodadditions.util.EntityMatcher;
import dalvevio.ultimatemodadditions.util.ItemMatcher;

import net.minecraft.resources.ResourceLocation;

/**
 * Grants skill experience when the player performs a covered action.
 */
public record SkillXpRule(
        ResourceLocation skill,
        List<String> actions,
        Optional<ItemMatcher> match,
        Optional<EntityMatcher> entity,
        int amount,
        float chance,
        int priority) {

    /**
     * Only skill is required; a missing actions field decodes to an empty list, and missing
     * amount, chance and priority decode to 1, 1.0 and 0.
     */
    public static final Codec<SkillXpRule> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("skill").forGetter(SkillXpRule::skill),
            Codec.STRING.listOf().optionalFieldOf("actions", List.of()).forGetter(SkillXpRule::actions),
            ItemMatcher.CODEC.optionalFieldOf("match").forGetter(SkillXpRule::match),
            EntityMatcher.CODEC.optionalFieldOf("entity").forGetter(SkillXpRule::entity),
            Codec.INT.optionalFieldOf("amount", 1).forGetter(SkillXpRule::amount),
            Codec.FLOAT.optionalFieldOf("chance", 1.0f).forGetter(SkillXpRule::chance),
            Codec.INT.optionalFieldOf("priority", 0).forGetter(SkillXpRule::priority)
    ).apply(i, SkillXpRule::new));

    /** Whether this rule fires for {@code action}. */
    public boolean coversAction(String action) {
        // An empty list matches any action string, including ones outside
        // SkillRequirementRule.ALL_ACTIONS.
        if (actions.isEmpty()) return true;
        for (String candidate : actions) {
            // Case is ignored, so "Harvest" covers "harvest"; an "all" entry in any casing covers
            // every action whatever else the list holds.
            if (candidate.equalsIgnoreCase(action) || candidate.toLowerCase(Locale.ROOT).equals("all")) return true;
        }
        return false;
    }
}
