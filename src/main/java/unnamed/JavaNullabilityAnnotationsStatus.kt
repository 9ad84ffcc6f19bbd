/*
 * Holds a report level for before and after a Kotlin version, with equality, hashing and the
 * string form written out by hand over all three properties.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel

/**
 * If sinceVersion is omitted it defaults to 1.0, and reportLevelAfter defaults to
 * reportLevelBefore, so a one-argument instance has the same level on both sides.
 */
class JavaNullabilityAnnotationsStatus(
    val reportLevelBefore: ReportLevel,
    val sinceVersion: KotlinVersion? = KotlinVersion(1, 0),
    val reportLevelAfter: ReportLevel = reportLevelBefore
) {
    companion object {
        /**
         * One shared STRICT instance is created once, and every read of default returns it.
         */
        private val defaultStatus = JavaNullabilityAnnotationsStatus(ReportLevel.STRICT)

        public val default: JavaNullabilityAnnotationsStatus
        get() = defaultStatus
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JavaNullabilityAnnotationsStatus) return false

        if (reportLevelBefore != other.reportLevelBefore) return false
        if (sinceVersion != other.sinceVersion) return false
        if (reportLevelAfter != other.reportLevelAfter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reportLevelBefore.hashCode()
        // A null sinceVersion contributes 0 to the hash. This matches equals, which treats two
        // null versions as equal.
        result = 31 * result + (sinceVersion?.hashCode() ?: 0)
        result = 31 * result + reportLevelAfter.hashCode()
        return result
    }

    override fun toString(): String =
        "JavaNullabilityAnnotationsStatus(reportLevelBefore=$reportLevelBefore, sinceVersion=$sinceVersion, reportLevelAfter=$reportLevelAfter)"
}
