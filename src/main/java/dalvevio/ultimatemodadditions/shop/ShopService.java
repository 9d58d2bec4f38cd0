package dalvevio.ultimatemodadditions.shop;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.ExchangeLogic;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.currency.Wealth;
import dalvevio.ultimatemodadditions.data.ItemStackKey;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.data.TradeOffer;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;
import dalvevio.ultimatemodadditions.registry.UMATags;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Lógica de la tienda en el servidor. Las categorías y precios salen de los datapacks
 * (UMAData), de los mods instalados y de las ediciones guardadas; aquí se ejecutan las
 * compras/ventas contra el dinero del jugador y las ediciones de los administradores.
 */
public final class ShopService {

    /** Categorías cuyo nombre por defecto se traduce; el resto aparece capitalizado. */
    private static final Set<String> TRANSLATED = Set.of(
            "bags", "general", "coins", "basics", "blocks", "food", "materials", "ores",
            "workstations", "decoration", "technology", "combat");

    /**
     * One mango is 100 cents. All amounts are charged and paid in cents.
     */
    private static final BigDecimal CENTS_PER_MANGO = BigDecimal.valueOf(100);

    private ShopService() {}

    /**
     * Categorías que se muestran = default (packs) + las de los mods instalados, más los
     * Intercambios publicados como productos en una categoría, con las ediciones guardadas en
     * el servidor aplicadas encima y las eliminadas excluidas.
     */
    public static Map<ResourceLocation, ShopCategory> merged(MinecraftServer server) {
        // This is a new map in pack order, so later put and remove calls never touch UMAData's own
        // map.
        Map<ResourceLocation, ShopCategory> merged = new LinkedHashMap<>(UMAData.shop());

        // Los productos de los mods se FUSIONAN dentro de la zona que el pack ya define
        // (misma id); si el pack no tiene esa zona, esos productos se descartan.
        ModShops.fill(server).forEach((id, mod) -> {
            ShopCategory base = merged.get(id);
            // Mod products for a zone the pack does not define are dropped here. Only ModShops.get
            // can add whole zones.
            if (base != null) {
                List<ShopItem> items = new ArrayList<>(base.items());
                items.addAll(mod);
                merged.put(id, new ShopCategory(base.name(), base.icon(), base.order(), items));
            }
        });

        addTrades(merged);
        // The order of these steps sets priority. Mod-owned zones replace any zone with the same
        // id built so far, saved edits replace those, and hidden ids are removed last, so hiding a
        // zone wins even over a saved edit of it.
        merged.putAll(ModShops.get(server)); // zonas propias de los mods
        ShopEdits edits = ShopEdits.get(server);
        merged.putAll(edits.custom());
        edits.hidden().forEach(merged::remove);
        return merged;
    }

    /**
     * Los Intercambios activos que se pagan solo con dinero se publican como productos en la
     * zona de su categoría; si la zona ya tiene el mismo item, la entrada del Intercambio la
     * reemplaza. Si la zona no existe, se crea con esos productos.
     */
    private static void addTrades(Map<ResourceLocation, ShopCategory> merged) {
        Map<ResourceLocation, List<ShopItem>> sections = new LinkedHashMap<>();
        for (TradeOffer trade : UMAData.trades().values()) {
            // Only enabled, purchasable trades with no item cost get a shop price.
            if (!trade.enabled() || !ExchangeLogic.purchasable(trade) || !trade.cost().isEmpty()) {
                continue; // intercambios por item (sin cashrate) no tienen precio monetario
            }
            int cashrate = trade.price();
            if (cashrate <= 0) {
                continue; // solo se compra (intercambia) por dinero del juego
            }
            ItemStack product = trade.result().asStack();
            if (product.isEmpty()) {
                continue;
            }
            ResourceLocation categoryId = ResourceLocation.fromNamespaceAndPath(
                    "ultimatemodadditions", trade.category().toLowerCase(Locale.ROOT));
            // Importe por unidad: el precio del intercambio repartido entre las unidades que entrega.
            double buy = (double) cashrate / product.getCount();
            sections.computeIfAbsent(categoryId, id -> new ArrayList<>())
                    .add(new ShopItem(product.copyWithCount(1), buy, 0, true));
        }
        sections.forEach((id, adds) -> {
            ShopCategory base = merged.get(id);
            if (base == null) {
                // Zona que nadie define todavía: aparece sola, con el primer producto de icono.
                merged.put(id, new ShopCategory(categoryName(id), adds.get(0).stack().getItem(),
                        50, adds));
                return;
            }
            // Fusiona en la zona del pack: quita la entrada del mismo item y pone la del
            // Intercambio; el resto del catálogo sigue igual.
            List<ShopItem> items = new ArrayList<>(base.items());
            for (ShopItem add : adds) {
                // Each trade product replaces an existing entry for the same item. If two trades
                // publish the same item in one zone, the later one wins.
                items.removeIf(old -> ItemStackKey.same(old.stack(), add.stack()));
                items.add(add);
            }
            merged.put(id, new ShopCategory(base.name(), base.icon(), base.order(), items));
        });
    }

