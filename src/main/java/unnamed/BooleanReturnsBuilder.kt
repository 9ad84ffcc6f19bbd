/*
 * Contract DSL interface whose one infix call, returns(Boolean), states the boolean the callee
 * returns and begins a conditional effect.
 */
package unnamed

import kotlin.contracts.ExperimentalContracts
import kotlin.internal.ContractsDsl

@Suppress("EXPERIMENTAL_API_USAGE")
@SinceKotlin("1.3")
@ExperimentalContracts
@ContractsDsl
internal interface BooleanReturnsBuilder : ContractScopeMarker {
    /**
     * Declares the boolean [value] returned by the callee.
     */
    @ExperimentalContracts
    @ContractsDsl
    infix fun returns(value: Boolean): ConditionalEffectBuilder
}
