// Stand-in for Cobblemon's Priority: the order in which abilities and effects take precedence.
package com.cobblemon.mod.common.api;

public enum Priority {
    LOWEST
}
