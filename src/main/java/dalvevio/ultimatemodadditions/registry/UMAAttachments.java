/*
 * Declares the mod's per-player attachment types in one deferred register. Each type has a default
 * factory, a codec for saving and copyOnDeath, so the value carries over to the respawned player.
 * The map, set and list codecs decode into a HashMap, HashSet or ArrayList. That way a loaded
 * value can be changed in place just like a fresh default.
 */
package dalvevio.ultimatemodadditions.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.serialization.Codec;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.daily.DailyState;
import dalvevio.ultimatemodadditions.jobs.JobProgress;
import dalvevio.ultimatemodadditions.skills.PlayerSkills;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data kept on each player and saved with them. */
public final class UMAAttachments {
    /**
     * The holders below resolve only once this register has been added to the mod event bus and
     * attachment registration has run.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
        DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, UMA.MODID);

    /** Each joined job's progress, by job id; changed in place. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Map<ResourceLocation, JobProgress>>> JOBS =
        ATTACHMENTS.register("jobs", () -> AttachmentType.<Map<ResourceLocation, JobProgress>>builder(() -> new HashMap<>())
            .serialize(Codec.unboundedMap(ResourceLocation.CODEC, JobProgress.CODEC)
                .<Map<ResourceLocation, JobProgress>>xmap(HashMap::new, map -> map))
            .copyOnDeath().build());

    /** The chunks explored for the explorer job, as dimension and chunk keys. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Set<String>>> EXPLORED =
        ATTACHMENTS.register("explored", () -> AttachmentType.<Set<String>>builder(() -> new HashSet<>())
            .serialize(Codec.STRING.listOf().<Set<String>>xmap(HashSet::new, ArrayList::new))
            .copyOnDeath().build());

    /** Purchases that did not fit in the inventory, waiting to be claimed. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<List<ItemStack>>> DELIVERIES =
        ATTACHMENTS.register("deliveries", () -> AttachmentType.<List<ItemStack>>builder(() -> new ArrayList<>())
            .serialize(ItemStack.CODEC.listOf().<List<ItemStack>>xmap(ArrayList::new, list -> list))
            .copyOnDeath().build());

    /**
     * A player with no saved state starts from DailyState.fresh. copyOnDeath keeps daily progress
     * when the player dies.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<DailyState>> DAILY =
        ATTACHMENTS.register("daily", () -> AttachmentType.builder(DailyState::fresh)
            .serialize(DailyState.CODEC).copyOnDeath().build());

    /** Kept on death, so that the skillsResetOnDeath setting decides. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerSkills>> SKILLS =
        ATTACHMENTS.register("skills", () -> AttachmentType.builder(PlayerSkills::new)
            .serialize(PlayerSkills.CODEC).copyOnDeath().build());

    private UMAAttachments() {}
}
