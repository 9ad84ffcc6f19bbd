/*
 * A null-tolerant content comparison through TextUtils.equals, where two nulls count as equal.
 */
package unnamed

import android.text.TextUtils

fun CharSequence?.isStrEquals(other: CharSequence?) = TextUtils.equals(this, other)
