// Stand-in for MoLang's VariableStruct (the MoLang runtime Cobblemon uses): named values, such as an NPC's config.
package com.bedrockk.molang.runtime.struct;

import com.bedrockk.molang.runtime.value.MoValue;

import java.util.HashMap;
import java.util.Map;

public class VariableStruct {

    private final Map<String, MoValue> map = new HashMap<>();

    public Map<String, MoValue> getMap() {
        return map;
    }

    public void setDirectly(String name, MoValue value) {
        map.put(name, value);
    }
}
