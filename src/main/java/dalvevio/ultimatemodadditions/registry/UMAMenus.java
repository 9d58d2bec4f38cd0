/*
 * Registers the wallet and ATM menu types. Each one builds its client menu from the window id, the
 * inventory and the open buffer.
 */
package dalvevio.ultimatemodadditions.registry;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.currency.AtmMenu;
import dalvevio.ultimatemodadditions.currency.WalletMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's menus. */
public final class UMAMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, UMA.MODID);

    /** The client side reads the hand that WalletItem writes into the open buffer. */
    public static final DeferredHolder<MenuType<?>, MenuType<WalletMenu>> WALLET = MENUS.register("wallet",
        () -> IMenuTypeExtension.create((id, inventory, buf) -> new WalletMenu(id, inventory, buf.readEnum(InteractionHand.class))));

    /**
     * The ATM ignores the open buffer, since its client menu needs only the window id and the
     * inventory.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AtmMenu>> ATM = MENUS.register("atm",
        () -> IMenuTypeExtension.create((id, inventory, buf) -> new AtmMenu(id, inventory)));

    private UMAMenus() {}
}
