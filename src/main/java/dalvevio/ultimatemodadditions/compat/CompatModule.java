package dalvevio.ultimatemodadditions.compat;

import dalvevio.ultimatemodadditions.data.RuntimeDataSink;

import net.neoforged.bus.api.IEventBus;

/**
 * One optional integration with another mod, driven through lifecycle hooks.
 */
public interface CompatModule {

    /** Called during mod construction with the mod event bus. */
    default void onConstruct(IEventBus modBus) {}

    /** Called when runtime data is reloaded. */
    default void onDataReload(RuntimeDataSink sink) {}
}
