/*
 * Packs one shop request into a packet, built through three factories that fill the fields an
 * action does not use with neutral values. trade carries a category, index and amount, claim needs
 * none of them, and edit carries text and two prices. write and read then move the seven fields in
 * one fixed order.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** A shop interaction: buy, sell, claim, or one of the edits. */
public record ShopActionPayload(Action action, ResourceLocation category, int index, int amount,
                                String text, double buy, double sell) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShopActionPayload> TYPE =
            new CustomPacketPayload.Type<>(UMA.id("shop_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopActionPayload> STREAM_CODEC =
            StreamCodec.of(ShopActionPayload::write, ShopActionPayload::read);

    /**
     * Stands in for a missing category, since writeResourceLocation cannot write null; edit swaps
     * a null category for it, while trade passes its category through unchanged.
     */
    private static final ResourceLocation NONE = ResourceLocation.withDefaultNamespace("none");

    /**
     * writeEnum sends the ordinal, so reordering or inserting constants changes what the receiver
     * reads unless both sides are rebuilt.
     */
    public enum Action {
        BUY, SELL, CLAIM, ADD_ITEM, EDIT_PRICE, REMOVE_ITEM, ADD_CATEGORY, REMOVE_CATEGORY
    }

    public static ShopActionPayload trade(Action action, ResourceLocation category, int index, int amount) {
        return new ShopActionPayload(action, category, index, amount, "", 0, 0);
    }

    public static ShopActionPayload claim() {
        return new ShopActionPayload(Action.CLAIM, NONE, 0, 1, "", 0, 0);
    }

    public static ShopActionPayload edit(Action action, ResourceLocation category, int index,
                                         String text, double buy, double sell) {
        return new ShopActionPayload(action, category == null ? NONE : category, index, 1, text, buy, sell);
    }

    private static void write(RegistryFriendlyByteBuf buf, ShopActionPayload p) {
        buf.writeEnum(p.action);
        buf.writeResourceLocation(p.category);
        buf.writeVarInt(p.index);
        buf.writeVarInt(p.amount);
        // The text is capped at 64 characters on both sides: a longer string fails here, and read
        // rejects one over 64.
        buf.writeUtf(p.text, 64);
        buf.writeDouble(p.buy);
        buf.writeDouble(p.sell);
    }

    private static ShopActionPayload read(RegistryFriendlyByteBuf buf) {
        return new ShopActionPayload(buf.readEnum(Action.class), buf.readResourceLocation(),
                buf.readVarInt(), buf.readVarInt(), buf.readUtf(64), buf.readDouble(), buf.readDouble());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
