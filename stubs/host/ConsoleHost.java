// The console start (not a stand-in of a real class): does the game's part, constructing the mod's
// entry class as NeoForge would, starting a server with one operator and its client, and carrying
// out one typed host action a line.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;

import net.neoforged.fml.common.Mod;

import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;

public class ConsoleHost {

    private static final String MOD_CLASS = "syvinia.minecraft.plugin.cobblemoneditor.CobblemonEditor";
    private static final String HELP = """
            entities | spawn pokemon <properties> | spawn npc [class] | join <name> [permission] | perm <level>
            give <item> | sneak on|off | attack <entity#> | use [x y z] | /<command> | state <entity#|player>
            screen | press <widget#> | type <widget#> <text> | click <x> <y> | key <code> | scroll <amount> | close""";
    /** NeoForge constructs a mod once a game; later servers in this process reuse it. */
    private static Object mod;

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final Minecraft mc = Minecraft.getInstance();

    /** Starts a server on the world folder with the operator "Operator", a small party and PC. */
    public ConsoleHost(Path world) throws ReflectiveOperationException {
        mc.setScreen(null);
        if (mod == null) {
            Class<?> entry = Class.forName(MOD_CLASS);
            if (!"cobblemoneditor".equals(entry.getAnnotation(Mod.class).value())) throw new IllegalStateException();
            mod = entry.getConstructor().newInstance();
        }
        server = new MinecraftServer(world);
        CommandRegistrationEvent.EVENT.invoker().register(server.getCommands().getDispatcher(),
                new CommandBuildContext() {}, Commands.CommandSelection.ALL);
        LifecycleEvent.SERVER_STARTING.invoker().stateChanged(server);
        // The operator joins between SERVER_STARTING and SERVER_STARTED, whereas in the game no
        // player can be connected until the server has started, so SERVER_STARTED listeners here
        // already see this player and its party.
        player = join("Operator", 2);
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        party.add(PokemonProperties.Companion.parse("bulbasaur level=12").create());
        party.add(PokemonProperties.Companion.parse("pikachu level=20").create());
        Cobblemon.INSTANCE.getStorage().getPC(player).add(PokemonProperties.Companion.parse("eevee level=5").create());
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        mc.level = new ClientLevel(server.overworld());
        mc.player = new LocalPlayer(mc.level, player.getGameProfile());
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(Path.of(args.length > 0 ? args[0] : "run/world"));
        System.out.println("Console host started; the operator is \"Operator\". Type help for the actions.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println(host.run(line.trim()));
        }
    }

    /** Carries out one action, then runs the server's and the client's queues as ticks would. */
    public String run(String line) {
        String out;
        try {
            out = act(line);
        } catch (RuntimeException e) {
            out = "error: " + e;
        }
        // Four rounds of draining the server and client queues stand in for the game's continuous
        // ticking; each runAllTasks also runs what its own tasks queue, but a reply that bounces
        // between server and client more than four times waits for the next action.
        for (int tick = 0; tick < 4; tick++) {
            server.runAllTasks();
            mc.runAllTasks();
        }
        return out;
    }

