// Stand-in for Minecraft's PoseStack: the transform stack the screens push, move and pop; nothing is drawn, so it keeps no state.
package com.mojang.blaze3d.vertex;

public class PoseStack {

    public void pushPose() {
    }

    public void popPose() {
    }

    public void translate(double x, double y, double z) {
    }

    public void scale(float x, float y, float z) {
    }
}
