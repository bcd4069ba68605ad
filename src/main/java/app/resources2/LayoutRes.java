/*
 * Maps the names the code uses to the generated R layout ids, one static field per row layout. The
 * fields are not final, so any of them can be reassigned at run time.
 */
package app.resources2;

import com.meizu.feedback.R;

/**
 * Layout ids that the code reads under these names.
 */
public abstract class LayoutRes {
    public static int bannerItem = R.layout.banner_item;
    public static int makerAcItem = R.layout.maker_ac_item;
    public static int rankItem = R.layout.rank_item;
    public static int knowledgeBaseItem = R.layout.knowledge_base_item;
    public static int knowledgeHeaderItem = R.layout.knowledge_header_item;
    public static int knowledgePlainItem = R.layout.knowledge_plain_item;
}
