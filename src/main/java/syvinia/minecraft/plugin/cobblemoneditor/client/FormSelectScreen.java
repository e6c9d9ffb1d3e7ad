/*
 * Lists the forms of the species in the party slot being edited, lets the user pick one, and sends
 * the chosen aspect set as an edit. init reads EditorState.party[EditorState.selectedSlot] and
 * builds entries from the species forms. When the cosmetic toggle is on, it adds the Pokémon's
 * feature forms, skipping any whose aspect set was already seen, then sorts the entries and lays
 * the list out inside the ListPanel frame. The search bar narrows allForms into filtered, and
 * scrollOffset indexes filtered, clamped after every change. Clicking a row rewrites data.aspects,
 * sends "aspects_set", and returns to the parent or a new InfoEditorScreen.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

public class FormSelectScreen extends Screen {
  private final ListPanel panel = new ListPanel();
  private final Screen parent;

  private PokemonEditorData data;
  private Species species;
  private List<FormEntry> allForms = Collections.emptyList();
  private List<FormEntry> filtered = Collections.emptyList();
  private PokedexSearchBar searchBar;

  /**
   * One slot per visible row, sized in init. The FloatingState objects persist per row position
   * across frames, while the renderables are recreated every frame in render.
   */
  private FloatingState[] states = new FloatingState[0];
  private RenderablePokemon[] renderables = new RenderablePokemon[0];

  /**
   * Index in filtered of the first visible row, kept by clampScroll within 0 to filtered.size() -
   * visibleRows.
   */
  private int scrollOffset = 0;
  private int listX;
  private int listY;
  private int listW;
  private int rowH;
  private int visibleRows;
  private int scrollBarX;
  private int scrollBarH;
  private boolean draggingScrollbar = false;
  /**
   * Distance from the thumb top to the pointer at the moment the thumb was pressed, so dragging
   * moves the thumb without it jumping under the cursor.
   */
  private int scrollbarDragOffsetY = 0;
  /**
   * Snapshot of EditorState.showCosmeticForms taken in init. The toggle button flips the shared
   * flag and rebuilds the whole screen rather than changing this field.
   */
  private boolean showCosmeticForms = false;

  public FormSelectScreen() {
    this(null);
  }

  public FormSelectScreen(Screen parent) {
    super(Component.translatable("gui.cobblemoneditor.title.form"));
    this.parent = parent;
  }

  @Override
  protected void init() {
    super.init();

    data = EditorState.party[EditorState.selectedSlot];
    // The returns stop init from reaching code that dereferences data or species once the screen
    // has been closed.
    if (data == null) {
      onClose();
      return;
    }

    species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(data.speciesId));
    if (species == null) {
      onClose();
      return;
    }

    List<FormEntry> entries = new ArrayList<>();
    // Holds the aspect sets of every species form and of each feature form already accepted.
    // Species forms are added even when their sets repeat, but a feature form whose one-aspect set
    // is already present is skipped.
    Set<Set<String>> seenAspects = new HashSet<>();
    for (FormData form : species.getForms()) {
      Set<String> aspects = new HashSet<>(form.getAspects());
      String rawName = form.getName();
      String localizedName = localizeFormName(rawName);
      entries.add(new FormEntry(rawName, localizedName, aspects));
      seenAspects.add(aspects);
    }

    showCosmeticForms = EditorState.showCosmeticForms;
    if (showCosmeticForms) {
      // Each feature form is read as a pair: index 0 is the raw name and index 1 is the single
      // aspect that selects it.
      for (String[] featureForm : data.featureForms) {
        Set<String> aspects = new HashSet<>();
        aspects.add(featureForm[1]);
        if (!seenAspects.add(aspects)) {
          continue;
        }
        entries.add(new FormEntry(featureForm[0], localizeAspectFormName(featureForm[1]), aspects));
      }
    }

    // Sorts case-insensitively by localized name, treating null as empty so it sorts first.
    entries.sort((a, b) -> {
      String an = a.localizedName != null ? a.localizedName : "";
      String bn = b.localizedName != null ? b.localizedName : "";
      return an.compareToIgnoreCase(bn);
    });

    allForms = entries;
    panel.layout(width, height);

    int fx = panel.frameX();
    int fy = panel.frameY();
    int fw = panel.frameW();
    int fh = panel.frameH();
    // The list starts 47 px below the frame top, under the search bar (fy+13, 14 tall) and the
    // toggle button (fy+31, 13 tall). For example, with fy=20 and fh=200: listY=67,
    // rows=(216-67)/20=7, scrollBarH=140.
    listX = fx + 2;
    listW = fw - 8;
    scrollBarX = fx + fw - 6;
    listY = fy + 47;
    rowH = 20;
    // At least one row is kept even when the frame is too short, so the per-row arrays are never
    // empty.
    visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
    scrollBarH = visibleRows * rowH;

    states = new FloatingState[visibleRows];
    renderables = new RenderablePokemon[visibleRows];
    for (int i = 0; i < states.length; i++) {
      states[i] = new FloatingState();
    }

    // Every query change refilters and jumps back to the top of the list.
    searchBar = new PokedexSearchBar(font, fx + 3, fy + 13, fw - 6, 14, () -> {
      applyFilter(searchBar.getValue());
      scrollOffset = 0;
      clampScroll();
    });
    addWidget(searchBar);
    setFocused(searchBar);

    applyFilter("");

    // Aspects are compared as sets, so order is irrelevant. The current form is centred: with 7
    // rows and a match at index 10, the offset is 10-3=7 before clamping.
    Set<String> current = new HashSet<>(data.aspects);
    for (int i = 0; i < filtered.size(); i++) {
      if (filtered.get(i).aspects.equals(current)) {
        scrollOffset = Math.max(0, i - visibleRows / 2);
        break;
      }
    }
    clampScroll();

    // The toggle appears only when feature forms exist, shown green when on and gray when off.
    // Clicking opens a fresh screen with the same parent so init reruns with the new flag.
    if (!data.featureForms.isEmpty()) {
      addRenderableWidget(Button.builder(
          Component.literal((showCosmeticForms ? "\u00a7a" : "\u00a77") + Component.translatable("gui.cobblemoneditor.toggle.cosmetic_forms").getString()),
          btn -> {
            EditorState.showCosmeticForms = !showCosmeticForms;
            minecraft.setScreen(new FormSelectScreen(parent));
          }).bounds(fx + 3, fy + 31, 72, 13).build());
    }
  }

  private void applyFilter(String query) {
    // The query is lowercased and trimmed, and an empty one keeps every entry. An entry otherwise
    // matches when the query occurs in its raw name, its localized name, its label including the
    // default suffix for an empty aspect set, or its comma-joined aspects.
    String lower = query.toLowerCase().trim();
    if (lower.isEmpty()) {
      filtered = new ArrayList<>(allForms);
    } else {
      filtered = new ArrayList<>();
      for (FormEntry entry : allForms) {
        String rawName = entry.rawName != null ? entry.rawName : "";
        String localized = entry.localizedName != null ? entry.localizedName : "";
        String label = localized + (entry.aspects != null && entry.aspects.isEmpty()
            ? " " + Component.translatable("gui.cobblemoneditor.label.default").getString()
            : "");
        String aspectsJoined = entry.aspects != null ? String.join(",", entry.aspects) : "";
        if (rawName.toLowerCase().contains(lower)
            || localized.toLowerCase().contains(lower)
            || label.toLowerCase().contains(lower)
            || aspectsJoined.toLowerCase().contains(lower)) {
          filtered.add(entry);
        }
      }
    }
  }

  @Override
  public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    // Draws the parent screen beneath when there is one. The panel is laid out again every frame
    // so it follows window resizes.
    if (parent != null) {
      ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
    } else {
      super.renderBackground(g, mouseX, mouseY, partialTick);
    }
    panel.layout(width, height);
    panel.render(g);
  }

  @Override
  public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    super.render(g, mouseX, mouseY, partialTick);
    if (filtered == null) {
      return;
    }

    int fx = panel.frameX();
    int fy = panel.frameY();
    g.drawString(font, "\u00A7f" + Component.translatable("gui.cobblemoneditor.header.form").getString(),
        fx + 4, fy - 5, 0xFFFFFF, true);
    if (searchBar != null) {
      searchBar.render(g, mouseX, mouseY, partialTick);
    }

    // The thumb height is proportional to the visible share, with a minimum of 16. For example,
    // with a 140 px track, 7 rows and 20 entries: thumbH=49 and maxScroll=13; at offset 13,
    // thumbY=listY+91*13/13, so the thumb ends exactly at the track bottom.
    int maxScroll = Math.max(0, filtered.size() - visibleRows);
    if (maxScroll > 0) {
      int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
      int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
      g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
      g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
    }

    // Clipping keeps previews, which are shifted 14 px upward, and rows inside the list area.
    g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
    int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
    Set<String> current = new HashSet<>(data.aspects);
    // Slots past the end of filtered are set to null so a shorter result list does not leave stale
    // previews.
    for (int vi = 0; vi < visibleRows; vi++) {
      int idx = scrollOffset + vi;
      renderables[vi] = idx >= 0 && idx < filtered.size()
          ? new RenderablePokemon(species, filtered.get(idx).aspects, ItemStack.EMPTY)
          : null;
    }
    for (int i = scrollOffset; i < endIdx; i++) {
      FormEntry entry = filtered.get(i);
      int rowY = listY + (i - scrollOffset) * rowH;
      boolean selected = entry.aspects.equals(current);
      // Rows highlight and hit-test only rowH-2 pixels, leaving a 2 px gap. mouseClicked uses the
      // same bounds.
      boolean hovered = mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2;

      if (selected) {
        g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
        drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
      } else if (hovered) {
        g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
        drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
      }

      int previewX = listX + 4;
      int previewY = rowY + 1;
      int textX = listX + 28;
      int vi = i - scrollOffset;
      if (vi >= 0 && vi < visibleRows && renderables[vi] != null && states[vi] != null) {
        PoseStack matrices = g.pose();
        // The preview transforms are pushed and popped so they do not leak into the label drawn
        // afterwards.
        matrices.pushPose();
        matrices.translate(previewX + 10.0F, previewY - 14.0F, 0.0);
        matrices.scale(0.9F, 0.9F, 0.9F);
        Quaternionf rotation = new Quaternionf().rotationXYZ(
            (float) Math.toRadians(13.0),
            (float) Math.toRadians(35.0),
            0.0F);
        ProfileRenderCompat.drawProfilePokemon(renderables[vi], matrices, rotation,
            PoseType.PROFILE, states[vi], partialTick, 20.0F);
        matrices.popPose();
      }
      String label = entry.localizedName != null ? entry.localizedName : entry.rawName;
      // An empty aspect set marks the base form, which gets a gray default suffix.
      if (entry.aspects.isEmpty()) {
        label += " \u00A77" + Component.translatable("gui.cobblemoneditor.label.default").getString();
      }
      g.drawString(font, label, textX, rowY + 6, 0xFFFFFF);
    }
    g.disableScissor();

    // Drawn after the scissor is disabled so the back control is not clipped.
    panel.renderBack(g, mouseX, mouseY);
  }

  /**
   * Four 1 px fills lying inside the given rectangle: top, bottom, left and right edges.
   */
  private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
    g.fill(x, y, x + w, y + 1, color);
    g.fill(x, y + h - 1, x + w, y + h, color);
    g.fill(x, y, x + 1, y + h, color);
    g.fill(x + w - 1, y, x + w, y + h, color);
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    // Click priority is the search bar, then the back control, the scrollbar, the rows, and
    // finally the default handling.
    if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) {
      return true;
    }
    if (button == 0 && panel.backHovered(mouseX, mouseY)) {
      minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
      return true;
    }
    if (button == 0 && filtered != null) {
      int maxScroll = Math.max(0, filtered.size() - visibleRows);
      if (maxScroll > 0) {
        int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
        int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
        if (mouseX >= scrollBarX && mouseX < scrollBarX + 4
            && mouseY >= listY && mouseY < listY + scrollBarH) {
          // Pressing the thumb starts a drag. Pressing the track centres the thumb on the pointer
          // and inverts the render mapping: with track 140, thumb 49, maxScroll 13 and the pointer
          // at listY+70, newThumbY is listY+46 and the offset is 46*13/91=6.
          if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
            draggingScrollbar = true;
            scrollbarDragOffsetY = (int) mouseY - thumbY;
          } else {
            int newThumbY = (int) mouseY - thumbH / 2;
            newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
            scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
            clampScroll();
          }
          return true;
        }
      }
      int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
      for (int i = scrollOffset; i < endIdx; i++) {
        int rowY = listY + (i - scrollOffset) * rowH;
        if (mouseX >= listX && mouseX < listX + listW && mouseY >= rowY && mouseY < rowY + rowH - 2) {
          FormEntry entry = filtered.get(i);
          // Rewrites the aspect set in place on the shared editor data. An empty set is sent as an
          // empty string.
          data.aspects.clear();
          data.aspects.addAll(entry.aspects);
          sendEdit("aspects_set", String.join(",", entry.aspects));
          minecraft.setScreen(parent != null ? parent : new InfoEditorScreen());
          return true;
        }
      }
    }
    return super.mouseClicked(mouseX, mouseY, button);
  }

  @Override
  public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
    // Active only after a press on the thumb. Uses the same mapping as a track click but keeps the
    // grab offset.
    if (button == 0 && draggingScrollbar && filtered != null) {
      int maxScroll = Math.max(0, filtered.size() - visibleRows);
      if (maxScroll > 0) {
        int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
        int newThumbY = (int) mouseY - scrollbarDragOffsetY;
        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
        clampScroll();
        return true;
      }
    }
    return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
  }

  @Override
  public boolean mouseReleased(double mouseX, double mouseY, int button) {
    // Consumes the release only while a drag is in progress.
    if (button == 0 && draggingScrollbar) {
      draggingScrollbar = false;
      return true;
    }
    return super.mouseReleased(mouseX, mouseY, button);
  }

  @Override
  public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
    // One row per wheel unit; scrolling up lowers the offset. The int cast drops fractional
    // amounts, so 0.5 scrolls nothing, and the event is consumed wherever the pointer is.
    scrollOffset -= (int) verticalAmount;
    clampScroll();
    return true;
  }

  @Override
  public boolean charTyped(char c, int modifiers) {
    // Typed characters and key presses reach the search bar first and fall through only if it
    // declines them.
    if (searchBar != null && searchBar.charTyped(c, modifiers)) {
      return true;
    }
    return super.charTyped(c, modifiers);
  }

  @Override
  public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    if (searchBar != null && searchBar.keyPressed(keyCode, scanCode, modifiers)) {
      return true;
    }
    return super.keyPressed(keyCode, scanCode, modifiers);
  }

  private void clampScroll() {
    // A null list counts as empty, and the outer max keeps the offset at 0 when the list is
    // shorter than the view.
    int maxScroll = Math.max(0, (filtered != null ? filtered.size() : 0) - visibleRows);
    scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
  }

  private void sendEdit(String field, String value) {
    EditorState.sendEdit(field, value);
  }

  /**
   * "normal", in any case, adds no suffix. Other names are lowercased with hyphens removed, so
   * "Mega-X" gives "-megax" after the species' string form. Unlike localizeAspectFormName, there
   * is no fallback when the key has no translation.
   */
  private String localizeFormName(String rawFormName) {
    String formName = rawFormName != null ? rawFormName : "";
    String suffix = "";
    if (!formName.equalsIgnoreCase("normal")) {
      suffix = "-" + formName.toLowerCase().replace("-", "");
    }
    String key = "cobblemon.ui.pokedex.info.form." + species + suffix;
    return Component.translatable(key).getString();
  }

  private String localizeAspectFormName(String aspect) {
    String key = "cobblemon.ui.pokedex.info.form." + aspect;
    String localized = Component.translatable(key).getString();
    // Falls back to the raw aspect when the translated text equals the key itself or is blank.
    if (localized.equals(key) || localized.trim().isEmpty()) {
      return aspect;
    }
    return localized;
  }

  @Override
  public boolean isPauseScreen() {
    return false;
  }

  /**
   * The aspect set is compared with equals against data.aspects to mark the selected row.
   */
  private static class FormEntry {
    final String rawName;
    final String localizedName;
    final Set<String> aspects;

    private FormEntry(String rawName, String localizedName, Set<String> aspects) {
      this.rawName = rawName;
      this.localizedName = localizedName;
      this.aspects = aspects;
    }
  }
}
