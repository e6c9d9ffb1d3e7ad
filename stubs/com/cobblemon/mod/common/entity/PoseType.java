// Stand-in for Cobblemon's PoseType: the pose a model is drawn in.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    PROFILE
}
