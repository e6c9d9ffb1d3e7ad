// Stand-in for Minecraft's Util: the millisecond clock the screens blink cursors with.
package net.minecraft;

public class Util {

    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
