package syvinia.minecraft.plugin.cobblemoneditor.client;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lists the form's abilities as [name, display key]; a pick sends "ability" with the name. A typed
 * name that is not in the list is offered at the top as [name, null], for an ability from outside
 * the form's list, which the server sets when it knows the name.
 */
public class AbilitySelectScreen extends ListPanel.SelectScreen<String[]> {

    public AbilitySelectScreen() {
        this(null);
    }

    public AbilitySelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.ability"), parent);
    }

    @Override
    protected List<String[]> entries() { return data.availableAbilities; }

    @Override
    protected String id(String[] ability) { return ability[0]; }

    @Override
    protected String label(String[] ability) {
        if (ability[1] == null) {
            return "§a+ " + Component.translatable("gui.cobblemoneditor.hint.other_ability", ability[0]).getString();
        }
        return Component.translatable(ability[1]).getString();
    }

    @Override
    protected String currentId() { return data.abilityName; }

    @Override
    protected List<String[]> filter(String query) {
        List<String[]> list = super.filter(query);
        // Ability names are lower-case letters, digits and underscores, e.g. "swiftswim".
        if (query.matches("[a-z0-9_]+") && data.availableAbilities.stream().noneMatch(a -> a[0].equals(query))) {
            list.add(0, new String[]{query, null});
        }
        return list;
    }

    @Override
    protected void pick(String[] ability) {
        data.abilityName = ability[0];
        // Until the server answers, an ability from outside the list shows its name.
        data.abilityDisplayName = ability[1] != null ? ability[1] : ability[0];
        EditorState.sendEdit("ability", ability[0]);
    }

    @Override
    protected Screen defaultParent() { return new StatsEditorScreen(); }
}