    /** Nombre legible para una zona que solo crean los Intercambios. */
    private static String categoryName(ResourceLocation id) {
        String path = id.getPath();
        if (TRANSLATED.contains(path)) {
            // Returns a translation key, since category names are shown through
            // Component.translatable.
            return "shop.ultimatemodadditions.category." + path;
        }
        // Underscores become spaces, so "rare_gems" becomes "Rare gems". A path that is only
        // underscores keeps its raw form.
        String spaced = path.replace('_', ' ').trim();
        return spaced.isEmpty() ? path : Character.toUpperCase(spaced.charAt(0)) + spaced.substring(1);
    }

    public static List<Map.Entry<ResourceLocation, ShopCategory>> categories(MinecraftServer server) {
        List<Map.Entry<ResourceLocation, ShopCategory>> list = new ArrayList<>(merged(server).entrySet());
        // Ties in order are broken by id text, so zones with the same order keep a stable position
        // between syncs.
        list.sort(Comparator.<Map.Entry<ResourceLocation, ShopCategory>>comparingInt(e -> e.getValue().order())
                .thenComparing(e -> e.getKey().toString()));
        return list;
    }

    /** Ahorro en céntimos para gastar en tienda: la cuenta con banco, o la bolsa sin él. */
    public static BigInteger balance(ServerPlayer player) {
        return UMAConfig.COMMON.bankEnabled.get()
                ? BankService.balance(player.server, player.getUUID())
                : Money.totalBig(player);
    }

    /** Retira {@code cents} del ahorro correspondiente. {@code false} si no alcanza (no cobra). */
    private static boolean charge(ServerPlayer player, BigInteger cents) {
        if (!UMAConfig.COMMON.bankEnabled.get()) {
            return Money.take(player, Wealth.clamp(cents));
        }
        // Withdraw can return less than requested. The partial amount is deposited back, so a
        // failed purchase leaves the account unchanged.
        BigInteger withdrawn = BankService.withdraw(player.server, player.getUUID(), cents);
        if (withdrawn.compareTo(cents) < 0) {
            BankService.deposit(player.server, player.getUUID(), withdrawn); // no cobra a medias
            return false;
        }
        return true;
    }

    /** Importe en céntimos de {@code times} unidades a {@code mangos} c/u, redondeado hacia abajo. */
    private static BigInteger cents(double mangos, int times, double factor) {
        // BigDecimal.valueOf uses the double's shortest decimal form, so 0.1 counts as exactly
        // 0.1. Only the final total is truncated: 1.005 mangos × 100 × 3 units × 0.9 = 271.35,
        // giving 271 cents.
        return BigDecimal.valueOf(mangos).multiply(CENTS_PER_MANGO)
                .multiply(BigDecimal.valueOf(times)).multiply(BigDecimal.valueOf(factor))
                .setScale(0, RoundingMode.DOWN).toBigInteger();
    }

    /** Abre la tienda completa. */
    public static void open(ServerPlayer player) {
        send(player, true, false, false, true);
    }

    /** Abre la tienda en modo puesto. */
    public static void openStand(ServerPlayer player) {
        send(player, true, true, false, true);
    }

    /** Abre la tienda en modo Tiendita. */
    public static void openTiendita(ServerPlayer player) {
        send(player, true, true, true, true);
    }

    public static void send(ServerPlayer player, boolean open, boolean stand, boolean tiendita,
                            boolean reload) {
        List<ShopSyncPayload.Entry> entries = new ArrayList<>();
        // The catalog is sent only when opening or after an edit. Buy, sell and claim refresh just
        // the balance, delivery count and flags.
        if (open || reload) {
            for (Map.Entry<ResourceLocation, ShopCategory> e : categories(player.server)) {
                entries.add(new ShopSyncPayload.Entry(e.getKey(), e.getValue()));
            }
        }
        PacketDistributor.sendToPlayer(player, new ShopSyncPayload(
                open, stand, tiendita, reload,
                ShopPermissions.canAdd(player), ShopPermissions.canRemove(player),
                balance(player).toString(), deliveries(player).size(),
                UMAConfig.COMMON.shopSellCommission.get(), entries));
    }

