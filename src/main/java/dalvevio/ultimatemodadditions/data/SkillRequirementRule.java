package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import dalvevio.ultimatemodadditions.util.EntityMatcher;
import dalvevio.ultimatemodadditions.util.ItemMatcher;

/**
 * Gates item behaviour behind skills. A rule names an item plus a list of
 * {@link SkillRequirement}s and the actions it covers.
 * <p>
 * Without an {@code actions} field the rule covers all of {@link #ALL_ACTIONS};
 * an empty list or an {@code "all"} entry covers every action.
 */
public record SkillRequirementRule(
        ItemMatcher match,
        Optional<EntityMatcher> entity,
        List<SkillRequirement> requirements,
        List<String> actions,
        int priority) {

    /** Actions a rule covers by default. */
    public static final List<String> ALL_ACTIONS = List.of(
            "use", "attack", "harvest", "place", "equip", "craft", "attack_entity");

    /**
     * An omitted actions field is not the same as an empty one. Omitted covers only the seven
     * ALL_ACTIONS names, while an explicit empty list covers any action string.
     */
    public static final Codec<SkillRequirementRule> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemMatcher.CODEC.optionalFieldOf("match", ItemMatcher.NONE).forGetter(SkillRequirementRule::match),
            EntityMatcher.CODEC.optionalFieldOf("entity").forGetter(SkillRequirementRule::entity),
            SkillRequirement.CODEC.listOf().optionalFieldOf("requirements", List.of())
                    .forGetter(SkillRequirementRule::requirements),
            Codec.STRING.listOf().optionalFieldOf("actions", ALL_ACTIONS)
                    .forGetter(SkillRequirementRule::actions),
            Codec.INT.optionalFieldOf("priority", 0).forGetter(SkillRequirementRule::priority)
    ).apply(i, SkillRequirementRule::new));

    /** Whether this rule covers {@code action}. */
    public boolean coversAction(String action) {
        // An empty list matches every action, including names outside ALL_ACTIONS.
        if (actions.isEmpty()) return true;
        for (String candidate : actions) {
            // A single "all" entry, in any case, matches regardless of the other entries.
            if (candidate.equalsIgnoreCase(action) || candidate.toLowerCase(Locale.ROOT).equals("all")) return true;
        }
        return false;
    }
}
