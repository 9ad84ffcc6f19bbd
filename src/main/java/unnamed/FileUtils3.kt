/*
 * Extends Kotlin's file-utilities facade class; the private constructor prevents construction from
 * outside.
 */
package unnamed

import kotlin.io.FilesKt__UtilsKt

class FileUtils3 private constructor() : FilesKt__UtilsKt() {
}
