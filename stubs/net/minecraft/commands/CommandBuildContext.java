// Stand-in for Minecraft's CommandBuildContext: registry access for building commands (no member is used here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
