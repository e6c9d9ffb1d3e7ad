// Stand-in for Cobblemon's Dialogue: pages of lines with options, and the speakers they name, read from dialogue JSON.
package com.cobblemon.mod.common.api.dialogue;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Dialogue {

    /** Speaker id to its definition (name, face), kept as JSON. */
    private Map<String, JsonObject> speakers;
    private List<DialoguePage> pages;

    public Map<String, JsonObject> getSpeakers() {
        return speakers;
    }

    public List<DialoguePage> getPages() {
        return pages;
    }
}
