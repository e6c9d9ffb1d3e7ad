// Stand-in for Cobblemon's DialoguePage: one page of a dialogue, its speaker, lines and input (e.g. options).
package com.cobblemon.mod.common.api.dialogue;

import com.google.gson.JsonObject;

import java.util.List;

public class DialoguePage {

    private String id;
    private String speaker;
    private List<String> lines;
    /** Null for a page without input; else e.g. {type: "option", options: [{text, value, action}]}. */
    private JsonObject input;

    public String getId() {
        return id;
    }

    /** Null when nobody speaks. */
    public String getSpeaker() {
        return speaker;
    }

    public List<String> getLines() {
        return lines;
    }

    public JsonObject getInput() {
        return input;
    }
}
