// Stand-in for Architectury's Platform: the physical side; always the client here (it holds the integrated server).
package dev.architectury.platform;

import net.neoforged.api.distmarker.Dist;

public final class Platform {

    public static Dist getEnv() {
        return Dist.CLIENT;
    }
}
