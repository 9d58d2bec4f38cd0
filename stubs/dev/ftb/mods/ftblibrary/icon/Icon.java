// Stand-in for FTB Library's icon: an image reference (texture id or item id); it is only carried, never drawn.
package dev.ftb.mods.ftblibrary.icon;

public final class Icon {
    private static final Icon EMPTY = new Icon("");

    private final String id;

    private Icon(String id) {
        this.id = id;
    }

    public static Icon getIcon(String id) {
        return id == null || id.isEmpty() ? EMPTY : new Icon(id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Icon icon && icon.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
