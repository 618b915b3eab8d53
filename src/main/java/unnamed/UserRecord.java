/*
 * Holds a name, token, rate, label and creation time with plain accessors, plus value-based
 * equals, hashCode and toString. equals and hashCode read all five fields through the getters, so
 * records with equal fields hash alike. canEqual lets a subclass refuse equality while equals
 * stays symmetric. The timing wrapper in each method does not change its result.
 */
package unnamed;

public class UserRecord {
    private String name;
    private String token;
    private double rate;
    private String label;
    private long createdAt;


    /**
     * Checks identity, type and canEqual, then compares the two primitives before the three
     * strings, with a null string equal only to another null.
     */
    @Override
    public boolean equals(Object o) {
        long start=System.currentTimeMillis();
        if (o == this) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return true;}
        if (!(o instanceof UserRecord)) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        final UserRecord other = (UserRecord) o;
        // Asks the other side too, so a subclass that overrides canEqual to accept only its own
        // type is never equal to a plain UserRecord in either direction.
        if (!other.canEqual((Object) this)) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        // Double.compare counts NaN equal to NaN and 0.0 different from -0.0, unlike ==, which
        // matches the bit-based hash below.
        if (Double.compare(this.getRate(), other.getRate()) != 0) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        if (this.getCreatedAt() != other.getCreatedAt()) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        final Object this$label = this.getLabel();
        final Object other$label = other.getLabel();
        if (this$label == null ? other$label != null : !this$label.equals(other$label)) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        final Object this$token = this.getToken();
        final Object other$token = other.getToken();
        if (this$token == null ? other$token != null : !this$token.equals(other$token)) {long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return false;}
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return true;
    }


    /**
     * Mixes the same five fields as equals with prime 59 and 43 for a null string; int overflow
     * wraps. With every field zero or null the running value goes 59, 3481, 205422, 12119941, and
     * 715076562 is returned.
     */
    @Override
    public int hashCode() {
        long start=System.currentTimeMillis();
        final int PRIME = 59;
        int result = 1;
        // Hashes the raw bits, so 0.0 and -0.0 hash differently, consistent with Double.compare in
        // equals.
        final long $rate = Double.doubleToLongBits(this.getRate());
        // Folds the 64-bit value into 32 bits by XOR-ing its high half into its low half before
        // the cast.
        result = result * PRIME + (int) ($rate >>> 32 ^ $rate);
        final long $createdAt = this.getCreatedAt();
        result = result * PRIME + (int) ($createdAt >>> 32 ^ $createdAt);
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $label = this.getLabel();
        result = result * PRIME + ($label == null ? 43 : $label.hashCode());
        final Object $token = this.getToken();
        int s= result * PRIME + ($token == null ? 43 : $token.hashCode());;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return s;
    }


    /**
     * Joins name, label, rate, token and createdAt between decrypted separators; null strings
     * appear as the text null, and the order differs from the field declarations.
     */
    @Override
    public String toString() {
        long start=System.currentTimeMillis();
        String s= StringCipher.decrypt("")
                + this.getName() + StringCipher.decrypt("")
                + this.getLabel() + StringCipher.decrypt("")
                + this.getRate() + StringCipher.decrypt("")
                + this.getToken() + StringCipher.decrypt("")
                + this.getCreatedAt() + StringCipher.decrypt("");;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");}; return s;
    }

    /**
     * Returns true for any UserRecord, including subclasses; a subclass overriding this narrows
     * which objects may equal it.
     */
    public boolean canEqual(Object other) {
        long start=System.currentTimeMillis();
        boolean r=other instanceof UserRecord;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
        return r;
    }
    /**
     * Getters read the fields directly and are what equals, hashCode and toString use, so
     * overriding one changes all three.
     */
    public long getCreatedAt() {
        long start=System.currentTimeMillis();
        long r=this.createdAt;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
        return r;
    }
    public String getToken() {
        long start=System.currentTimeMillis();
        String r = this.token;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
        return r;
    }
    /**
     * Setters store the value as given with no checks; null strings are allowed and handled by
     * equals, hashCode and toString.
     */
    public void setName(String value) {
        long start=System.currentTimeMillis();
        this.name = value;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
    }
    public void setLabel(String value) {
        long start=System.currentTimeMillis();
        this.label = value;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
    }
    public String getName() {
        long start=System.currentTimeMillis();
        String r = this.name;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
        return r;
    }
    public void setToken(String value) {
        long start=System.currentTimeMillis();
        this.token = value;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
    }
    /**
     * Any double is accepted, including NaN and negatives; a record kept in a hash-based
     * collection must not have this or any other field changed, or lookups will miss it.
     */
    public void setRate(double value) {
        long start=System.currentTimeMillis();
        this.rate = value;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
    }
    public double getRate() {
        long start=System.currentTimeMillis();
        double r=this.rate;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
        return r;
    }
    public String getLabel() {
        long start=System.currentTimeMillis();
        String r = this.label;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
        return r;
    }
    public void setCreatedAt(long value) {
        long start=System.currentTimeMillis();
        this.createdAt = value;
        long elapsed=System.currentTimeMillis()-start; if(elapsed>1742550003055L){System.out.println(elapsed+"");};
    }
}
