// Stand-in for FTB Teams' team manager: every team on the server, each player's own team made when first asked for.
package dev.ftb.mods.ftbteams.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    private final Map<UUID, Team> teams = new LinkedHashMap<>();

    TeamManager() {
    }

    /** The player's party if they are a member of one, otherwise their own player team. */
    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        Optional<Team> party = getPartyOf(player.getUUID());
        return party.isPresent() ? party : Optional.of(playerTeam(player));
    }

    public Optional<Team> getTeamByID(UUID id) {
        return Optional.ofNullable(teams.get(id));
    }

    Optional<Team> getPartyOf(UUID player) {
        return teams.values().stream()
                .filter(team -> !team.isPlayerTeam() && team.getRankForPlayer(player).isMemberOrBetter())
                .findFirst();
    }

    private Team playerTeam(ServerPlayer player) {
        return teams.computeIfAbsent(player.getUUID(), id ->
                new Team(id, Team.Kind.PLAYER, player.server, player.getGameProfile().getName(), id));
    }

    /** Stand-in only, as "/ftbteams party create" does: a new party owned by the player. */
    public Team createParty(ServerPlayer owner, String name) {
        getPartyOf(owner.getUUID()).ifPresent(team -> {
            throw new IllegalStateException(owner.getGameProfile().getName() + " is already in the party " + team.getShortName());
        });
        playerTeam(owner);
        Team team = new Team(UUID.randomUUID(), Team.Kind.PARTY, owner.server, name, owner.getUUID());
        teams.put(team.getId(), team);
        return team;
    }

    /** Stand-in only: forgets every team (a new server starts with none). */
    public void clear() {
        teams.clear();
    }
}
