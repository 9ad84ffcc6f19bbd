package unnamed

/**
 * Represents a delegate that can be used to implement read-write properties in Kotlin.
 *
 * @param T the type of the object that owns the delegated property.
 * @param V the type of the property value.
 */
interface ReadWriteDelegate<T, V> : ReadOnlyDelegate<T, V> {
    /**
     * Returns the value of the property for the given object.
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    override fun getValue(thisRef: T, property: PropertyRef<*>): V

    /**
     * Sets the value of the property for the given object.
     * @param thisRef the object for which the value is set.
     * @param property the metadata for the property.
     * @param value the value to set.
     */
    fun setValue(thisRef: T, property: PropertyRef<*>, value: V)
}
