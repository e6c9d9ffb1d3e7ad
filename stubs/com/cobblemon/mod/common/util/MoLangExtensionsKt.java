// Stand-in for Cobblemon's MoLangExtensions: turning text into a MoLang expression.
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.api.molang.ExpressionLike;

public final class MoLangExtensionsKt {

    public static ExpressionLike asExpressionLike(String text) {
        return new ExpressionLike(text);
    }
}
