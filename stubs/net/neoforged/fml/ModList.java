// Stand-in for the loader's list of loaded mods: this mod, the game, NeoForge and the stand-in FTB mods.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList() {
        for (String[] mod : new String[][] {{"minecraft", "Minecraft"}, {"neoforge", "NeoForge"},
                {"ftblibrary", "FTB Library"}, {"ftbteams", "FTB Teams"}, {"ftbchunks", "FTB Chunks"},
                {"ftbquests", "FTB Quests"}, {"architectury", "Architectury"}}) {
            add(new ModContainer(mod[0], mod[1]));
        }
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Called by the launcher for the mod it loads. */
    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
