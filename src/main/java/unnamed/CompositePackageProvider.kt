/*
 * Combines several PackageFragmentProvider instances behind one PackageProvider. Fragment lookups
 * call ProviderUtils.collectPackageFragments on each provider in list order. Sub-package results
 * are merged into a HashSet, so duplicates collapse. A package counts as empty only when every
 * provider reports it empty, and toString returns debugName.
 */
package unnamed

class CompositePackageProvider(
    private val providers: List<PackageFragmentProvider>,
    private val debugName: String
) : PackageProvider {
    init {
        providers.size
        providers.toSet().size
    }

    override fun toString() = debugName

    override fun getPackageFragments(fqName: FqName): List<@JvmSuppressWildcards Module> {
        val res = ArrayList<Module>()
        for (provider in providers) {
            ProviderUtils.collectPackageFragments(provider, fqName, res)
        }

        // Returns a read-only copy, so callers never hold the ArrayList that was filled.
        return res.toList()
    }

    override fun getSubPackagesOf(
        fqName: FqName,
        nameFilter: UnaryFunction<Name, Boolean>
    ): Collection<FqName> {
        return providers
            .flatMapTo(HashSet()) { it.getSubPackagesOf(fqName, nameFilter) }
    }

    /**
     * With an empty providers list, all() returns true, so every package is reported empty.
     */
    override fun isEmpty(fqName: FqName) = providers.all { ProviderUtils.isEmpty(it, fqName) }

    override fun collectPackageFragments(fqName: FqName, packageFragments: MutableCollection<Module>) {
        for (provider in providers) {
            ProviderUtils.collectPackageFragments(provider, fqName, packageFragments)
        }
    }
}
