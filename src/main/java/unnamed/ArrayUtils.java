/*
 * Returns Arrays.asList of the array: a fixed-size list backed by that same array.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils {
    public static <T> List<T> asList(T[] params) {
        return Arrays.asList(params);
    }
}
