/*
 * Carries the rent screen's state as one packet, turning the ten record fields into bytes and back
 * through STREAM_CODEC. write and read handle the fields in the same fixed order, so the two must
 * change together, because a field added to only one side shifts every later value.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The state for the rent screen. */
public record RentSyncPayload(boolean open, boolean inTeam, String teamName, int chunks, String costCents,
                              int periodDays, long remainingMs, long graceMs, long dayMs,
                              boolean canPay) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RentSyncPayload> TYPE = new CustomPacketPayload.Type<>(UMA.id("rent_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RentSyncPayload> STREAM_CODEC =
            StreamCodec.of(RentSyncPayload::write, RentSyncPayload::read);

    /**
     * Ints go as VarInts and the three millisecond spans as full 8-byte longs. Strings use
     * writeUtf's default length cap, so a longer teamName or costCents fails to encode.
     */
    private static void write(RegistryFriendlyByteBuf buf, RentSyncPayload p) {
        buf.writeBoolean(p.open);
        buf.writeBoolean(p.inTeam);
        buf.writeUtf(p.teamName);
        buf.writeVarInt(p.chunks);
        buf.writeUtf(p.costCents);
        buf.writeVarInt(p.periodDays);
        buf.writeLong(p.remainingMs);
        buf.writeLong(p.graceMs);
        buf.writeLong(p.dayMs);
        buf.writeBoolean(p.canPay);
    }

    private static RentSyncPayload read(RegistryFriendlyByteBuf buf) {
        return new RentSyncPayload(buf.readBoolean(), buf.readBoolean(), buf.readUtf(),
                buf.readVarInt(), buf.readUtf(), buf.readVarInt(),
                buf.readLong(), buf.readLong(), buf.readLong(), buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
