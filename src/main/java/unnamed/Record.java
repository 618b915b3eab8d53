/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these fields.
 */
package unnamed;

import lombok.Data;

@Data
public class Record {

    private long recordId;

    private long timestamp;

    private int rank;

    private int limit;

    private String title;

    private AdBidInfo profile;

    /**
     * Being volatile, a write from one thread is seen by reads elsewhere.
     */
    private volatile boolean visible;

    private boolean enabled;

    private boolean locked;

    private int offset;

}
