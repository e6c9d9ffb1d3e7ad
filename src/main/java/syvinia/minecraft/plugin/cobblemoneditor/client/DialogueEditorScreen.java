/*
 * Edits a trainer's dialogue as an in-memory list of pages, each with three text lines, a speaker
 * and a list of options, and previews it with Cobblemon's dialogue textures. The constructor fills
 * the pages from the JSON draft on EditorState.trainerData, or from intro/challenge config
 * variables, or with one blank page. init builds widgets for the current page only, and every
 * control that changes the layout first copies widget values into the model with captureInputs,
 * then edits the model and calls rebuildWidgets so init runs again. Saving serialises all pages
 * back to JSON, stores it on the shared trainer data, sends it to the server and returns to the
 * trainer config screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.dialogue.ArtificialRenderableFace;
import com.cobblemon.mod.common.client.gui.dialogue.PlayerRenderableFace;
import com.cobblemon.mod.common.client.gui.dialogue.RenderableFace;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

/**
 * 对话编辑器：page 结构（多页，每页 lines[3] + options[]）。
 * 交互式预览 GUI：多页导航、发言人（NPC / 选手 / 宝可梦 / 无）、
 * 带朝向立绘、多按钮选项。
 */
public class DialogueEditorScreen extends Screen {

    /**
     * Cobblemon dialogue textures; each blit below passes the matching size constants as the
     * texture dimensions.
     */
    private static final ResourceLocation TEX_NAME =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_name.png");
    private static final ResourceLocation TEX_BOX =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_box.png");
    private static final ResourceLocation TEX_BUTTON =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_button.png");
    private static final ResourceLocation TEX_PORTRAIT_BG =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_portrait_background.png");
    private static final ResourceLocation TEX_PORTRAIT_LEFT =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_portrait_left.png");
    private static final ResourceLocation TEX_PORTRAIT_RIGHT =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_portrait_right.png");

    /**
     * The box texture is 208 wide but only 196 columns are drawn. The name, option and portrait
     * sizes match the regions blitted in render, renderBackground and renderPortraitPreview.
     */
    private static final int BOX_W = 196, BOX_H = 74, BOX_TEX_W = 208;
    private static final int NAME_W = 196, NAME_H = 17;
    private static final int OPT_W = 96, OPT_H = 21;
    private static final int PORTRAIT_W = 38, PORTRAIT_H = 36;

    /**
     * MAX_PAGES is checked only by the add-page button and MAX_OPTIONS only by the add-option
     * button, so a loaded draft may hold more of either. MAX_LINES sizes every line loop.
     */
    private static final int MAX_PAGES = 10;
    private static final int MAX_LINES = 3;
    private static final int MAX_OPTIONS = 3;

    /**
     * Array order is the cycle order used by nextIn. Each value is also appended to a translation
     * key for its button label and is saved unchanged.
     */
    private static final String[] ACTIONS = {"close", "battle", "command", "goto"};
    private static final String[] SPEAKER_KINDS = {"npc", "player", "pokemon", "none"};

    // ---- 数据模型（剥离 widget 引用，预览与保存用）----
    static class DraftOption {
        /**
         * arg can be edited only for "command" and "goto" but is saved for every action.
         */
        String label = "";
        String action = "close";
        String arg = "";
    }
    static class DraftPage {
        /**
         * Always three entries; loading overwrites them in place and saving writes all three.
         */
        String[] lines = {"", "", ""};
        String speakerKind = "npc";      // npc / player / pokemon / none
        boolean speakerLeft = false;     // false=右 / true=左
        String speakerPokemon = "";
        String speakerName = "";         // 覆盖名字牌显示（可空）
        List<DraftOption> options = new ArrayList<>();
    }

    /**
     * Never empty once the constructor returns, and the remove-page button keeps at least one
     * page, so pageIndex can always index it.
     */
    private final List<DraftPage> pages = new ArrayList<>();
    private int pageIndex = 0;

    // 当前页 widgets（切页时重建）
    private final EditBox[] lineBoxes = new EditBox[MAX_LINES];
    /**
     * Index-aligned with the current page's options; both are cleared and refilled in option order
     * by each init.
     */
    private final List<EditBox> optionLabelBoxes = new ArrayList<>();
    private final List<EditBox> optionArgBoxes = new ArrayList<>();
    /**
     * Null when the current layout has no such box, which tells captureInputs and renderBackground
     * to use the model value instead.
     */
    private EditBox speakerPokemonBox;
    private EditBox speakerNameBox;