    private static List<ItemStack> deliveries(ServerPlayer player) {
        return player.getData(UMAAttachments.DELIVERIES);
    }

    public static void handle(ServerPlayer player, ShopActionPayload payload) {
        // With the shop disabled, actions are ignored and no sync is sent back.
        if (!UMAConfig.COMMON.shopEnabled.get()) {
            return;
        }
        boolean edited = false;
        switch (payload.action()) {
            case BUY -> trade(player, payload, true);
            case SELL -> trade(player, payload, false);
            case CLAIM -> claim(player);
            case ADD_ITEM -> edited = addItem(player, payload);
            case EDIT_PRICE -> edited = editPrice(player, payload);
            case REMOVE_ITEM -> edited = removeItem(player, payload);
            case ADD_CATEGORY -> edited = addCategory(player, payload);
            case REMOVE_CATEGORY -> edited = removeCategory(player, payload);
        }
        send(player, false, false, false, edited);
    }

    private static void trade(ServerPlayer player, ShopActionPayload p, boolean buy) {
        ShopCategory category = merged(player.server).get(p.category());
        // The index refers to the list merged at the moment of the action, not the one the client
        // was last sent.
        if (category == null || p.index() < 0 || p.index() >= category.items().size()) {
            return;
        }
        ShopItem item = category.items().get(p.index());
        // Clamps the amount to 1..shopMaxAmount. A zero or negative request buys or sells 1, and a
        // maximum below 1 still allows 1.
        int amount = Math.max(1, Math.min(p.amount(), UMAConfig.COMMON.shopMaxAmount.get()));
        if (buy) {
            buy(player, item, amount);
        } else {
            sell(player, item, amount);
        }
    }

