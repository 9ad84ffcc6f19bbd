/*
 * Declares a collection in which each element carries an integer count. It adds count-based add,
 * remove and count methods and two setCount forms to Collection, plus an entrySet of CountEntry
 * pairs and an elementSet view. The annotations state nullness and return-value rules for callers
 * and static checkers.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.CompatibleWith;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface ElementCountCollection<E> extends Collection<E> {
    /**
     * Bulk form of add that takes an occurrence count and returns an int, where the single-element
     * add returns a boolean.
     */
    @CanIgnoreReturnValue
    int add(@ParametricNullness E element, int occurrences);

    /**
     * CompatibleWith lets Error Prone flag arguments whose type cannot be an E, while the
     * parameter type stays Object.
     */
    @CanIgnoreReturnValue
    int remove(@CheckForNull @CompatibleWith("E") Object element, int occurrences);

    Set<CountEntry<E>> entrySet();

    int count(@CheckForNull @CompatibleWith("E") Object element);

    @CanIgnoreReturnValue
    int setCount(@ParametricNullness E element, int count);

    /**
     * Overload taking an expected oldCount that reports its outcome as a boolean instead of a
     * count.
     */
    @CanIgnoreReturnValue
    boolean setCount(@ParametricNullness E element, int oldCount, int newCount);

    @Override Iterator<E> iterator();
    @Override int size();
    @Override boolean contains(@CheckForNull Object element);
    @Override boolean containsAll(Collection<?> elements);
    @CanIgnoreReturnValue @Override boolean add(@ParametricNullness E element);
    @CanIgnoreReturnValue @Override boolean remove(@CheckForNull Object element);
    @CanIgnoreReturnValue @Override boolean removeAll(Collection<?> collection);
    @CanIgnoreReturnValue @Override boolean retainAll(Collection<?> collection);
    @Override boolean equals(@CheckForNull Object object);
    @Override int hashCode();
    @Override String toString();

    Set<E> elementSet();

    /**
     * Pairs one element with its count, as seen through entrySet.
     */
    interface CountEntry<E> {
        @ParametricNullness E getElement();
        int getCount();
        @Override boolean equals(@CheckForNull Object object);
        @Override int hashCode();
        @Override String toString();
    }
}
