/*
 * Registers client-only hooks: screen factories for the wallet and ATM menus, the renderer that
 * draws a CashPreview in a tooltip, and the key that opens the skills screen.
 */
package dalvevio.ultimatemodadditions.client;

import dalvevio.ultimatemodadditions.client.screen.AtmScreen;
import dalvevio.ultimatemodadditions.client.screen.WalletScreen;
import dalvevio.ultimatemodadditions.currency.CashPreview;
import dalvevio.ultimatemodadditions.registry.UMAMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/** Client registrations on the mod bus: menu screens, tooltip pictures and key bindings. */
@EventBusSubscriber(modid = "ultimatemodadditions", value = Dist.CLIENT)
public final class UMAClientSetup {
    /**
     * Only static handlers are used, so no instance is ever made.
     */
    private UMAClientSetup() {}

    @SubscribeEvent
    public static void onMenuScreens(RegisterMenuScreensEvent event) {
        event.register(UMAMenus.WALLET.get(), WalletScreen::new);
        event.register(UMAMenus.ATM.get(), AtmScreen::new);
    }

    @SubscribeEvent
    public static void onTooltipFactories(RegisterClientTooltipComponentFactoriesEvent event) {
        // Whenever a tooltip carries a CashPreview, a ClientCashPreview is built from it to draw
        // it.
        event.register(CashPreview.class, ClientCashPreview::new);
    }

    @SubscribeEvent
    public static void onKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(UMAKeys.OPEN_SKILLS);
    }
}