    private String act(String line) {
        // The world takes the player's input only with no screen open, as in the game.
        if (line.startsWith("/") || line.startsWith("attack") || line.startsWith("use")) closeScreen();
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            return "ran " + line;
        }
        String[] a = line.split(" ", 3);
        switch (a[0]) {
            case "help":
                return HELP;
            case "entities":
                return entities();
            case "spawn": {
                Entity entity;
                if (a[1].equals("npc")) {
                    NPCEntity npc = new NPCEntity(server.overworld());
                    npc.setNpc(a.length > 2 ? NPCClasses.getByIdentifier(ResourceLocation.parse(a[2])) : NPCClasses.random());
                    entity = npc;
                } else {
                    entity = PokemonProperties.Companion.parse(a.length > 2 ? a[2] : "random").createEntity(server.overworld());
                }
                entity.moveTo(player.getX() + 2, player.getY(), player.getZ(), 0, 0);
                server.overworld().addFreshEntity(entity);
                return "spawned " + describe(entity);
            }
            case "join":
                return "joined " + join(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0).getName().getString();
            case "perm":
                player.setPermissionLevel(Integer.parseInt(a[1]));
                return "permission level " + a[1];
            case "give":
                player.setItemInHand(InteractionHand.MAIN_HAND,
                        new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[1]))));
                return "holding " + BuiltInRegistries.ITEM.getKey(player.getMainHandItem().getItem());
            case "sneak":
                player.setShiftKeyDown(a[1].equals("on"));
                return "sneaking " + player.isShiftKeyDown();
            case "attack": {
                Entity target = entity(a[1]);
                boolean cancelled = PlayerEvent.ATTACK_ENTITY.invoker()
                        .attack(player, player.level(), target, InteractionHand.MAIN_HAND, new EntityHitResult(target))
                        .interruptsFurtherEvaluation();
                return (cancelled ? "attack cancelled on " : "attack goes ahead on ") + describe(target);
            }
            case "use": {
                if (a.length == 1) {
                    boolean taken = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(player, InteractionHand.MAIN_HAND)
                            .interruptsFurtherEvaluation();
                    return taken ? "used the item in the air" : "the item's normal use";
                }
                String[] p = line.split(" ");
                BlockPos pos = new BlockPos(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
                // Every block use is with the main hand on the top face, and every item use and
                // attack with the main hand, whatever the player would be aiming at in the game.
                boolean taken = InteractionEvent.RIGHT_CLICK_BLOCK.invoker()
                        .click(player, InteractionHand.MAIN_HAND, pos, Direction.UP).interruptsFurtherEvaluation();
                return taken ? "used the item on the block" : "the block's normal use";
            }
            case "state":
                return state(a[1]);
            case "screen":
                return screen();
            case "press": {
                AbstractWidget w = widget(a[1]);
                // A press is a left click at the widget's centre, given to the screen, which
                // routes mouse input to its widgets as in the game.
                mc.screen.mouseClicked(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
                return "pressed " + a[1];
            }
            case "type": {
                EditBox box = (EditBox) widget(a[1]);
                mc.screen.setFocused(box);
                // Typing first empties the box, then sends each character with no modifiers, so
                // the result replaces what the box held rather than adding to it.
                box.setValue("");
                for (char c : (a.length > 2 ? a[2] : "").toCharArray()) mc.screen.charTyped(c, 0);
                return "typed into " + a[1] + ": " + box.getValue();
            }
            case "click":
                mc.screen.mouseClicked(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
                return "clicked " + a[1] + "," + a[2];
            case "key":
                mc.screen.keyPressed(Integer.parseInt(a[1]), 0, 0);
                return "key " + a[1];
            case "scroll":
                mc.screen.mouseScrolled(mc.screen.width / 2.0, mc.screen.height / 2.0, 0, Double.parseDouble(a[1]));
                return "scrolled " + a[1];
            case "close":
                closeScreen();
                return "closed";
            default:
                return "unknown action; " + HELP;
        }
    }

    private void closeScreen() {
        if (mc.screen != null) mc.screen.onClose();
        for (int tick = 0; tick < 4; tick++) {
            server.runAllTasks();
            mc.runAllTasks();
        }
    }

    private ServerPlayer join(String name, int permission) {
        // Each join gets a random UUID, unlike the game, where a name keeps one UUID from its
        // account or, offline, from the name itself; so joining the same name twice makes two
        // different players.
        ServerPlayer joined = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        joined.setPermissionLevel(permission);
        server.getPlayerList().addPlayer(joined);
        return joined;
    }

    private List<Entity> entityList() {
        List<Entity> list = new ArrayList<>();
        server.overworld().getAllEntities().forEach(list::add);
        return list;
    }

    private Entity entity(String number) {
        return entityList().get(Integer.parseInt(number));
    }

    private String entities() {
        StringBuilder sb = new StringBuilder();
        List<Entity> list = entityList();
        for (int i = 0; i < list.size(); i++) sb.append(i).append(": ").append(describe(list.get(i))).append('\n');
        return sb.toString().trim();
    }

    private static String describe(Entity e) {
        return e.getClass().getSimpleName() + " " + e.getName().getString() + " at "
                + (int) e.getX() + " " + (int) e.getY() + " " + (int) e.getZ() + " " + e.getUUID();
    }

    /** The server-side state as the mod's serializers see it. */
    public String state(String target) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(target);
        if (p == null) {
            Entity e = entity(target);
            if (e instanceof PokemonEntity pe) return PokemonDataSerializer.serializePokemon(pe.getPokemon()).toString();
            if (e instanceof NPCEntity npc) return TrainerDataSerializer.serializeTrainerData(npc, false);
            return describe(e);
        }
        JsonObject json = new JsonObject();
        JsonArray party = new JsonArray();
        for (int i = 0; i < 6; i++) {
            Pokemon pokemon = Cobblemon.INSTANCE.getStorage().getParty(p).get(i);
            party.add(pokemon == null ? null : PokemonDataSerializer.serializePokemon(pokemon));
        }
        json.add("party", party);
        JsonArray pc = new JsonArray();
        var boxes = Cobblemon.INSTANCE.getStorage().getPC(p).getBoxes();
        for (int b = 0; b < boxes.size(); b++) {
            for (int s = 0; s < 30; s++) {
                Pokemon pokemon = boxes.get(b).get(s);
                if (pokemon == null) continue;
                JsonObject slot = PokemonDataSerializer.serializePokemon(pokemon);
                slot.addProperty("box", b);
                slot.addProperty("slot", s);
                pc.add(slot);
            }
        }
        json.add("pc", pc);
        return json.toString();
    }

    /** The open screen as text: its widgets by number, then the text it draws. */
    public String screen() {
        if (mc.screen == null) return "no screen";
        StringBuilder sb = new StringBuilder("== " + mc.screen.getTitle().getString() + " (" + mc.screen.getClass().getSimpleName() + ")\n");
        List<AbstractWidget> widgets = mc.screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            if (!w.visible) continue;
            String text = w instanceof EditBox box ? "[" + box.getValue() + "]" : w.getMessage().getString();
            sb.append('#').append(i).append(' ').append(text).append(" @").append(w.getX()).append(',').append(w.getY()).append('\n');
        }
        GuiGraphics g = new GuiGraphics();
        mc.screen.render(g, -1, -1, 0);
        for (String s : g.drawnText) sb.append("  ").append(s).append('\n');
        return sb.toString().replaceAll("§.", "").trim();
    }

    private AbstractWidget widget(String number) {
        return mc.screen.children().get(Integer.parseInt(number));
    }
}
