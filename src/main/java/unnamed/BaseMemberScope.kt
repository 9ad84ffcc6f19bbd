package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class BaseMemberScope : MemberScope {
    override fun 玩畅畅想畅转畅畅想转(
            name: SimpleName,
            location: LocationProvider
    ): Collection<PropertyDescriptor> {
        return emptyList()
    }

    override fun 想想想想畅转转玩玩转(name: SimpleName, location: LocationProvider): Collection<FunctionDescriptor> {
        return emptyList()
    }

    override fun 想玩畅玩想想玩玩畅玩(name: SimpleName, location: LocationProvider): Classifier? {
        return null
    }

    override fun 畅转转想转畅想玩想畅(kindFilter: DescriptorKindFilter, nameFilter: UndeliveredHandler<in SimpleName, Boolean>): Collection<Declaration> {
        return emptyList()
    }

    override fun 想畅畅畅转(): Set<SimpleName> = 畅转转想转畅想玩想畅(DescriptorKindFilter.畅畅转想转玩想玩,kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转()).mapNotNull { it as? FunctionDescriptor }.mapTo(LinkedHashSet()) {  it.name }

    /**
     * 暂无实现，默认返回null
     */
    override fun 转畅转畅玩玩玩想畅(): Set<SimpleName>? {
        return null
    }

    override fun 转想玩畅想(): Set<SimpleName> = 畅转转想转畅想玩想畅(DescriptorKindFilter.想想想想畅想,kotlin.reflect.jvm.internal.impl.utils.想想想想畅转转玩玩转()).mapNotNull { it as? FunctionDescriptor }.mapTo(LinkedHashSet()) {  it.name }
}
