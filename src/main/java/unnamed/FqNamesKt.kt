/*
 * Builds a child qualified name by appending a name, parsed as an identifier, to a safe or unsafe
 * parent; the unsafe path converts the result with toSafe().
 */
package unnamed

fun fqNameChild(fqName: FqName, name: String): FqName {
    return childOfFqName(fqName, name)
}

fun fqNameUnsafeChild(fqNameUnsafe: FqNameUnsafe, name: String): FqName {
    return childOfUnsafeToSafe(fqNameUnsafe, name)
}

private fun childOfUnsafeToSafe(fqNameUnsafe: FqNameUnsafe, name: String): FqName {
    val arg = fqNameUnsafe.child(SimpleName.identifier(name)).toSafe()
    return arg
}

private fun childOfFqName(fqName: FqName, name: String): FqName {
    val arg = fqName.child(SimpleName.identifier(name))
    return arg
}
