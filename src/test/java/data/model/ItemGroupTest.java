/*
 * Checks equality, hashCode and toString of SlotPair and ItemGroup: which fields count for
 * equality and which do not.
 */
package data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import slot.AdSlot;
import slot.SlotStats;

public class ItemGroupTest {
    @Test
    public void comparesByItemsAndSlots() {
        SlotPair pair = new SlotPair(new AdSlot("banner"), null, new SlotStats(3), true);
        // active takes no part in equality.
        assertEquals(pair, new SlotPair(new AdSlot("banner"), null, new SlotStats(3), false));
        // Stats 3 against 4 make the pairs unequal.
        assertNotEquals(pair, new SlotPair(new AdSlot("banner"), null, new SlotStats(4), true));
        assertTrue(pair.hasNoSecond());
        // toString shows the first slot, a null second slot and the stats value.
        assertEquals("[ banner , null : 3 ]", pair.toString());

        List<SlotPair> items = new ArrayList<>(List.of(pair));
        ItemGroup group = new ItemGroup(items, 1, true);
        // The group must still match after its source list is cleared.
        items.clear();
        assertTrue(group.sameItems(List.of(new SlotPair(new AdSlot("banner"), null, new SlotStats(3), false))));
        // revision takes no part in equality, enabled does.
        assertEquals(group, new ItemGroup(List.of(pair), 2, true));
        assertEquals(group.hashCode(), new ItemGroup(List.of(pair), 2, true).hashCode());
        // A group that differs only in enabled is not equal.
        assertFalse(group.equals(new ItemGroup(List.of(pair), 1, false)));
    }
}
