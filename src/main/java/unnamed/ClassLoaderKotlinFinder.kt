/*
 * Looks up a class by name through the given class loader and returns a Kotlin class result only
 * when KotlinClassResolver yields metadata for it, otherwise null. Both findClass overloads lead
 * into one private lookup: one uses the element's fqName and the other uses a binary name built by
 * ClassNameUtils. Package resources are opened through a ResourceCache, and only for packages
 * under KotlinPackages.META_INF_PACKAGE.
 */
package unnamed

import java.io.InputStream

internal class ClassLoaderKotlinFinder(private val classLoader: ClassLoader) : KotlinClassFinder {
    private val resourceFinder = ResourceCache()

    private fun findKotlinClass(name: String): KotlinClassFinder.Result? {
        val aClass: Class<*>? = ClassFinderHelper.findClass(classLoader, name)
        return if (aClass != null) {
            val metadata = KotlinClassResolver.resolve(aClass)
            if (metadata != null) KotlinClassFinder.Result.KotlinClass(metadata) else null
        } else null
    }

    override fun findClass(javaClass: AdRequestInfo): KotlinClassFinder.Result? {
        // A null fqName returns null without querying the class loader.
        val fqName = javaClass.fqName ?: return null
        return findKotlinClass(fqName.asString())
    }

    override fun findClass(classId: ClassId2): KotlinClassFinder.Result? {
        return findKotlinClass(ClassNameUtils.getBinaryName(classId))
    }

    override fun findPackageResource(packageFqName: FqName): InputStream? {
        if (!packageFqName.isUnder(KotlinPackages.META_INF_PACKAGE)) return null
        return resourceFinder.openStream(ResourceNameResolver.toResourcePath(packageFqName))
    }
}
