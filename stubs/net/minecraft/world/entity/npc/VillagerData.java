// Stand-in for the game's VillagerData: a villager's profession and level (1..5).
package net.minecraft.world.entity.npc;

public class VillagerData {
    public static final int MIN_VILLAGER_LEVEL = 1;
    public static final int MAX_VILLAGER_LEVEL = 5;

    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        // The game only raises levels below 1; this stub also caps them at 5.
        this.level = Math.max(MIN_VILLAGER_LEVEL, Math.min(MAX_VILLAGER_LEVEL, level));
    }

    public VillagerProfession getProfession() {
        return profession;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return "VillagerData{" + profession + ", level " + level + "}";
    }
}
