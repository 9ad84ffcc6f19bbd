/*
 * Static helpers that pass a value to an IterableSource and return the first or second iterable it
 * gives for that value.
 */
package unnamed;

public final class IterableExtensionsKt {
   public static Iterable iterableFirst(IterableSource source, Object value) {
      return source.firstIterable(value);
   }

   public static Iterable iterableSecond(IterableSource source, Object value) {
      return source.secondIterable(value);
   }
}
