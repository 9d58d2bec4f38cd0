/*
 * Carries the server's skill definition and requirement rule maps to a client in one payload.
 * Skills use their own stream codec. Rules are written through their data codec with the buffer's
 * registry access, so any registry references they hold can be encoded.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.LinkedHashMap;
import java.util.Map;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.SkillDefinition;
import dalvevio.ultimatemodadditions.data.SkillRequirementRule;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The server's skill definitions and requirement rules, for the client's SyncedData. */
public record SkillDataPayload(Map<ResourceLocation, SkillDefinition> skills,
        Map<ResourceLocation, SkillRequirementRule> requirements) implements CustomPacketPayload {
    /**
     * The id under which UMANetwork registers this payload; the client and server must both know
     * it.
     */
    public static final Type<SkillDataPayload> TYPE = new Type<>(UMA.id("skill_data"));

    /** Maps are read back in the order they were written. */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkillDataPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.map(LinkedHashMap::new, ResourceLocation.STREAM_CODEC, SkillDefinition.STREAM_CODEC),
            SkillDataPayload::skills,
            ByteBufCodecs.map(LinkedHashMap::new, ResourceLocation.STREAM_CODEC,
                    ByteBufCodecs.fromCodecWithRegistries(SkillRequirementRule.CODEC)),
            SkillDataPayload::requirements,
            SkillDataPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE, which the network layer uses to find this payload's codec and
        // handler.
        return TYPE;
    }
}
