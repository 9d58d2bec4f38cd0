package dalvevio.ultimatemodadditions.currency;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The account a card identifies.
 *
 * @param id   the owner's account id
 * @param name the display name
 */
public record CardOwner(UUID id, String name) {
    public static final Codec<CardOwner> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            UUIDUtil.CODEC.fieldOf("id").forGetter(CardOwner::id),
            Codec.STRING.fieldOf("name").forGetter(CardOwner::name)
    ).apply(instance, CardOwner::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, CardOwner> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, CardOwner::id,
            ByteBufCodecs.STRING_UTF8, CardOwner::name,
            CardOwner::new
    );

    /**
     * The card's account number: four digits derived from the owner's id, so it is stable
     * for the same owner.
     */
    public String maskedNumber() {
        // XOR folds both halves of the UUID into one long. Different owners can still share a
        // four-digit number.
        long hash = this.id.getMostSignificantBits() ^ this.id.getLeastSignificantBits();

        // floorMod keeps a negative hash in 0..9999, where % would give a negative result. %04d
        // pads the number, so 42 becomes "0042".
        return String.format("%04d", Math.floorMod(hash, 10_000L));
    }
}
