// Stand-in for the game's PoseStack: a stack of 2D translate+scale transforms, so drawn text keeps its on-screen position.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private float tx, ty, sx = 1f, sy = 1f;
    private final Deque<float[]> saved = new ArrayDeque<>();

    public void pushPose() {
        saved.push(new float[] {tx, ty, sx, sy});
    }

    public void popPose() {
        float[] s = saved.pop();
        tx = s[0]; ty = s[1]; sx = s[2]; sy = s[3];
    }

    public void translate(float x, float y, float z) {
        tx += x * sx;
        ty += y * sy;
    }

    public void scale(float x, float y, float z) {
        sx *= x;
        sy *= y;
    }

    /** Stand-in only: screen x of a local x. */
    public int mapX(float x) {
        return Math.round(tx + x * sx);
    }

    /** Stand-in only: screen y of a local y. */
    public int mapY(float y) {
        return Math.round(ty + y * sy);
    }
}
