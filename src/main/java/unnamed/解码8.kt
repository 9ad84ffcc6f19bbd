package unnamed

/** Hidden-string helper: returns its receiver unchanged (nothing is decoded here). */
fun String.解码8() = this
