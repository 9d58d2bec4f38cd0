// Stand-in for the loader's config specification type.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
