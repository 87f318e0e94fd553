/*
 * Pairs two ad slots with their stats and an active flag. Equality tolerates null, so either slot
 * or the stats may be absent, and hasNoSecond marks a pair with no second slot.
 */
package data.model;

import slot.AdSlot;
import slot.SlotStats;

public final class SlotPair {
  public final AdSlot first;
  public final AdSlot second;
  public final SlotStats stats;
  public final boolean active;

  public SlotPair(AdSlot first, AdSlot second, SlotStats stats, boolean active) {
    this.first = first;
    this.second = second;
    this.stats = stats;
    this.active = active;
  }

  public static boolean equalsNullSafe(Object a, Object b) {
    // Two nulls count as equal, and a null never equals a non-null value.
    return a == null ? b == null : a.equals(b);
  }

  public static int hashNullSafe(Object a) {
    return a == null ? 0 : a.hashCode();
  }

  public SlotStats getStats() {
    return stats;
  }

  public AdSlot getFirst() {
    return first;
  }

  public AdSlot getSecond() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SlotPair)) {
      return false;
    } else {
      SlotPair other = (SlotPair) o;
      // The active flag is left out of both equality and hashCode, so pairs that differ only in it
      // are equal.
      return equalsNullSafe(first, other.first)
            && equalsNullSafe(second, other.second)
            && equalsNullSafe(stats, other.stats);
    }
  }

  public boolean isActive() {
    return active;
  }

  public boolean hasNoSecond() {
    return second == null;
  }

  @Override
  public int hashCode() {
    // XOR ignores order, so swapping first and second gives the same hash even though equals tells
    // the two pairs apart.
    return hashNullSafe(first) ^ hashNullSafe(second) ^ hashNullSafe(stats);
  }

  @Override
  public String toString() {
    // Stats are printed through getValue, or as null when absent.
    return "[ " + first + " , " + second + " : " + (stats == null ? "null" : stats.getValue()) + " ]";
  }
}
