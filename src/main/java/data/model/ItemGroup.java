/*
 * Holds a copied list of slot pairs together with a revision and an enabled flag. Equality and the
 * hash use the items and the flag but not the revision, so two groups that differ only in revision
 * are equal.
 */
package data.model;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {

  public final List<SlotPair> items;
  public final int revision;
  public final boolean enabled;

  public ItemGroup(List<SlotPair> items, int revision, boolean enabled) {
    // Later changes to the caller's list don't show here, but getItems and the public field hand
    // out this internal copy itself.
    this.items = new ArrayList<>(items);
    this.revision = revision;
    this.enabled = enabled;
  }

  public List<SlotPair> getItems() {
    return items;
  }

  public int getRevision() {
    return revision;
  }

  public boolean sameItems(List<SlotPair> items) {
    return this.items.equals(items);
  }

  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ItemGroup)) {
      return false;
    } else {
      ItemGroup other = (ItemGroup) o;
      return items.equals(other.getItems()) && enabled == other.enabled;
    }
  }

  @Override
  public int hashCode() {
    return items.hashCode() ^ Boolean.valueOf(enabled).hashCode();
  }

  @Override
  public String toString() {
    return "{ " + items + " }";
  }
}
