package com.borland.util;

import java.util.Collection;

/**
 * Utility class for classes that implement {@code java.util.Collection}.
 */
public class CollectionUtil {

    /**
     * Adds all elements from the given collections to the destination collection.
     * <p>
     * Different from the {@link java.util.Collection#addAll(Collection)} method, this one avoids having to create a
     * temporary collection object to store other collections together.
     *
     * @param <E> The element type of the collections.
     * @param <T> The collection type handled in this method. Must extend {@code java.util.Collection}.
     * @param destinationCollection the destination collection whose elements will be added, must not be null.
     * @param collections array of collections whose elements will be added to destination collection. May be empty.
     * @return the destinationCollection
     * @throws NullPointerException if destinationCollection is null.
     */
    public static <E, T extends Collection<E>> T addAll(T destinationCollection, T... collections) {
        // With no collections passed, the loop does nothing and the destination comes back
        // unchanged. A null entry in the array makes Collection.addAll throw NullPointerException.
        for (T collection : collections) {
            destinationCollection.addAll(collection);
        }

        // The same instance is returned, so calls can be chained.
        return destinationCollection;
    }

    /** Hide the utility class constructor. */
    private CollectionUtil() {

    }
}
