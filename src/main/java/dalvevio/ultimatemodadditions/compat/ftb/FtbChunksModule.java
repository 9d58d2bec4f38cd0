/*
 * Hooks rent in at mod construction: payload registration on the mod bus and a post-server-tick
 * rent handler on the game bus.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import dalvevio.ultimatemodadditions.compat.CompatModule;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * FTB Chunks integration: rent network payloads and the server-tick rent handler.
 */
public class FtbChunksModule implements CompatModule {

    @Override
    public void onConstruct(IEventBus modBus) {
        modBus.addListener(RentNetwork::register);
        // Runs RentService.onServerTick after every server tick once construction has happened.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, RentService::onServerTick);
    }
}
