package dalvevio.ultimatemodadditions.network;

import java.util.Map;

import dalvevio.ultimatemodadditions.data.SkillDefinition;
import dalvevio.ultimatemodadditions.data.SkillRequirementRule;

import net.minecraft.resources.ResourceLocation;

/** The skill data both sides read: set by the server's reload and by the sync payload on a client. */
public final class SyncedData {
    private static volatile Map<ResourceLocation, SkillDefinition> skills = Map.of();
    private static volatile Map<ResourceLocation, SkillRequirementRule> requirements = Map.of();

    private SyncedData() {}

    public static Map<ResourceLocation, SkillDefinition> skills() {
        return skills;
    }

    /** The skill with this id, or null. */
    public static SkillDefinition skill(ResourceLocation id) {
        return skills.get(id);
    }

    public static Map<ResourceLocation, SkillRequirementRule> requirements() {
        return requirements;
    }

    /** Replaces both maps, keeping their order. */
    public static void set(Map<ResourceLocation, SkillDefinition> newSkills,
            Map<ResourceLocation, SkillRequirementRule> newRequirements) {
        skills = newSkills;
        requirements = newRequirements;
    }
}
