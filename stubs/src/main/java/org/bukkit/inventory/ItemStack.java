package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for Bukkit's ItemStack: a type and an amount. */
public class ItemStack {
    private final Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(type, amount);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Similar stacks stack together: the amount does not count. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.type == type;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }
}
