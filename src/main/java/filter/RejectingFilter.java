/*
 * A filter that accepts nothing: matches returns false for every input, and the factory returns
 * one shared instance whatever criteria or case flag it is given.
 */
package filter;

import com.bumptech.glide.load.DataSource;

public class RejectingFilter implements Filter {
    static final RejectingFilter INSTANCE;
    private static final FilterFactory FACTORY;

    public static class RejectingFilterFactory implements FilterFactory {
        public Filter create(DataSource criteria, boolean caseSensitive) {
            return RejectingFilter.INSTANCE;
        }
    }

    static {
        // Built in the static block, so INSTANCE exists before any factory call.
        RejectingFilter rejectingFilter = new RejectingFilter();
        INSTANCE = rejectingFilter;
        FACTORY = new RejectingFilterFactory();
    }

    public static FilterFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean matches(Object column, FilterCriteria text) {
        return false;
    }
}
