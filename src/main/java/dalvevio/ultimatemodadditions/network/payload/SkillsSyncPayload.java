/*
 * Network payload wrapping a whole PlayerSkills object in one packet.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.skills.PlayerSkills;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Whole-player skill sync. */
public record SkillsSyncPayload(PlayerSkills skills) implements CustomPacketPayload {
    /**
     * Built by UMA.id like level_up, so the two ids must stay distinct.
     */
    public static final Type<SkillsSyncPayload> TYPE = new Type<>(UMA.id("skills_sync"));
    /**
     * PlayerSkills.STREAM_CODEC is the entire wire format, so any change to it changes this packet
     * too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkillsSyncPayload> STREAM_CODEC = StreamCodec.composite(
            PlayerSkills.STREAM_CODEC, SkillsSyncPayload::skills,
            SkillsSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
