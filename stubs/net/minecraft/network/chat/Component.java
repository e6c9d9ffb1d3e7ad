// Stand-in for Minecraft's Component: text that is either literal or a translation key resolved from the lang files.
package net.minecraft.network.chat;

public interface Component {

    /** The text as shown, with translations resolved. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
