/*
 * Holds one mutable set of integer ids. The set keeps no duplicates, and the property can be
 * reassigned.
 */
package unnamed

import java.util.HashSet

class IdSetHolder {
    var ids = HashSet<Int>()
}
