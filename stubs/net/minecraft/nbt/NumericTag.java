// Stand-in for the game's NumericTag: the common base of the number tags.
package net.minecraft.nbt;

import java.util.Objects;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public byte getAsByte() {
        return getAsNumber().byteValue();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NumericTag tag && tag.getId() == getId() && tag.getAsNumber().equals(getAsNumber());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getAsNumber());
    }
}
