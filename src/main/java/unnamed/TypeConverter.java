package unnamed;

/** Converts objects to a requested type */
public interface TypeConverter<T> {
  /**
   * Converts {@code o} to the given {@code type}, or throws on failure
   */
  T convert(Object o, Class<?> type) throws Exception;
  
  /** Returns true if this converter handles {@code clazz} */
  boolean canConvert(Class<?> clazz);
}
