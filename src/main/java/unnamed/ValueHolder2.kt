/*
 * Holds a fixed value for ValueHolder3, passing dx to BaseValueHolder.
 */
package unnamed

class ValueHolder2(dx: SimpleName?, override val value: Any):BaseValueHolder(dx),ValueHolder3{

}
