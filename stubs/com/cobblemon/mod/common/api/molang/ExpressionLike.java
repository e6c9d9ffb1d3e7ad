// Stand-in for Cobblemon's ExpressionLike: a MoLang script, kept as its source text (not run here).
package com.cobblemon.mod.common.api.molang;

public class ExpressionLike {

    private final String source;

    public ExpressionLike(String source) {
        this.source = source;
    }

    /** The script's source text. */
    @Override
    public String toString() {
        return source;
    }
}
