package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

/**
 * Draws a Pokémon model the way Cobblemon's summary screen does. Java does not see the Kotlin
 * defaults of Cobblemon's drawProfilePokemon, so every argument is given here.
 */
public final class ProfileRenderCompat {
    private ProfileRenderCompat() {
    }

    public static void drawProfilePokemon(RenderablePokemon pokemon, PoseStack matrices, Quaternionf rotation,
                                          PoseType poseType, FloatingState state, float partialTicks, float scale) {
        // Profile transform on, base scale off, full colour and alpha, head straight ahead.
        PokemonGuiUtilsKt.drawProfilePokemon(pokemon, matrices, rotation, poseType, state, partialTicks, scale,
                true, false, 1F, 1F, 1F, 1F, 0F, 0F);
    }
}
