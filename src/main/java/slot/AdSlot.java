package slot;

import java.util.Objects;

/**
 * One ad slot, known by its ad unit id; slots with the same id are equal.
 */
public final class AdSlot {
    public final String unitId;

    public AdSlot(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSlot && Objects.equals(unitId, ((AdSlot) o).unitId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(unitId);
    }

    @Override
    public String toString() {
        return unitId;
    }
}
