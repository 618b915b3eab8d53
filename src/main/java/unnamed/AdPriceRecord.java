/*
 * Immutable value pairing a count and an eCPM with a timestamp; it is set once in the constructor
 * and only read afterwards.
 */
package unnamed;

public class AdPriceRecord {
    private final int count;
    private final double ecpm;
    private final long timestamp;

    public AdPriceRecord(int count, double ecpm, long timestamp) {
        this.count = count;
        this.ecpm = ecpm;
        this.timestamp = timestamp;
    }

    public int getCount() {
        return this.count;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public double getEcpm() {
        return this.ecpm;
    }
}
