/*
 * Chooses a channel implementation from the requested capacity and overflow policy. The hidden
 * single-argument overload keeps older binaries linking and forwards to the full factory with
 * default arguments. The special capacities 0, -1, -2 and Int.MAX_VALUE select rendezvous,
 * conflated, buffered and unlimited behaviour; any other value becomes an array buffer of that
 * size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package unnamed

import kotlin.DeprecationLevel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.RendezvousChannel

@Deprecated(level = DeprecationLevel.HIDDEN, message = "Since 1.4.0, binary compatibility with earlier versions")
public fun <E> Channel(capacity: Int = 0): Channel<E> = Channel(capacity)

/**
 * Factory function for [RendezvousChannel], [ArrayChannel], [ConflatedChannel], or [LinkedListChannel] implementations.
 */
public fun <E> Channel(
	capacity: Int = 0,
	onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
	onUndeliveredElement: ((E) -> Unit)? = null
): Channel<E> =
	when (capacity) {
		0 -> { // rendezvous
			// A rendezvous channel has no buffer to drop from, so a non-suspending policy gets a
			// one-slot buffer instead.
			if (onBufferOverflow == BufferOverflow.SUSPEND)
				RendezvousChannel(onUndeliveredElement)
			else
				ArrayChannel(1, onBufferOverflow, onUndeliveredElement) // buffered channel of one element
		}
		-1 -> { // conflated
			// A conflated channel already keeps only the latest element, so any other policy
			// conflicts, and require throws IllegalArgumentException.
			require(onBufferOverflow == BufferOverflow.SUSPEND) {
				"CONFLATED capacity cannot be used with non-default onBufferOverflow"
			}
			ConflatedChannel(onUndeliveredElement)
		}
		Int.MAX_VALUE -> LinkedListChannel(onUndeliveredElement) // unlimited: ignores onBufferOverflow
		-2 -> ArrayChannel( // buffered: uses default capacity with SUSPEND
			if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.CHANNEL_DEFAULT_CAPACITY else 1,
			onBufferOverflow, onUndeliveredElement
		)
		else -> {
			// One slot with DROP_OLDEST behaves like conflation, so Channel(1, DROP_OLDEST)
			// returns a ConflatedChannel.
			if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST)
				ConflatedChannel(onUndeliveredElement)
			else
				ArrayChannel(capacity, onBufferOverflow, onUndeliveredElement)
		}
	}
