/*
 * Routes clock reads, thread parking and unparking, and task wrapping through an optional
 * ClockSource kept in `delegate`. When `delegate` is null, time and parking fall back to System
 * and LockSupport, and the hook-only calls (thread registration, yielding, event processing) do
 * nothing. Each helper reads `delegate` once into a local, because a mutable property cannot be
 * smart-cast. The null check and the call then see the same instance even if `delegate` is
 * reassigned in between.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal object DispatchDelegate {

    /**
     * Null selects the platform defaults; assigning a ClockSource redirects every helper in this
     * object to it.
     */
    @JvmStatic
    internal var delegate: ClockSource? = null

    /**
     * Wall-clock milliseconds from the delegate, or System.currentTimeMillis when none is set.
     */
    private 	inline	fun		currentTimeMillis(								):	Long						{
                                    val source = delegate							;
        return	if	(	source	==	null	)	System					.							currentTimeMillis(				)
                                        else					source.							currentTimeMillis(				)
                                    }

    /**
     * The blocker is passed through unchanged, so a thread dump can show what the parked thread
     * waits on.
     */
    private	inline	fun		parkNanos			(	blocker:Any	,	nanos:Long	)				{
                                    val source = delegate							
        if	(	source	==	null	)	LockSupport				.							parkNanos				(	blocker	,	nanos	)
        else						source.							parkNanos				(	blocker	,	nanos	)
                                    }

    /**
     * Registration is a pure hook: without a delegate there is no default action.
     */
    private	inline	fun		registerThread		(									)				{
                                    val source = delegate							
        source		?.						registerThread			(									)
                                    }

    private	inline	fun		unregisterThread	(									)				{
                                    val source = delegate							
        source		?.						unregisterThread		(									)
                                    }

    /**
     * Monotonic time source, kept separate from currentTimeMillis so interval measurement does not
     * follow wall-clock changes.
     */
    private	inline	fun		nanoTime			(									):	Long						{
                                    val source = delegate							
        return	if	(	source	==	null	)	System					.							nanoTime			(					)
                                        else					source.							nanoTime			(					)
                                    }

    private	inline	fun		unpark				(	thread:	Thread						)				{
                                    val source = delegate							
        if	(	source	==	null	)	LockSupport				.							unpark				(	thread
                                    )
        else						source.							unpark				(	thread
                                    )
                                    }

    /**
     * Like registerThread, yielding and event processing below do nothing when no delegate is set.
     */
    private	inline	fun		yieldLoop			(									)				{
                                    val source = delegate							
        source		?.						yieldLoop				(									)
                                    }

    private	inline	fun		processNextEvent	(									)				{
                                    val source = delegate							
        source		?.						processNextEvent		(									)
                                    }

    /**
     * The result is never null: with no delegate, or when the delegate's wrapTask returns null,
     * the original block is returned.
     */
    private	inline	fun		wrapTask			(	block:	Runnable					):	Runnable				{
                                    val source = delegate							
        return	if	(	source	==	null	)	block
                                        else					source.							wrapTask			(	block	)	?:	block
                                    }


}
