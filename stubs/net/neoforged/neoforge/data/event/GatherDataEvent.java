// Stand-in for NeoForge's data-gathering event: mods add their data providers to the generator; the stand-in's
// run() then runs them all into one output folder laid out as a pack (data/<ns>/..., assets/<ns>/...).
package net.neoforged.neoforge.data.event;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class GatherDataEvent extends Event implements IModBusEvent {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final boolean server;
    private final boolean client;

    public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFileHelper,
            CompletableFuture<HolderLookup.Provider> lookupProvider, boolean server, boolean client) {
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
        this.lookupProvider = lookupProvider;
        this.server = server;
        this.client = client;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    public PackOutput getPackOutput() {
        return generator.getPackOutput();
    }

    public ExistingFileHelper getExistingFileHelper() {
        return existingFileHelper;
    }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() {
        return lookupProvider;
    }

    public boolean includeServer() {
        return server;
    }

    public boolean includeClient() {
        return client;
    }

    /**
     * Stand-in only: posts the event on the mod bus (server and client data both included), then runs every
     * provider that was added and waits for all of their files. Returns the generator (its providers can be read).
     */
    public static DataGenerator run(IEventBus modBus, Path outputFolder, HolderLookup.Provider lookup) {
        DataGenerator generator = new DataGenerator(outputFolder);
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(),
                CompletableFuture.completedFuture(lookup), true, true));
        generator.run();
        return generator;
    }

    /** Stand-in only: run() over the built-in registries (RegistryAccess.INSTANCE). */
    public static DataGenerator run(IEventBus modBus, Path outputFolder) {
        return run(modBus, outputFolder, RegistryAccess.INSTANCE);
    }
}
