// Stand-in for the loader's registered config: a spec of a given type, held in memory.
package net.neoforged.fml.config;

import net.neoforged.fml.ModContainer;

public record ModConfig(ModConfig.Type type, IConfigSpec spec, ModContainer container) {
    public enum Type { COMMON }
}
