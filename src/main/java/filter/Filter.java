package filter;

/**
 * Decides whether a single object passes a filter.
 */
public interface Filter {

    /**
     * Marker type for filter criteria; it declares no members.
     */
    interface FilterCriteria {

    }

    /**
     * Determines if the specified object satisfies a specified criteria.
     *
     * @param object   The object to compare.
     * @param criteria The criteria describing how the object should be filtered.
     * @return {@code true} if the object satisfies the criteria; otherwise {@code false}.
     */
    boolean matches(Object object, FilterCriteria criteria);
}
