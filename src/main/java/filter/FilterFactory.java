/*
 * Builds a Filter from a data source and a case-sensitivity flag.
 */
package filter;

import com.bumptech.glide.load.DataSource;

public interface FilterFactory {

    Filter create(DataSource criteria, boolean caseSensitive);
}
