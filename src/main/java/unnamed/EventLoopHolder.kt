package unnamed

object EventLoopHolder {
	
	/**
	 * The event loop of the current thread.
	 */
	private val eventLoop = ThreadLocal<EventLoop?>()
	
	/**
	 * Returns the event loop of the current thread.
	 *
	 * @return the event loop or null.
	 */
	fun getEventLoopOrNull(): EventLoop? {
		return eventLoop.get()
	}
	
	/**
	 * Sets the event loop of the current thread.
	 *
	 * @param eventLoop The new eventLoop to set.
	 */
	fun setEventLoop(eventLoop: EventLoop) {
		this.eventLoop.set(eventLoop)
	}
	
	/**
	 * Clears the event loop of the current thread.
	 */
	fun clearEventLoop() {
		this.eventLoop.set(null)
	}
	
	/**
	 * Returns the event loop of the current thread, creating and storing one if none is set.
	 *
	 * @return the event loop. This method cannot return null.
	 */
	fun getEventLoop(): EventLoop {
		return eventLoop.let {
			var loop = it.get()
			if (loop == null) {
				loop = createEventLoop()
				it.set(loop)
			}
			loop
		}
	}
	
}
