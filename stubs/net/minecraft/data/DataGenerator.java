// Stand-in for the game's data generator: collects the providers to run and runs them into one pack output.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    /** Adds the provider when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /** Runs every added provider in order and waits for all of its writes; a failing provider fails the run. */
    public void run() {
        for (DataProvider provider : providers) {
            System.out.println("[datagen] " + provider.getName());
            provider.run(CachedOutput.NO_CACHE).join();
        }
    }
}
