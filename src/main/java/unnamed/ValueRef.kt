/*
 * Wraps one nullable value; @JvmField exposes it to Java as a plain field.
 */
package unnamed

import kotlin.jvm.JvmField

class ValueRef(@JvmField val value: Any?)