    /** Avisa al jugador si le falta el permiso {@code permission}; devuelve {@code true} si se deniega. */
    private static boolean denied(ServerPlayer player, boolean allowed, String permission) {
        if (!allowed) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_no_permission",
                    permission), ChatFormatting.RED);
        }
        return !allowed;
    }

    /** Añade el item de la mano con los precios dados, reemplazando la entrada si ya existía. */
    private static boolean addItem(ServerPlayer player, ShopActionPayload p) {
        if (denied(player, ShopPermissions.canAdd(player), ShopPermissions.ADD_NODE)) {
            return false;
        }
        ShopCategory category = merged(player.server).get(p.category());
        ItemStack hand = player.getMainHandItem();
        if (category == null) {
            return false;
        }
        if (hand.isEmpty()) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_admin_need_hand"),
                    ChatFormatting.RED);
            return false;
        }
        // At least one side must be positive. A negative value on the other side is stored as 0.
        if (p.buy() <= 0 && p.sell() <= 0) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_admin_need_price"),
                    ChatFormatting.RED);
            return false;
        }

        // The entry stores a single unit of the held stack, components included.
        ItemStack template = hand.copyWithCount(1);
        List<ShopItem> items = new ArrayList<>(category.items());
        items.removeIf(old -> ItemStackKey.same(old.stack(), template)); // reemplaza si ya estaba
        items.add(new ShopItem(template, Math.max(0, p.buy()), Math.max(0, p.sell()), true));
        // The saved copy replaces the whole zone in merged(), so from now on this zone shows
        // exactly this list, whatever the packs, mods or trades later add under the same id.
        ShopEdits.get(player.server).put(p.category(), new ShopCategory(
                category.name(), category.icon(), category.order(), items));
        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_item_added",
                template.getHoverName(), Component.translatable(category.name())), ChatFormatting.GREEN);
        return true;
    }

    /** Cambia el precio de compra/venta del producto {@code index} ya existente. */
    private static boolean editPrice(ServerPlayer player, ShopActionPayload p) {
        if (denied(player, ShopPermissions.canAdd(player), ShopPermissions.ADD_NODE)) {
            return false;
        }
        ShopCategory category = merged(player.server).get(p.category());
        if (category == null || p.index() < 0 || p.index() >= category.items().size()) {
            return false;
        }
        ShopItem old = category.items().get(p.index());
        // A negative value leaves that side as it was. Zero is stored as given.
        double buy = p.buy() < 0 ? old.buy() : p.buy();     // negativo = no toca ese lado
        double sell = p.sell() < 0 ? old.sell() : p.sell();
        List<ShopItem> items = new ArrayList<>(category.items());
        items.set(p.index(), new ShopItem(old.stack(), buy, sell, old.taxed()));
        ShopEdits.get(player.server).put(p.category(), new ShopCategory(
                category.name(), category.icon(), category.order(), items));
        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_price_updated",
                old.stack().getHoverName()), ChatFormatting.GREEN);
        return true;
    }

    private static boolean removeItem(ServerPlayer player, ShopActionPayload p) {
        if (denied(player, ShopPermissions.canRemove(player), ShopPermissions.REMOVE_NODE)) {
            return false;
        }
        ShopCategory category = merged(player.server).get(p.category());
        if (category == null || p.index() < 0 || p.index() >= category.items().size()) {
            return false;
        }
        List<ShopItem> items = new ArrayList<>(category.items());
        ShopItem removed = items.remove(p.index());
        ShopEdits.get(player.server).put(p.category(), new ShopCategory(
                category.name(), category.icon(), category.order(), items));
        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_item_removed",
                removed.stack().getHoverName()), ChatFormatting.YELLOW);
        return true;
    }

    private static boolean addCategory(ServerPlayer player, ShopActionPayload p) {
        if (denied(player, ShopPermissions.canAdd(player), ShopPermissions.ADD_NODE)) {
            return false;
        }
        String name = p.text().trim();
        if (name.isEmpty()) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_admin_need_name"),
                    ChatFormatting.RED);
            return false;
        }
        ItemStack hand = player.getMainHandItem();
        Map<ResourceLocation, ShopCategory> all = merged(player.server);
        // "Mis Cosas!" becomes "mis_cosas". A name with no ASCII letters or digits leaves the slug
        // empty and falls back to "zone".
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("^_+|_+$", "");
        if (slug.isEmpty()) {
            slug = "zone";
        }
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", "custom_" + slug);
        // Adds _2, _3 and so on until the id is unused, for example custom_mis_cosas_2.
        for (int n = 2; all.containsKey(id); n++) {
            id = ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", "custom_" + slug + "_" + n);
        }
        // One past the highest order, so the new zone sorts last. With no zones it gets order 1.
        int order = all.values().stream().mapToInt(ShopCategory::order).max().orElse(0) + 1;
        ShopEdits.get(player.server).put(id, new ShopCategory(name, hand.isEmpty() ? Items.CHEST : hand.getItem(), order, List.of()));
        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_zone_added", name),
                ChatFormatting.GREEN);
        return true;
    }

    private static boolean removeCategory(ServerPlayer player, ShopActionPayload p) {
        if (denied(player, ShopPermissions.canRemove(player), ShopPermissions.REMOVE_NODE)) {
            return false;
        }
        ShopCategory category = merged(player.server).get(p.category());
        if (category == null) {
            return false;
        }
        // Se indica a ShopEdits si la zona viene de un pack, de un Intercambio o de un mod instalado.
        boolean renewable = UMAData.shop().containsKey(p.category())
                || ModShops.get(player.server).containsKey(p.category())
                || UMAData.trades().values().stream().anyMatch(trade ->
                        trade.category().toLowerCase(Locale.ROOT).equals(p.category().getPath()));
        ShopEdits.get(player.server).remove(p.category(), renewable);
        message(player, Component.translatable("message.ultimatemodadditions.shop_admin_zone_removed",
                Component.translatable(category.name())), ChatFormatting.YELLOW);
        return true;
    }

    /** Compra desde el ahorro (banco o bolsa) y entrega el item en el inventario (o en entregas si no cabe). */
    private static void buy(ServerPlayer player, ShopItem item, int amount) {
        if (!item.buyable() || item.stack().is(UMATags.NOT_PURCHASABLE)) {
            message(player, Component.translatable("message.ultimatemodadditions.trade_forbidden"), ChatFormatting.RED);
            return;
        }
        // The unit price is truncated to whole cents before multiplying, so any price under 0.01
        // mango becomes 0 and cannot be bought.
        BigInteger unit = cents(item.buy(), 1, 1);
        if (unit.signum() <= 0) {
            return; // a precio 0 no se compra
        }
        // Buys as many units as the balance covers, up to the request. With 1000 cents at 300 per
        // unit, affordable is 3, and a request for 5 becomes 3. intValue cannot overflow because
        // the result is at most amount.
        BigInteger affordable = balance(player).divide(unit);
        int times = affordable.min(BigInteger.valueOf(amount)).intValue(); // max affordable in [0,amount]
        BigInteger total = unit.multiply(BigInteger.valueOf(times));
        if (times <= 0 || !charge(player, total)) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_too_poor",
                    Money.format(unit)), ChatFormatting.RED);
            return;
        }
        // Items are handed over only after the charge succeeded. If the charge fails, nothing is
        // given.
        boolean overflow = give(player, item.stack(), times * item.stack().getCount());
        message(player, Component.translatable("message.ultimatemodadditions.shop_bought",
                times, item.stack().getHoverName(), Money.format(total)), ChatFormatting.GREEN);
        if (overflow) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_to_deliveries"),
                    ChatFormatting.YELLOW);
        }
    }

    /** Vende del inventario y paga el precio al jugador, menos la comisión si el producto la tiene. */
    private static void sell(ServerPlayer player, ShopItem item, int amount) {
        if (!item.sellable()) {
            return;
        }
        int available = count(player, item.stack()) / item.stack().getCount();
        int times = Math.min(available, amount);
        if (times <= 0) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_none_to_sell",
                    item.stack().getHoverName()), ChatFormatting.RED);
            return;
        }
        // times never exceeds the counted amount, so this removal always finds every unit it
        // needs.
        remove(player, item.stack(), times * item.stack().getCount());
        // A commission of 15 gives a factor of 0.85. Any commission of 100 or more gives 0, so the
        // items are taken and nothing is paid.
        double factor = item.taxed()
                ? Math.max(0, 1 - UMAConfig.COMMON.shopSellCommission.get() / 100.0)
                : 1;
        // The commission and truncation apply to the total, not per unit. With a sell price of
        // 0.333 and 3 units you get 99.9, which pays 99 cents.
        BigInteger revenue = cents(item.sell(), times, factor);
        // El importe se paga a la cuenta del jugador.
        BigInteger paid = Payout.give(player, revenue, UMAConfig.PayTarget.ACCOUNT);
        // Shows the amount Payout reports as paid, which may differ from revenue.
        message(player, Component.translatable("message.ultimatemodadditions.shop_sold",
                times, item.stack().getHoverName(), Money.format(paid)), ChatFormatting.GREEN);
    }

    /** Reparte {@code amount} unidades en tandas de la pila máxima; las que no entran van a entregas. */
    private static boolean give(ServerPlayer player, ItemStack template, int amount) {
        boolean overflow = false;
        int remaining = amount;
        while (remaining > 0) {
            // max(1, …) keeps the loop moving even if the max stack size is 0. 130 units of a
            // 64-stack item go out as 64, 64 and 2.
            int part = Math.min(remaining, Math.max(1, template.getMaxStackSize()));
            ItemStack portion = template.copyWithCount(part);
            // Inventory.add shrinks the portion by what fit. Whatever is left over is stored as a
            // pending delivery.
            player.getInventory().add(portion);
            if (!portion.isEmpty()) {
                deliveries(player).add(portion);
                overflow = true;
            }
            remaining -= part;
        }
        return overflow;
    }

    private static int count(ServerPlayer player, ItemStack template) {
        int total = 0;
        for (ItemStack stack : slots(player)) {
            // Matches the item and its components, so stacks with different data are neither
            // counted nor taken.
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    private static void remove(ServerPlayer player, ItemStack template, int amount) {
        int remaining = amount;
        for (ItemStack stack : slots(player)) {
            if (remaining <= 0) {
                break;
            }
            if (ItemStack.isSameItemSameComponents(stack, template)) {
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
            }
        }
    }

    /** Pilas del inventario principal y de la mano secundaria. */
    private static List<ItemStack> slots(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        // La lista es nueva, pero las pilas son las del inventario: encogerlas las quita de verdad.
        List<ItemStack> all = new ArrayList<>(inventory.items);
        // Armor slots are not included.
        all.addAll(inventory.offhand);
        return all;
    }

    private static void claim(ServerPlayer player) {
        List<ItemStack> pending = deliveries(player);
        if (pending.isEmpty()) {
            message(player, Component.translatable("message.ultimatemodadditions.shop_nothing_to_claim"),
                    ChatFormatting.YELLOW);
            return;
        }
        List<ItemStack> kept = new ArrayList<>();
        int moved = 0;
        for (ItemStack stack : pending) {
            int before = stack.getCount();
            // Adds a copy so the stored stack is not changed while iterating. The units moved are
            // the difference between before and after.
            ItemStack copy = stack.copy();
            player.getInventory().add(copy);
            moved += before - copy.getCount();
            if (!copy.isEmpty()) {
                kept.add(copy);
            }
        }
        // The delivery list is refilled with only the leftovers, so claiming again retries just
        // what did not fit.
        pending.clear();
        pending.addAll(kept);
        message(player, Component.translatable(kept.isEmpty()
                ? "message.ultimatemodadditions.shop_claimed"
                : "message.ultimatemodadditions.shop_claimed_partial", moved), ChatFormatting.GREEN);
    }

    private static void message(ServerPlayer player, Component text, ChatFormatting color) {
        // true shows the text on the action bar, not in chat.
        player.displayClientMessage(text.copy().withStyle(color), true);
    }
}
