// Stand-in for Architectury's NetworkManager: payloads go through their STREAM_CODEC (encoded to a plain netty buffer and decoded) to the other side's receiver, in one process.
package dev.architectury.networking;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class NetworkManager {

    private static final Map<ResourceLocation, Receiver<?>> C2S = new HashMap<>();
    private static final Map<ResourceLocation, Receiver<?>> S2C = new HashMap<>();

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, NetworkReceiver<T> receiver) {
        (side == Side.C2S ? C2S : S2C).put(type.id(), new Receiver<>(codec, receiver));
    }

    /** On a dedicated server only: the S2C codec without a receiver. */
    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec) {
        S2C.putIfAbsent(type.id(), new Receiver<>(codec, null));
    }

    /** Delivered only if the client is logged in as this player; else encoded and dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean toClient = minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID());
        deliver(S2C, payload, toClient ? new Context(minecraft.player, minecraft::execute) : null);
    }

    /** The sender is the server player with the client player's UUID. */
    public static void sendToServer(CustomPacketPayload payload) {
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = server.getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        deliver(C2S, payload, new Context(sender, server::execute));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Receiver<?>> receivers,
                                                                CustomPacketPayload payload, Context context) {
        Receiver<T> receiver = (Receiver<T>) receivers.get(payload.type().id());
        if (receiver == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        receiver.codec().encode(buffer, (T) payload);
        T decoded = receiver.codec().decode(buffer);
        if (context != null && receiver.receiver() != null) receiver.receiver().receive(decoded, context);
    }

    private record Receiver<T>(StreamCodec<? super ByteBuf, T> codec, NetworkReceiver<T> receiver) {
    }

    private record Context(Player player, java.util.concurrent.Executor queue) implements PacketContext {

        @Override
        public Player getPlayer() {
            return player;
        }

        @Override
        public void queue(Runnable runnable) {
            queue.execute(runnable);
        }
    }

    public enum Side {
        S2C,
        C2S
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {

        /** The sending ServerPlayer on the server, the LocalPlayer on the client. */
        Player getPlayer();

        /** Runs the task on the receiving side's queue. */
        void queue(Runnable runnable);
    }
}
