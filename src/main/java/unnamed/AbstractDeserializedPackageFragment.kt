/*
 * Base for package fragments whose contents come from a deserialized package proto. Subclasses
 * supply the proto and an initialize step that takes DeserializerComponents, and classifier checks
 * go through the fragment's member scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope

abstract class AbstractDeserializedPackageFragment(
    fqName: FqName,
    private val storageManager: StorageManager,
    module: ModuleDescriptor
) : PackageFragmentBase(module, fqName) {

    abstract fun getPackageProto(): PackageProto

    abstract fun initialize(proto: DeserializerComponents)

    open fun containsClassifier(name: SimpleName): Boolean {
        val scope: MemberScope = getMemberScope()
        // Only a DeserializedMemberScope exposes a class-name set, so any other scope answers
        // false without a lookup.
        return scope is DeserializedMemberScope && scope.`getClassNames$deserialization`().contains(name)
    }
}
