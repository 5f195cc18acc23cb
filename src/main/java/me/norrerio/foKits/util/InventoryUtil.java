/*
 * Checks whether a list of items would fit into an inventory's storage slots, without changing the
 * real inventory.
 */
package me.norrerio.foKits.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public final class InventoryUtil {
    private InventoryUtil() {
    }

    /**
     * Works on clones of the slots and places each item in order, first topping up similar partial
     * stacks and then filling empty slots with stacks up to the item's max size; later items see
     * earlier placements. Example: with slots [16 of 64 stone, empty] and 100 stone, 48 top up the
     * first slot and the other 52 take the empty one, so the result is true. Null, air and
     * non-positive items are skipped, so an empty list returns true.
     */
    public static boolean canFitAll(ItemStack[] storageContents, List<ItemStack> itemsToAdd) {
        List<ItemStack> simulated = new ArrayList<>();
        for (ItemStack item : storageContents) {
            simulated.add(item == null ? null : item.clone());
        }

        for (ItemStack source : itemsToAdd) {
            if (source == null || source.getType().isAir() || source.getAmount() <= 0) {
                continue;
            }

            int remaining = source.getAmount();

            for (int i = 0; i < simulated.size() && remaining > 0; i++) {
                ItemStack slot = simulated.get(i);
                if (slot == null || slot.getType().isAir() || !slot.isSimilar(source)) {
                    continue;
                }

                int space = slot.getMaxStackSize() - slot.getAmount();
                if (space <= 0) {
                    continue;
                }

                int move = Math.min(space, remaining);
                slot.setAmount(slot.getAmount() + move);
                remaining -= move;
            }

            for (int i = 0; i < simulated.size() && remaining > 0; i++) {
                ItemStack slot = simulated.get(i);
                if (slot == null || slot.getType().isAir()) {
                    int move = Math.min(source.getMaxStackSize(), remaining);
                    ItemStack clone = source.clone();
                    clone.setAmount(move);
                    simulated.set(i, clone);
                    remaining -= move;
                }
            }

            // Stops at the first item that cannot be fully placed.
            if (remaining > 0) {
                return false;
            }
        }

        return true;
    }
}
