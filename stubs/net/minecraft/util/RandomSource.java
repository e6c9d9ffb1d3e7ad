// Stand-in for Minecraft's RandomSource: a random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {

    float nextFloat();

    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public float nextFloat() {
                return random.nextFloat();
            }
        };
    }
}
