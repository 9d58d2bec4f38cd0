// Stand-in for FTB Chunks' per-team data: the chunks one team has claimed.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;

public class ChunkTeamData {
    private final ClaimedChunkManager manager;
    private final Team team;
    private final List<ClaimedChunk> claimed = new ArrayList<>();

    ChunkTeamData(ClaimedChunkManager manager, Team team) {
        this.manager = manager;
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    /** A live, read-only view: it changes as chunks are claimed and unclaimed. */
    public Collection<ClaimedChunk> getClaimedChunks() {
        return Collections.unmodifiableList(claimed);
    }

    /**
     * Releases one of this team's chunks. With checkOnly nothing changes; the result says whether it would succeed.
     * A chunk that is not this team's fails with NOT_OWNER. (The stand-in checks no player permission:
     * adminOverride is accepted as given.)
     */
    public ClaimResult unclaim(CommandSourceStack source, ChunkDimPos pos, boolean checkOnly, boolean adminOverride) {
        ClaimedChunk chunk = manager.getChunk(pos);
        if (chunk == null || chunk.getTeamData() != this) {
            return ClaimResult.NOT_OWNER;
        }
        if (!checkOnly) {
            claimed.remove(chunk);
            manager.forget(pos);
            team.markDirty();
        }
        return ClaimResult.SUCCESS;
    }

    ClaimedChunk add(ChunkDimPos pos) {
        ClaimedChunk chunk = new ClaimedChunk(pos, this);
        claimed.add(chunk);
        team.markDirty();
        return chunk;
    }
}
