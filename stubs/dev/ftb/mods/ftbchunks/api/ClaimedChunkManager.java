// Stand-in for FTB Chunks' claim manager: which team holds which chunk, and each team's chunk data.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClaimedChunkManager {
    private final Map<UUID, ChunkTeamData> byTeam = new LinkedHashMap<>();
    private final Map<ChunkDimPos, ClaimedChunk> chunks = new LinkedHashMap<>();

    ClaimedChunkManager() {
    }

    public ChunkTeamData getOrCreateData(Team team) {
        return byTeam.computeIfAbsent(team.getId(), id -> new ChunkTeamData(this, team));
    }

    /** The claimed chunk at a position, or null. */
    public ClaimedChunk getChunk(ChunkDimPos pos) {
        return chunks.get(pos);
    }

    /** The claimed chunks that pass the filter, grouped by team id (teams with none left out). */
    public Map<UUID, Collection<ClaimedChunk>> getClaimedChunksByTeam(Predicate<ClaimedChunk> filter) {
        Map<UUID, Collection<ClaimedChunk>> grouped = new LinkedHashMap<>();
        for (ClaimedChunk chunk : chunks.values()) {
            if (filter.test(chunk)) {
                grouped.computeIfAbsent(chunk.getTeamData().getTeam().getId(), id -> new ArrayList<>()).add(chunk);
            }
        }
        return grouped;
    }

    /** Stand-in only, as "/ftbchunks claim" does: the team claims the chunk; a chunk claimed already is refused. */
    public ClaimResult claim(Team team, ResourceKey<Level> dimension, int chunkX, int chunkZ) {
        ChunkDimPos pos = new ChunkDimPos(dimension, chunkX, chunkZ);
        if (chunks.containsKey(pos)) {
            return ClaimResult.ALREADY_CLAIMED;
        }
        chunks.put(pos, getOrCreateData(team).add(pos));
        return ClaimResult.SUCCESS;
    }

    /** Stand-in only: forgets every claim (a new server starts with none). */
    public void clear() {
        byTeam.clear();
        chunks.clear();
    }

    void forget(ChunkDimPos pos) {
        chunks.remove(pos);
    }
}
