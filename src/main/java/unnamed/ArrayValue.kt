/*
 * Holds a named array of raw values and, on each values() call, wraps every element unnamed
 * through BaseValueHolder.wrap into a new list.
 */
package unnamed

import java.util.ArrayList

class ArrayValue(name: SimpleName?, values: Array<Any?>) : BaseValueHolder(name), ArrayValueHolder {
    public override fun values(): List<BaseValueHolder> {
        val list: MutableList<BaseValueHolder> =
            ArrayList(values.size)
        for (value in values) {
            // A null element throws here because of !!.
            list.add(
                BaseValueHolder.wrap(
                    value!!, null
                )
            )
        }
        return list
    }

    private val values: Array<Any?>

    init {
        this.values = values
    }
}
