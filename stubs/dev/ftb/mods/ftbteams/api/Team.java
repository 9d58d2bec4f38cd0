// Stand-in for an FTB Teams team: a player's own team, a party (owner, ranked members) or a server team,
// with its extra data compound.
package dev.ftb.mods.ftbteams.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Team {
    /** The owner of a server team: nobody. */
    public static final UUID NO_OWNER = new UUID(0L, 0L);

    enum Kind { PLAYER, PARTY, SERVER }

    private final UUID id;
    private final Kind kind;
    private final MinecraftServer server;
    private String name;
    private UUID owner;
    private final Map<UUID, TeamRank> ranks = new LinkedHashMap<>();
    private final CompoundTag extraData = new CompoundTag();

    Team(UUID id, Kind kind, MinecraftServer server, String name, UUID owner) {
        this.id = id;
        this.kind = kind;
        this.server = server;
        this.name = name;
        this.owner = owner;
        if (!NO_OWNER.equals(owner)) {
            ranks.put(owner, TeamRank.OWNER);
        }
    }

    public UUID getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String getShortName() {
        return name;
    }

    public boolean isPartyTeam() {
        return kind == Kind.PARTY;
    }

    public boolean isPlayerTeam() {
        return kind == Kind.PLAYER;
    }

    public boolean isServerTeam() {
        return kind == Kind.SERVER;
    }

    /** Everyone of rank member or better (the owner included). */
    public Set<UUID> getMembers() {
        return ranks.entrySet().stream().filter(entry -> entry.getValue().isMemberOrBetter())
                .map(Map.Entry::getKey).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
    }

    public TeamRank getRankForPlayer(UUID player) {
        return ranks.getOrDefault(player, TeamRank.NONE);
    }

    /** The members who are on the server right now. */
    public Collection<ServerPlayer> getOnlineMembers() {
        List<ServerPlayer> online = new ArrayList<>();
        for (UUID member : getMembers()) {
            ServerPlayer player = server.getPlayerList().getPlayer(member);
            if (player != null) {
                online.add(player);
            }
        }
        return online;
    }

    /** The team's own compound; other mods keep their team data in it. */
    public CompoundTag getExtraData() {
        return extraData;
    }

    /** Asks for the team to be saved; here teams live in memory only. */
    public void markDirty() {
    }

    /**
     * Stand-in only, as the party commands do: gives the player this rank in a party or server team (OWNER hands
     * the ownership over, the old owner becoming an officer; NONE removes the player). A player belongs to one
     * party at most.
     */
    public Team addMember(ServerPlayer player, TeamRank rank) {
        UUID uuid = player.getUUID();
        if (isPlayerTeam()) {
            throw new IllegalStateException("A player's own team takes no members");
        }
        if (rank.isMemberOrBetter()) {
            FTBTeamsAPI.api().getManager().getPartyOf(uuid).filter(other -> other != this).ifPresent(other -> {
                throw new IllegalStateException(player.getGameProfile().getName() + " is already in the party " + other.getShortName());
            });
        }
        if (rank == TeamRank.OWNER) {
            if (!NO_OWNER.equals(owner)) {
                ranks.put(owner, TeamRank.OFFICER);
            }
            owner = uuid;
        } else if (uuid.equals(owner)) {
            throw new IllegalStateException("The owner's rank can only change by handing the team over");
        }
        if (rank == TeamRank.NONE) {
            ranks.remove(uuid);
        } else {
            ranks.put(uuid, rank);
        }
        markDirty();
        return this;
    }

    @Override
    public String toString() {
        return name + " (" + id + ")";
    }
}
