// Stand-in for an FTB Quests quest: here only an id that rewards belong to.
package dev.ftb.mods.ftbquests.quest;

public class Quest {
    public final long id;

    public Quest(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Quest " + Long.toHexString(id);
    }
}
