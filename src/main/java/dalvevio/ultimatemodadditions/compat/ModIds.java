package dalvevio.ultimatemodadditions.compat;

import net.neoforged.fml.ModList;

/** Ids of the optional mods the compat code works with. */
public final class ModIds {
    public static final String FTB_TEAMS = "ftbteams";
    public static final String FTB_CHUNKS = "ftbchunks";
    public static final String FTB_QUESTS = "ftbquests";

    private ModIds() {}

    /** Whether the mod with this id is loaded. */
    public static boolean loaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
