// Stand-in for MoLang's MoValue (the MoLang runtime Cobblemon uses): a value read as text.
package com.bedrockk.molang.runtime.value;

public interface MoValue {

    String asString();
}
