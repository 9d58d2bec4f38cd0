/*
 * Network payload carrying only the id of a skill that reached a new level.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Sent when a skill reaches a new level. */
public record LevelUpPayload(ResourceLocation skill) implements CustomPacketPayload {
    /**
     * Built by UMA.id, this type id must differ from the other payloads' ids, such as skills_sync.
     */
    public static final Type<LevelUpPayload> TYPE = new Type<>(UMA.id("level_up"));
    /**
     * Writes just the skill ResourceLocation and rebuilds the record through its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LevelUpPayload> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, LevelUpPayload::skill,
            LevelUpPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
