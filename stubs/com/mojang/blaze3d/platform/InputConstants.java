// Stand-in for the game's input constants: the kinds of input and the key codes the mod and the screens use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_K = 75;

    public enum Type { KEYSYM }

    private InputConstants() {
    }
}
