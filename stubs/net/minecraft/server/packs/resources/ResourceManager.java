// Stand-in for the game's resource manager: the data packs are every class path root that holds a
// data/ folder, then the server's extra data pack folders; a later pack wins for the same id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Builds the pack list once from the class path's data roots (a jar is opened as a file system)
 * followed by the extra folders; listResources walks each pack's data/<namespace>/<folder> tree,
 * and a later pack replaces an earlier one for the same id. Unlike the game, where ResourceManager
 * is an interface over pack objects, this stub is a concrete class over plain folder paths.
 */
public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> extraPacks) {
        List<Path> roots = new ArrayList<>(classPathPacks());
        roots.addAll(extraPacks);
        this.packs = List.copyOf(roots);
    }

    /** The folders (each holding data/) of the class path, directories and jars alike. */
    public static List<Path> classPathPacks() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("data"))) {
                Path data;
                if (url.getProtocol().equals("jar")) {
                    try {
                        data = FileSystems.getFileSystem(url.toURI()).getPath("/data");
                    } catch (FileSystemNotFoundException e) {
                        data = FileSystems.newFileSystem(url.toURI(), Map.of()).getPath("/data");
                    }
                } else {
                    data = Paths.get(url.toURI());
                }
                roots.add(data.getParent());
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the class path's data packs", e);
        }
        return roots;
    }

    /**
     * Every file under data/<namespace>/<folder>/ whose id passes the filter, keyed by
     * namespace:path-below-folder (with its extension), in id order.
     */
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path base = namespace.resolve(folder);
                    if (!Files.isDirectory(base)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String relative = base.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryParse(
                                    namespace.getFileName().toString().replace("/", "") + ":" + folder + "/" + relative);
                            if (id != null && filter.test(id)) {
                                found.put(id, new Resource(pack.toString(), file));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    public List<Path> packs() {
        return packs;
    }
}
