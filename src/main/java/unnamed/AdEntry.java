/*
 * An immutable step on the path. isEnabled is false only when the code equals
 * ObjectPathResolver.STEP_SKIP, so every other code counts as an active step.
 */
package unnamed;

/**
 * 对象路径上的一步：所在类、字段名与步骤类型（跳过、转到父类、读取字段）。
 */
public class AdEntry {

    public final String className;
    public final String name;
    public final int code;

    public AdEntry(String className, String name, int code) {
        this.className = className;
        this.name = name;
        this.code = code;
    }

    public boolean isEnabled() {
        return code != ObjectPathResolver.STEP_SKIP;
    }
}
