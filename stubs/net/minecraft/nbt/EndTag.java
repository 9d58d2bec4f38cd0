// Stand-in for the game's EndTag: the empty tag (what NbtOps writes for "nothing").
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override
    public byte getId() {
        return TAG_END;
    }

    @Override
    public String toString() {
        return "END";
    }
}
