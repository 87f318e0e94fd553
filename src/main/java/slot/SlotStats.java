package slot;

/**
 * The statistics value of a slot pair; equal values are equal stats.
 */
public final class SlotStats {
    public final long value;

    public SlotStats(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SlotStats && value == ((SlotStats) o).value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }
}
