// Stand-in for the game's data-generation output: writes a generated file unless it is already there unchanged.
package net.minecraft.data;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public interface CachedOutput {
    /** Writes straight to disk, skipping files whose bytes are already the same. */
    CachedOutput NO_CACHE = (path, data, hash) -> {
        if (Files.isRegularFile(path) && Arrays.equals(Files.readAllBytes(path), data)) {
            return;
        }
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    };

    void writeIfNeeded(Path path, byte[] data, HashCode hash) throws IOException;

    static HashCode hash(byte[] data) {
        return Hashing.sha1().hashBytes(data);
    }
}
