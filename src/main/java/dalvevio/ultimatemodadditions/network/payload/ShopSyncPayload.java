/*
 * Sends the shop screen's state: six flags, the balance text, a delivery count, a commission and,
 * only when open or reload is set, the full category list. Each category goes as its id, name,
 * icon item, order and items, and each item as its stack, buy and sell prices and taxed flag. read
 * takes the flags first and uses the same open-or-reload test to decide whether categories follow,
 * so the flags must stay ahead of the list and the two tests must match.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The state for the shop screen; categories are only sent when opening or reloading. */
public record ShopSyncPayload(boolean open, boolean stand, boolean tiendita, boolean reload,
                              boolean canAdd, boolean canRemove,
                              String balance, int deliveries, double commission,
                              List<Entry> categories) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShopSyncPayload> TYPE = new CustomPacketPayload.Type<>(UMA.id("shop_sync"));

    public record Entry(ResourceLocation id, ShopCategory category) {}

    /**
     * Encodes an icon as its numeric id in the item registry, so it decodes to the same Item on
     * the receiving side.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, Item> ITEM =
            ByteBufCodecs.registry(Registries.ITEM);

    public static final StreamCodec<RegistryFriendlyByteBuf, ShopSyncPayload> STREAM_CODEC =
            StreamCodec.of(ShopSyncPayload::write, ShopSyncPayload::read);

    private static void write(RegistryFriendlyByteBuf buf, ShopSyncPayload p) {
        buf.writeBoolean(p.open);
        buf.writeBoolean(p.stand);
        buf.writeBoolean(p.tiendita);
        buf.writeBoolean(p.reload);
        buf.writeBoolean(p.canAdd);
        buf.writeBoolean(p.canRemove);
        buf.writeUtf(p.balance);
        buf.writeVarInt(p.deliveries);
        buf.writeDouble(p.commission);
        // With neither flag set the list is left off entirely, so a plain update of balance or
        // deliveries stays small. The reader then builds an empty list, which does not mean the
        // shop has no categories.
        if (!p.reload && !p.open) return;
        buf.writeVarInt(p.categories.size());
        for (Entry e : p.categories) {
            buf.writeResourceLocation(e.id);
            ShopCategory cat = e.category;
            buf.writeUtf(cat.name());
            ITEM.encode(buf, cat.icon());
            buf.writeVarInt(cat.order());
            // The item count is written before the items so read can size its list and know where
            // the next category starts.
            buf.writeVarInt(cat.items().size());
            for (ShopItem item : cat.items()) {
                ItemStack.STREAM_CODEC.encode(buf, item.stack());
                buf.writeDouble(item.buy());
                buf.writeDouble(item.sell());
                buf.writeBoolean(item.taxed());
            }
        }
    }

    private static ShopSyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        boolean stand = buf.readBoolean();
        boolean tiendita = buf.readBoolean();
        boolean reload = buf.readBoolean();
        boolean canAdd = buf.readBoolean();
        boolean canRemove = buf.readBoolean();
        String balance = buf.readUtf();
        int deliveries = buf.readVarInt();
        double commission = buf.readDouble();
        List<Entry> categories = new ArrayList<>();
        if (reload || open) {
            int n = buf.readVarInt();
            for (int i = 0; i < n; i++) {
                ResourceLocation id = buf.readResourceLocation();
                String name = buf.readUtf();
                Item icon = ITEM.decode(buf);
                int order = buf.readVarInt();
                int m = buf.readVarInt();
                List<ShopItem> items = new ArrayList<>(m);
                for (int j = 0; j < m; j++) {
                    ItemStack stack = ItemStack.STREAM_CODEC.decode(buf);
                    // Java evaluates arguments left to right, so the two doubles and the boolean
                    // are read in the same buy, sell, taxed order that write used.
                    items.add(new ShopItem(stack, buf.readDouble(), buf.readDouble(), buf.readBoolean()));
                }
                categories.add(new Entry(id, new ShopCategory(name, icon, order, items)));
            }
        }
        return new ShopSyncPayload(open, stand, tiendita, reload, canAdd, canRemove,
                balance, deliveries, commission, categories);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
