// Stand-in for FTB Teams' team rank: a player's standing in a team, from enemy up to owner (declaration order).
package dev.ftb.mods.ftbteams.api;

import java.util.Locale;

public enum TeamRank {
    ENEMY,
    NONE,
    ALLY,
    INVITED,
    MEMBER,
    OFFICER,
    OWNER;

    public boolean isAtLeast(TeamRank rank) {
        return compareTo(rank) >= 0;
    }

    public boolean isMemberOrBetter() {
        return isAtLeast(MEMBER);
    }

    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
