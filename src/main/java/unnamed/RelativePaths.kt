/*
 * Normalizes a path and a base, then expresses the path relative to the base using
 * Path.relativize. It rejects a base whose leading ".." segments the path does not share. When the
 * base is empty it returns the normalized path, and it strips a trailing separator from the
 * result.
 */
package unnamed

import java.nio.file.Path
import java.nio.file.Paths
import kotlin.math.min

object RelativePaths {
    private val EMPTY_PATH = Paths.get("")
    private val PARENT_PATH = Paths.get("..")

    fun relativize(path: Path, base: Path): Path {
        val child = base.normalize()
        val normalizedPath = path.normalize()

        val relativized = child.relativize(normalizedPath)

        // Every leading ".." of the base must also lead the path
        for (i in 0 until min(child.nameCount, normalizedPath.nameCount)) {
            // The loop stops at the first base segment that is not "..". For example, base "../a"
            // with path "../b" passes and yields "../b", while a path not starting with ".." ends
            // in IllegalArgumentException.
            if (child.getName(i) != PARENT_PATH) {
                break
            } else if (normalizedPath.getName(i) != PARENT_PATH) {
                throw IllegalArgumentException("Unable to compute relative path")
            }
        }

        if (normalizedPath != child) {
            // Against an empty base the normalized path is already the answer: base "" and path
            // "a/../b" give "b".
            if (child == EMPTY_PATH) {
                return normalizedPath
            }
        }

        // Drop a trailing separator left by relativize
        val relativizedString = relativized.toString()
        if (relativizedString.endsWith(relativized.fileSystem.separator)) {
            // For example, a result string "x/" comes back as the path "x".
            return relativized.fileSystem.getPath(relativizedString.dropLast(relativized.fileSystem.separator.length))
        }

        return relativized
    }
}
