/*
 * Holds a key, a name and an int code in public fields set by the constructor, and renders the
 * name and key as text.
 */
package unnamed;

public class PathStep {
    public int code;
    public String key;
    public String name;

    /**
     * Parameters arrive as key, name, code, while the assignments run in reverse; the order has no
     * effect.
     */
    public PathStep(String key, String name, int code) {
        this.code = code;
        this.name = name;
        this.key = key;

    }

    @Override
    public String toString() {
        boolean isTimeDebug = true;
        long startTime = 0;
        long consume = 0;
        long limitTime = 1742550003076L;
        if (isTimeDebug) {
            startTime = System.currentTimeMillis();
        }

        // Only name and key appear in the text; code is left out.
        String  result = StringDecoder.decode("") + name + "'" +
                StringDecoder.decode("") + key + "'}";

        if (isTimeDebug) {
            consume = System.currentTimeMillis() - startTime;
            if (consume > limitTime) {
                System.out.println(consume + "");
            }
        }
        return result;

    }
}
