/*
 * Iterator that drains its queue: each step removes the head, so iterating empties the queue and
 * sees elements added before the end is reached.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ElementTypesAreNonnullByDefault;

import java.util.Queue;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class QueueIterator<T> extends AbstractIterator<T> {

  private final Queue<T> queue;

  public QueueIterator(Queue<T> queue) {
    this.queue = NullChecks.checkNotNull(queue);
  }

  @Override
  @CheckForNull
  public T computeNext() {
    // Once the queue is found empty, endOfData ends the iteration; AbstractIterator then reports
    // no more elements even if the queue is refilled later.
    if (queue.isEmpty()) {
      return endOfData();
    }
    return queue.remove();
  }
}
