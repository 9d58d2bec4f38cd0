// Stand-in for the game's NBT Tag: one value of the game's tree format (numbers, strings, lists, compounds).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    byte getId();

    /** The value as text: a string tag's own text, the tag's printed form for the rest. */
    default String getAsString() {
        return toString();
    }
}
