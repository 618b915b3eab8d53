/*
 * A mutable holder that pairs an int index with a value of any type; the fields are public, so the
 * getters and setters act the same as direct field access.
 */
package unnamed;

/**
 * 封装数据对象 ，内部包含数据index ,value
 */
public class ValueHolder2<T> {
    /**
     * No range is checked, so any int, including negative ones, is stored as given.
     */
    public int index;
    public T value;

    /**
     * Leaves index at 0 and value null.
     */
    public ValueHolder2() {}

    /**
     * Sets index and leaves value null.
     */
    public ValueHolder2(int index) {
        this(index, null);
    }

    public ValueHolder2(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public T getValue() {
        long currentTimeMillis = System.currentTimeMillis();
        T result = value;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004158L) {
            System.out.println(l + "ms)");
        }
        return result;
    }

    public void setIndex(int index) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index = index;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004158L) {
            System.out.println(l + "ms)");
        }
    }

    public void setValue(T value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.value = value;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004158L) {
            System.out.println(l + "ms)");
        }
    }

    public int getIndex() {
        long currentTimeMillis = System.currentTimeMillis();
        int result = index;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1742550004158L) {
            System.out.println(l + "ms)");
        }
        return result;
    }
}
