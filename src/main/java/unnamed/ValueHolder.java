/*
 * Pairs an int index with a nullable value of type T in a mutable holder. Both fields are public,
 * so direct field writes and the setters change the same state, and the getters return whatever
 * was last written by either route. The constructors differ only in their starting values: the
 * no-argument form leaves index at 0 and value null, and the int form sets index and leaves value
 * null.
 */
package unnamed;

public class ValueHolder<T> {

    public int index;
    public T value;


    public ValueHolder() {
    }

    /**
     * Delegates to the two-argument constructor with a null value. For example, ValueHolder(3)
     * gives index 3 and value null.
     */
    public ValueHolder(int initValue) {
        this(initValue, null);
    }

    public ValueHolder(int index, T value) {
        this.index = index;
        this.value = value;
    }

    /**
     * Returns the current field value. The value is read once into result and returned unchanged.
     */
    public T getValue() {
        long currentTimeMillis = System.currentTimeMillis();
        T result = value;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050045002L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    /**
     * Overwrites the index with no range check. Negative and duplicate indices are stored as
     * given.
     */
    public void setIndex(int index) {
        long currentTimeMillis = System.currentTimeMillis();
        this.index = index;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050045002L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setValue(T value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.value = value;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050045002L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public int getIndex() {
        long currentTimeMillis = System.currentTimeMillis();
        int result = index;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1731050045002L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

}
