/*
 * Runs a suspending block as a trampoline, so nested calls go through one loop instead of growing
 * the stack. runCoroutine repeatedly either invokes the current block or resumes the continuation
 * waiting for a result. Inside the block, suspendWithValue and callWith queue the next call: they
 * store the receiver, the continuation to resume and possibly a new block, then suspend. Shared
 * state is block, receiver, completion and result, and a null completion ends the loop.
 */
package unnamed

import kotlin.ExperimentalStdlibApi
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@ExperimentalStdlibApi
class CoroutineBuilder<T, R>(
    block: TriFunction<RestrictedCoroutine<T, R>, T, Continuation<R>, Any?>,
    receiver: T
) : RestrictedCoroutine<T, R>(null), Continuation<R> {
    @Suppress("UNCHECKED_CAST")
    private var block: TriFunction<RestrictedCoroutine<*, *>, Any?, Continuation<Any?>, Any?> = block as TriFunction<RestrictedCoroutine<*, *>, Any?, Continuation<Any?>, Any?>;
    private var receiver: Any? = receiver
    @Suppress("UNCHECKED_CAST")
    private var completion: Continuation<Any?>? = this as Continuation<Any?>
    private var result: Result<Any?> = undefinedResult()

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    /**
     * Clearing completion makes runCoroutine return the stored result, or rethrow the stored
     * failure, on its next pass.
     */
    override fun resumeWith(result: Result<R>) {
        completion = null
        this@CoroutineBuilder.result = result
    }


    @Suppress("UNCHECKED_CAST")
    fun runCoroutine(): R {
        while (true) {
            val current = result;
            val cont = completion
            if (cont == null) {
                return current.getOrThrow() as R;
            }
            // If no result is pending, a call was queued, so the block runs with the saved
            // receiver. A direct return or a throw is passed to cont at once. COROUTINE_SUSPENDED
            // means the block has already queued another call.
            if (undefinedResult() == current) {
                val outcome: Any?
                try {
                    outcome = block.invoke(this, receiver, cont)
                } catch (e: Throwable) {
                    cont.resumeWith(Result.failure(e))
                    continue
                }
                if (outcome !== COROUTINE_SUSPENDED) {
                    cont.resumeWith(Result.success(outcome))
                }
            } else {
                // A nested result is pending. It is cleared before resuming because the resumed
                // code may store a new one.
                result = undefinedResult()
                cont.resumeWith(current)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun <U, S> callWith(function: BlockHolder<U, S>, value: U): S {
        return suspendCoroutineUninterceptedOrReturn { cont ->
            val newBlock = function.block() as TriFunction<RestrictedCoroutine<*, *>, Any?, Continuation<Any?>, Any?>
            val currentBlock = block
            // For a different block, the caller's continuation is wrapped so that its block comes
            // back once the nested one finishes. For the same block, cont is resumed directly with
            // the value.
            if (newBlock !== currentBlock) {
                block = newBlock;
                completion = (cont as Continuation<Any?>).createContinuation(currentBlock)
            } else {
                completion = cont as Continuation<Any?>
            }
            receiver = value
            COROUTINE_SUSPENDED
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun suspendWithValue(value: T): R {
        return suspendCoroutineUninterceptedOrReturn { cont ->
            completion = cont as Continuation<Any?>;
            receiver = value
            COROUTINE_SUSPENDED
        }
    }

    /**
     * When resumed, puts back the caller's block and continuation and stores the result, so the
     * next loop pass resumes the caller.
     */
    private fun Continuation<Any?>.createContinuation(savedBlock: TriFunction<RestrictedCoroutine<*, *>, Any?, Continuation<Any?>, Any?>): Continuation<Any?> {
        return object : Continuation<Any?> {
            override val context: CoroutineContext
                get() = EmptyCoroutineContext

            override fun resumeWith(result: Result<Any?>) {
                block = savedBlock
                completion = this@createContinuation
                this@CoroutineBuilder.result = result
            }
        }
    }


}
