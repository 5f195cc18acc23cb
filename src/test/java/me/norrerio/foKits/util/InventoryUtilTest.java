/*
 * Checks InventoryUtil.canFitAll. Partial stacks of the same type are topped up before empty slots
 * are used; an empty slot takes up to the item's own max stack size; items placed earlier use room
 * that later ones need; null, air and zero-amount items need no room; and the storage array is
 * left unchanged.
 */
package me.norrerio.foKits.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class InventoryUtilTest {
    private static ItemStack stack(Material type, int amount) {
        return new ItemStack(type, amount);
    }

    @Test
    void topsUpSimilarPartialStacksBeforeEmptySlotsAndLeavesTheRealContents() {
        ItemStack[] storage = {stack(Material.STONE, 60), stack(Material.ENDER_PEARL, 10)};
        // 60 stone take 4 more to reach 64, and 10 pearls take 6 to reach 16; a fifth stone has
        // nowhere to go.
        assertTrue(InventoryUtil.canFitAll(storage, List.of(stack(Material.STONE, 4), stack(Material.ENDER_PEARL, 6))));
        assertFalse(InventoryUtil.canFitAll(storage, List.of(stack(Material.STONE, 5))));
        assertEquals(60, storage[0].getAmount());
    }

    @Test
    void fillsEmptySlotsByTheItemsOwnMaxStackSize() {
        // 70 stone fill two slots as 64 and 6, while 33 pearls would need three slots of 16.
        assertTrue(InventoryUtil.canFitAll(new ItemStack[2], List.of(stack(Material.STONE, 70))));
        assertFalse(InventoryUtil.canFitAll(new ItemStack[2], List.of(stack(Material.ENDER_PEARL, 33))));
        assertFalse(InventoryUtil.canFitAll(new ItemStack[] {stack(Material.ENDER_PEARL, 16)}, List.of(stack(Material.STONE, 1))));
    }

    @Test
    void itemsPlacedEarlierTakeRoomFromLaterOnes() {
        // A null slot and an air stack both count as empty.
        ItemStack[] storage = {null, stack(Material.AIR, 1)};
        assertFalse(InventoryUtil.canFitAll(storage, List.of(stack(Material.STONE, 100), stack(Material.ENDER_PEARL, 1))));
        // 100 stone fill 64 and 36, leaving no slot for a pearl but room for 28 more stone in the
        // second slot.
        assertTrue(InventoryUtil.canFitAll(storage, List.of(stack(Material.STONE, 100), stack(Material.STONE, 28))));
    }

    @Test
    void nullAirAndEmptyItemsNeedNoRoom() {
        List<ItemStack> items = Arrays.asList(null, stack(Material.AIR, 5), stack(Material.STONE, 0));
        assertTrue(InventoryUtil.canFitAll(new ItemStack[0], items));
    }
}