    private int boxX, boxY;

    // 预览用 RenderableFace（按 人物种类+朝向+宝可梦 key 缓存）
    private RenderableFace previewFace;
    /**
     * Starts empty so the first background render always builds a face.
     */
    private String previewFaceKey = "";

    public DialogueEditorScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.dialogue_editor"));
        // Loading runs once here rather than in init, so the pages survive every rebuildWidgets.
        loadDraft();
    }

    private void loadDraft() {
        TrainerEditorData data = EditorState.trainerData;
        // With no trainer data the draft is empty and the template builder returns early, leaving
        // one blank page.
        String draft = data != null ? data.dialogueDraft : "";
        if (draft != null && !draft.isEmpty()) {
            try {
                // Expected shape is
                // {"pages":[{"lines":[..],"speaker":{kind,left,pokemon,name},"options":[{label,action,arg}]}]};
                // a missing "pages", "lines" or option "label" throws and is handled by the catch
                // below.
                JsonObject root = JsonParser.parseString(draft).getAsJsonObject();
                for (JsonElement pe : root.getAsJsonArray("pages")) {
                    JsonObject pObj = pe.getAsJsonObject();
                    DraftPage page = new DraftPage();
                    JsonArray lines = pObj.getAsJsonArray("lines");
                    // Lines past the third are ignored and missing ones stay empty.
                    for (int i = 0; i < MAX_LINES && i < lines.size(); i++) {
                        page.lines[i] = lines.get(i).getAsString();
                    }
                    // Without a speaker object the page keeps the default: npc, shown on the
                    // right.
                    if (pObj.has("speaker") && pObj.get("speaker").isJsonObject()) {
                        JsonObject sObj = pObj.getAsJsonObject("speaker");
                        page.speakerKind = sObj.has("kind") ? sObj.get("kind").getAsString() : "npc";
                        page.speakerLeft = sObj.has("left") && sObj.get("left").getAsBoolean();
                        page.speakerPokemon = sObj.has("pokemon") ? sObj.get("pokemon").getAsString() : "";
                        page.speakerName = sObj.has("name") ? sObj.get("name").getAsString() : "";
                    }
                    if (pObj.has("options")) {
                        for (JsonElement oe : pObj.getAsJsonArray("options")) {
                            JsonObject oObj = oe.getAsJsonObject();
                            DraftOption option = new DraftOption();
                            option.label = oObj.get("label").getAsString();
                            option.action = oObj.has("action") ? oObj.get("action").getAsString() : "close";
                            option.arg = oObj.has("arg") ? oObj.get("arg").getAsString() : "";
                            page.options.add(option);
                        }
                    }
                    pages.add(page);
                }
            } catch (Exception ignored) {
                // Any parse error drops the pages built so far, so a half-read draft is never
                // shown and the template is tried instead.
                pages.clear();
            }
        }
        if (pages.isEmpty()) buildTemplateFromVariables(data);
        // Covers the case where the template also added nothing.
        if (pages.isEmpty()) pages.add(new DraftPage());
    }

    private void buildTemplateFromVariables(TrainerEditorData data) {
        if (data == null || data.configVars == null) return;
        String intro = findVar(data, "intro_text");
        String challenge = findVar(data, "challenge_text");
        // Once either variable exists the challenge page is always added; the intro page only when
        // intro is non-empty. Example: intro "Hi" with no challenge variable gives two pages, "Hi"
        // and the translated default challenge with battle and cancel options.
        if (intro == null && challenge == null) return;
        if (intro != null && !intro.isEmpty()) {
            DraftPage page = new DraftPage();
            page.lines[0] = intro;
            pages.add(page);
        }
        DraftPage challengePage = new DraftPage();
        challengePage.lines[0] = (challenge != null && !challenge.isEmpty()) ? challenge
                : Component.translatable("gui.cobblemoneditor.template.challenge_text").getString();
        DraftOption battle = new DraftOption();
        battle.label = Component.translatable("gui.cobblemoneditor.template.battle").getString();
        battle.action = "battle";
        challengePage.options.add(battle);
        DraftOption cancel = new DraftOption();
        cancel.label = Component.translatable("gui.cobblemoneditor.template.cancel").getString();
        cancel.action = "close";
        challengePage.options.add(cancel);
        pages.add(challengePage);
    }

    /**
     * The first variable with a matching name wins; a null value is treated like an absent one by
     * the caller.
     */
    private static String findVar(TrainerEditorData data, String name) {
        for (TrainerEditorData.ConfigVar v : data.configVars) {
            if (name.equals(v.name)) return v.value;
        }
        return null;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on every rebuild, so these lists must be emptied; lineBoxes is simply
        // overwritten.
        optionLabelBoxes.clear();
        optionArgBoxes.clear();
        // Without an active trainer session there is nothing to edit, so the screen closes.
        if (EditorState.trainerData == null || EditorState.trainerUUID == null) {
            onClose();
            return;
        }
        DraftPage page = pages.get(pageIndex);
        boxX = this.width / 2 - BOX_W / 2;
        boxY = 38;

        // 台词输入（3 行）
        for (int i = 0; i < MAX_LINES; i++) {
            // Borderless boxes stacked 14 pixels apart, inset 10 pixels, so the text sits on the
            // box texture drawn in renderBackground.
            EditBox box = new EditBox(this.font, boxX + 10, boxY + 10 + i * 14, BOX_W - 20, 12, Component.literal(""));
            box.setBordered(false);
            box.setMaxLength(256);
            box.setValue(page.lines[i] != null ? page.lines[i] : "");
            addRenderableWidget(box);
            lineBoxes[i] = box;
        }

        // 页码导航
        int y = boxY + BOX_H + 7 + OPT_H + 10;
        int cx = this.width / 2;
        // switchPage ignores out-of-range indices, so "<" on the first page and ">" on the last do
        // nothing.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> switchPage(pageIndex - 1))
                .bounds(cx - 90, y, 14, 14).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> switchPage(pageIndex + 1))
                .bounds(cx - 20, y, 14, 14).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.add_page"), b -> {
            // The new page goes right after the current one and becomes current; captureInputs
            // first keeps the current page's edits before its boxes are replaced.
            if (pages.size() < MAX_PAGES) {
                captureInputs();
                pages.add(pageIndex + 1, new DraftPage());
                pageIndex++;
                rebuildWidgets();
            }
        }).bounds(cx + 2, y, 40, 14).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.remove_page"), b -> {
            if (pages.size() > 1) {
                captureInputs();
                pages.remove(pageIndex);
                // Keeps the index in range; with three pages at index 2, removal leaves two pages
                // and index 1.
                pageIndex = Math.min(pageIndex, pages.size() - 1);
                rebuildWidgets();
            }
        }).bounds(cx + 46, y, 40, 14).build());

        // === 发言人 ===
        y += 20;
        // 种类按钮
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.speaker." + page.speakerKind), b -> {
            // Cycles npc, player, pokemon, none, then back to npc.
            captureInputs();
            page.speakerKind = nextIn(SPEAKER_KINDS, page.speakerKind);
            rebuildWidgets();
        }).bounds(cx - 110, y - 1, 52, 14).build());
        // 朝向按钮（仅非 none 时）
        if (!"none".equals(page.speakerKind)) {
            addRenderableWidget(Button.builder(Component.translatable(page.speakerLeft
                            ? "gui.cobblemoneditor.side.left" : "gui.cobblemoneditor.side.right"), b -> {
                captureInputs();
                page.speakerLeft = !page.speakerLeft;
                rebuildWidgets();
            }).bounds(cx - 54, y - 1, 28, 14).build());
            // 宝可梦名输入（仅 pokemon）
            if ("pokemon".equals(page.speakerKind)) {
                speakerPokemonBox = new EditBox(this.font, cx - 22, y, 64, 12, Component.literal(""));
                speakerPokemonBox.setMaxLength(64);
                speakerPokemonBox.setValue(page.speakerPokemon);
                addRenderableWidget(speakerPokemonBox);
            } else {
                speakerPokemonBox = null;
            }
            // 覆盖名字输入
            speakerNameBox = new EditBox(this.font, cx + 46, y, 64, 12, Component.literal(""));
            speakerNameBox.setMaxLength(48);
            speakerNameBox.setValue(page.speakerName);
            addRenderableWidget(speakerNameBox);
        } else {
            speakerPokemonBox = null;
            speakerNameBox = null;
        }

        // === 选项列表 ===
        y += 17;
        // Each option row holds a label box, an action cycle button, an arg box and a delete
        // button, 17 pixels apart.
        for (int i = 0; i < page.options.size(); i++) {
            // Captured for the delete lambda; it stays valid because the widgets are rebuilt after
            // every removal.
            final int optIndex = i;
            final DraftOption option = page.options.get(i);
            int rowX = cx - 110;
            EditBox labelBox = new EditBox(this.font, rowX, y, 62, 12, Component.literal(""));
            labelBox.setMaxLength(48);
            labelBox.setValue(option.label);
            addRenderableWidget(labelBox);
            optionLabelBoxes.add(labelBox);

            // 动作（循环按钮）
            addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.dialogue_action." + option.action), b -> {
                captureInputs();
                // Cycles close, battle, command, goto, then back to close.
                option.action = nextAction(option.action);
                rebuildWidgets();
            }).bounds(rowX + 66, y - 1, 52, 14).build());

            // 参数（仅 goto/command 可见可编辑）
            EditBox argBox = new EditBox(this.font, rowX + 122, y, 74, 12, Component.literal(""));
            argBox.setMaxLength(256);
            argBox.setValue(option.arg);
            // The arg box is added even when hidden so optionArgBoxes stays aligned with
            // optionLabelBoxes for captureInputs.
            boolean needsArg = "command".equals(option.action) || "goto".equals(option.action);
            argBox.setEditable(needsArg);
            argBox.setVisible(needsArg);
            addRenderableWidget(argBox);
            optionArgBoxes.add(argBox);

            // 删除选项
            addRenderableWidget(Button.builder(Component.literal("§c×"), b -> {
                captureInputs();
                page.options.remove(optIndex);
                rebuildWidgets();
            }).bounds(rowX + 200, y - 1, 14, 14).build());
            y += 17;
        }
        // The add button appears only under the cap; pages loaded with more options keep all their
        // rows.
        if (page.options.size() < MAX_OPTIONS) {
            addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.add_option"), b -> {
                captureInputs();
                page.options.add(new DraftOption());
                rebuildWidgets();
            }).bounds(cx - 110, y, 62, 14).build());
        }

        // === 保存 / 返回 ===
        y += 20;
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.save"), b -> saveDialogue())
                .bounds(cx + 4, y, 60, 16).build());
        // Returning this way keeps no edits, since neither captureInputs nor the draft write runs.
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.back"),
                b -> minecraft.setScreen(new TrainerConfigScreen())).bounds(cx + 68, y, 60, 16).build());
    }

    private String nextAction(String current) {
        return nextIn(ACTIONS, current);
    }

    /**
     * Returns the value after current, wrapping; e.g. "goto" at index 3 gives (3+1)%4=0, "close".
     * An unknown or null current gives the first value.
     */
    private static String nextIn(String[] values, String current) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) return values[(i + 1) % values.length];
        }
        return values[0];
    }

    private void switchPage(int newIndex) {
        // Out-of-range targets are ignored before any state changes.
        if (newIndex < 0 || newIndex >= pages.size()) return;
        captureInputs();
        pageIndex = newIndex;
        rebuildWidgets();
    }

    /**
     * Must run before any change to pageIndex or any rebuild, because init recreates the boxes
     * from the model and would drop typed text. Speaker fields are trimmed; lines, labels and args
     * are kept as typed.
     */
    private void captureInputs() {
        DraftPage page = pages.get(pageIndex);
        for (int i = 0; i < MAX_LINES; i++) {
            if (lineBoxes[i] != null) page.lines[i] = lineBoxes[i].getValue();
        }
        if (speakerPokemonBox != null) page.speakerPokemon = speakerPokemonBox.getValue().trim();
        if (speakerNameBox != null) page.speakerName = speakerNameBox.getValue().trim();
        // Bounded by both sizes so a model and widget list of different lengths cannot index past
        // either.
        for (int i = 0; i < page.options.size() && i < optionLabelBoxes.size(); i++) {
            page.options.get(i).label = optionLabelBoxes.get(i).getValue();
            page.options.get(i).arg = optionArgBoxes.get(i).getValue();
        }
    }

    /**
     * Three lines and a speaker object are written for every page; options with empty labels are
     * dropped, and the "options" key is left out when none remain.
     */
    private void saveDialogue() {
        captureInputs();
        JsonObject root = new JsonObject();
        JsonArray pagesArr = new JsonArray();
        for (DraftPage page : pages) {
            JsonObject pObj = new JsonObject();
            JsonArray lines = new JsonArray();
            for (String line : page.lines) lines.add(line != null ? line : "");
            pObj.add("lines", lines);

            JsonObject sObj = new JsonObject();
            sObj.addProperty("kind", page.speakerKind);
            sObj.addProperty("left", page.speakerLeft);
            sObj.addProperty("pokemon", page.speakerPokemon);
            sObj.addProperty("name", page.speakerName);
            pObj.add("speaker", sObj);

            if (!page.options.isEmpty()) {
                JsonArray options = new JsonArray();
                for (DraftOption option : page.options) {
                    if (option.label.isEmpty()) continue;
                    JsonObject oObj = new JsonObject();
                    oObj.addProperty("label", option.label);
                    oObj.addProperty("action", option.action);
                    oObj.addProperty("arg", option.arg);
                    options.add(oObj);
                }
                if (!options.isEmpty()) pObj.add("options", options);
            }
            pagesArr.add(pObj);
        }
        root.add("pages", pagesArr);
        String draft = root.toString();
        // Stored on the shared trainer data so this screen reopened later loads the saved draft
        // through loadDraft.
        EditorState.trainerData.dialogueDraft = draft;

        // Sends the "dialogue_save" action for the current trainer UUID with the whole JSON as its
        // payload.
        NetworkManager.sendToServer(new EditTrainerC2SPacket(
                EditorState.trainerUUID, "dialogue_save", draft));
        minecraft.setScreen(new TrainerConfigScreen());
    }

    // ==================== 渲染 ====================

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Runs first, so the background drawn by renderBackground and the widgets sit under the
        // header and option previews.
        super.render(g, mouseX, mouseY, partialTick);
        TrainerEditorData data = EditorState.trainerData;
        if (data == null) return;
        DraftPage page = pages.get(pageIndex);
        g.drawCenteredString(this.font, Component.translatable("gui.cobblemoneditor.header.dialogue_editor",
                pageIndex + 1, pages.size()), this.width / 2, 6, 0xFFFFFF);

        // 选项按钮
        if (!page.options.isEmpty()) {
            int count = page.options.size();
            // Centres the option buttons with 4 pixel gaps; two options give 2*96+4 = 196 wide,
            // starting at width/2 - 98.
            int totalW = count * OPT_W + (count - 1) * 4;
            int startX = this.width / 2 - totalW / 2;
            int optY = boxY + BOX_H + 7;
            for (int i = 0; i < count; i++) {
                int ox = startX + i * (OPT_W + 4);
                // Draws the top 21 rows of a 96 by 63 button texture.
                g.blit(TEX_BUTTON, ox, optY, 0, 0, OPT_W, OPT_H, OPT_W, 63);
                String label = page.options.get(i).label;
                // The placeholder shows only in the preview; saving drops options whose label is
                // empty.
                if (label.isEmpty()) label = Component.translatable("gui.cobblemoneditor.hint.option_label").getString();
                g.drawCenteredString(this.font, label, ox + OPT_W / 2, optY + 6, 0xFFFFFF);
            }
        }

        // 页码提示
        int navY = boxY + BOX_H + 7 + OPT_H + 10;
        // Centred at cx-48, between the "<" button ending at cx-76 and the ">" button starting at
        // cx-20.
        g.drawCenteredString(this.font, (pageIndex + 1) + "/" + pages.size(), this.width / 2 - 48, navY + 3, 0xFFFFFF);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawn as the background so the box, name plate and portrait sit behind the input
        // widgets.
        super.renderBackground(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        int bx = cx - BOX_W / 2;
        // Uses the same fixed 38 that init stores in boxY.
        int by = 38;

        DraftPage page = pages.get(Math.min(pageIndex, pages.size() - 1));
        String kind = page.speakerKind;
        boolean left = page.speakerLeft;
        // Live box values let the name plate and portrait follow typing before captureInputs
        // copies them into the model.
        String species = speakerPokemonBox != null ? speakerPokemonBox.getValue().trim() : page.speakerPokemon;
        String customName = speakerNameBox != null ? speakerNameBox.getValue().trim() : page.speakerName;

        // 名字牌（none 时不渲染）
        if (!"none".equals(kind)) {
            g.blit(TEX_NAME, bx, by - NAME_H + 1, 0, 0, NAME_W, NAME_H, NAME_W, NAME_H);
            g.drawCenteredString(this.font, previewName(kind, customName, species), bx + BOX_W / 2, by - NAME_H + 1 + 5, 0xFFFFFF);
        }
        // 文本框
        g.blit(TEX_BOX, bx, by, 0, 0, BOX_W, BOX_H, BOX_TEX_W, BOX_H);

        // 立绘（none 时不渲染）
        if (!"none".equals(kind)) {
            // The face is rebuilt only when kind, side or species text changes, so each edit to
            // the species box causes one new lookup.
            String faceKey = kind + "|" + left + "|" + species;
            if (!faceKey.equals(previewFaceKey)) {
                previewFace = buildFace(kind, left, species);
                previewFaceKey = faceKey;
            }
            renderPortraitPreview(g, left, cx, by, partialTick);
        }
    }

    private String previewName(String kind, String customName, String species) {
        // A custom name wins; otherwise player shows the local player's name, pokemon the species
        // text as typed, and npc or any other kind the trainer's name.
        if (!customName.isEmpty()) return customName;
        TrainerEditorData data = EditorState.trainerData;
        return switch (kind) {
            case "player" -> minecraft.player != null ? minecraft.player.getName().getString() : "";
            case "pokemon" -> species;
            default -> data != null && data.name != null ? data.name : "";
        };
    }

    private RenderableFace buildFace(String kind, boolean left, String species) {
        // Any failure, such as a resource location that cannot be parsed, yields null so the
        // portrait frame is drawn empty.
        try {
            return switch (kind) {
                case "player" -> {
                    LocalPlayer player = Minecraft.getInstance().player;
                    yield player != null ? new PlayerRenderableFace(player.getUUID(), left) : null;
                }
                case "pokemon" -> {
                    // A bare name gets the cobblemon namespace: "Pikachu" becomes
                    // "cobblemon:pikachu". A face is built only if that species is found.
                    String id = species.toLowerCase();
                    if (id.isEmpty()) yield null;
                    if (!id.contains(":")) id = "cobblemon:" + id;
                    ResourceLocation rid = ResourceLocation.parse(id);
                    yield PokemonSpecies.getByIdentifier(rid) != null
                            ? new ArtificialRenderableFace("pokemon", rid, Set.of(), left) : null;
                }
                case "npc" -> {
                    TrainerEditorData data = EditorState.trainerData;
                    if (data == null) yield null;
                    ResourceLocation rid;
                    // A non-empty resourceId is used directly; otherwise the NPC class from
                    // classId supplies it, and an unknown class gives no face.
                    if (data.resourceId != null && !data.resourceId.isEmpty()) {
                        rid = ResourceLocation.parse(data.resourceId);
                    } else {
                        NPCClass cls = NPCClasses.getByIdentifier(ResourceLocation.parse(data.classId));
                        if (cls == null) yield null;
                        rid = cls.getResourceIdentifier();
                    }
                    yield new ArtificialRenderableFace("npc", rid, Set.of(), left);
                }
                default -> null;
            };
        } catch (Exception e) {
            return null;
        }
    }

    private void renderPortraitPreview(GuiGraphics g, boolean left, int cx, int by, float partialTick) {
        // Left portraits start at the box's left edge minus 37, right ones at its right edge minus
        // 1; with cx 200 the box starts at 102, so left is 65 and right is 297.
        int widgetX = cx - BOX_W / 2 - PORTRAIT_W;
        int y = by - NAME_H + 1;
        int startX = left ? widgetX + 1 : widgetX + BOX_W + PORTRAIT_W - 1;
        g.blit(TEX_PORTRAIT_BG, startX, y, 0, 0, PORTRAIT_W, PORTRAIT_H, PORTRAIT_W, PORTRAIT_H);
        if (previewFace != null) {
            // Clips the face to the frame minus a 3 pixel border on each side.
            g.enableScissor(startX + 3, y + 3, startX + 3 + PORTRAIT_W - 6, y + 3 + PORTRAIT_H - 6);
            g.pose().pushPose();
            // Places the face origin at the horizontal centre and top edge of the portrait slot.
            g.pose().translate(startX + PORTRAIT_W / 2.0, y, 0);
            previewFace.render(g, partialTick);
            g.disableScissor();
            g.pose().popPose();
        }
        g.pose().pushPose();
        // Raising z by 100 draws the frame overlay above the rendered face.
        g.pose().translate(0, 0, 100);
        g.blit(left ? TEX_PORTRAIT_LEFT : TEX_PORTRAIT_RIGHT, startX, y, 0, 0, PORTRAIT_W, PORTRAIT_H, PORTRAIT_W, PORTRAIT_H);
        g.pose().popPose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the editor is open in single-player.
        return false;
    }
}
