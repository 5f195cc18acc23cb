package org.bukkit;

/** Stand-in for Bukkit's Material: a few item types with their max stack sizes. */
public enum Material {
    AIR(64),
    STONE(64),
    ENDER_PEARL(16);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
