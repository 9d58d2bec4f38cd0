// Stand-in for an FTB Chunks claimed chunk: a chunk position held by one team's chunk data.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

public class ClaimedChunk {
    private final ChunkDimPos pos;
    private final ChunkTeamData teamData;

    ClaimedChunk(ChunkDimPos pos, ChunkTeamData teamData) {
        this.pos = pos;
        this.teamData = teamData;
    }

    public ChunkDimPos getPos() {
        return pos;
    }

    public ChunkTeamData getTeamData() {
        return teamData;
    }

    @Override
    public String toString() {
        return pos + " of " + teamData.getTeam().getShortName();
    }
}
