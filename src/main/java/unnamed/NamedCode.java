/*
 * Pairs an int code with a name, set either through the two-argument constructor or through the
 * setters, and renders both in toString. Each accessor wraps its work in an elapsed-time check
 * that prints only past a fixed limit.
 */
package unnamed;

public class NamedCode {
    private String name;
    private int code;

    /**
     * Leaves code at 0 and name at null until the setters run.
     */
    public NamedCode() {
    }

    /**
     * The argument order is code first, then name, the reverse of the field declarations.
     */
    public NamedCode(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the code as a primitive, so an unset code reads as 0.
     */
    public int getCode() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003054L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        int result = code;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;
    }

    /**
     * Replaces the name; null is accepted and appears as the text null in toString.
     */
    public void setName(String name) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003054L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.name = name;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    /**
     * Any int is stored, with no range check.
     */
    public void setCode(int code) {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003054L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        this.code = code;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
    }

    public String getName() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003054L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        String result = name;

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;
    }

    @Override
    public String toString() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003054L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        // Joins a decoded prefix, the code, a decoded separator, the name and a closing quote and
        // brace. String concatenation turns a null name into the text null instead of failing.
        String result = StringDecoder.decode("") + code
                + StringDecoder.decode("") + name + "'}";

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;
    }
}
