/*
 * Turns values into JSON files through their codecs. run waits for the registry lookup and builds
 * RegistryOps over JsonOps from it. It then lets the subclass's generate push values through an
 * Emitter, which encodes each value and starts saving it asynchronously. The returned future
 * completes once every queued write has finished.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryOps;

// Generador genérico de ficheros JSON a partir de un codec.
abstract class UMAJsonProvider implements DataProvider {
    private final PackOutput.PathProvider paths;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final String label;

    UMAJsonProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String folder, String label) {
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, folder);
        this.registries = registries;
        this.label = label;
    }

    /**
     * The method is generic rather than the interface, so one emitter accepts values of any codec
     * type.
     */
    interface Emitter {
        <T> void accept(String file, Codec<T> codec, T value);
    }

    abstract void generate(Emitter emit);

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(provider -> {
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, provider);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            generate(new Emitter() {
                @Override
                public <T> void accept(String file, Codec<T> codec, T value) {
                    // An encoding error throws IllegalStateException inside the composed stage,
                    // which fails the whole run.
                    JsonElement json = codec.encodeStart(ops, value).getOrThrow(IllegalStateException::new);
                    writes.add(DataProvider.saveStable(cache, json, UMAJsonProvider.this.paths.json(UMA.id(file))));
                }
            });
            // allOf ties the result to every write started during generate; with no files it
            // completes at once.
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return label;
    }
}
