package filter;

import source.SourceType;

/**
 * Builds a filter for the given criteria.
 */
public interface FilterFactory {

    Filter create(SourceType criteria, boolean caseSensitive);
}
