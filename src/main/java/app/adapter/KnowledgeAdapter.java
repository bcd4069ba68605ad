/*
 * Shows a knowledge list of mixed rows. Each item's own item type drives both the layout chosen in
 * onCreateViewHolder and the fields filled in bindKnowledgeItem. Type 0 is a header, types 1
 * through 5 share one item layout with a title and subtitle, and type 6 uses a plain layout with
 * nothing bound. immersiveItemType reports where a row sits in the list, or the item's own
 * embedded type when immersive mode is off.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.feedback.feedback.entity.knowledge.CatalogueItem;
import com.meizu.feedback.feedback.entity.knowledge.DocumentItem;
import com.meizu.feedback.feedback.entity.knowledge.FAQItem;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeBaseItem;
import com.meizu.feedback.feedback.entity.knowledge.KnowledgeHeaderItem;
import com.meizu.feedback.feedback.entity.knowledge.SectionItem;
import com.meizu.feedback.feedback.entity.knowledge.TutorialItem;

import app.resources2.LayoutRes;
import app.resources2.ViewResourceIds;

import holder.ViewHolder;

import java.util.List;

public class KnowledgeAdapter extends BaseItemAdapter {
    /**
     * Defaults to true, so immersiveItemType answers by position until setImmersive(false) is
     * called.
     */
    private boolean immersive = true;

    public KnowledgeAdapter(Context context, int layoutId, List items) {
        super(context, layoutId, items);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                View knowledgeBaseItemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.knowledgeBaseItem, parent, false);
                holder = new ViewHolder(knowledgeBaseItemView);
                break;
            case 0:
                View knowledgeHeaderItemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.knowledgeHeaderItem, parent, false);
                holder = new ViewHolder(knowledgeHeaderItemView);
                break;
            case 6:
                View knowledgePlainItemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.knowledgePlainItem, parent, false);
                holder = new ViewHolder(knowledgePlainItemView);
                break;
            // Unknown types are logged and still get the standard item layout, so a holder is
            // always returned.
            default:
                Log.e(TAG, "Invalid view type");
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.knowledgeBaseItem, parent, false);
                holder = new ViewHolder(defaultView);
                break;
        }
        return holder;
    }


    protected void bindKnowledgeItem(ViewHolder holder, KnowledgeBaseItem item) {
        // The switch key is read from the item, and each case casts to the matching subclass, so
        // an item whose type does not fit its class throws ClassCastException.
        int viewType = item.getItemType();
        switch (viewType) {
            case 1:
                DocumentItem documentItem = (DocumentItem) item;
                holder.setText(ViewResourceIds.knowledgeItemTitle, documentItem.getDocument().getTitle());
                // Only tutorials (type 4) fill the subtitle; the other item types hide it with
                // GONE so it takes no space.
                holder.setVisibility(ViewResourceIds.knowledgeItemSubtitle, View.GONE);
                break;
            case 4:
                TutorialItem tutorialItem = (TutorialItem) item;
                holder.setText(ViewResourceIds.knowledgeItemTitle, tutorialItem.getTutorial().getTitle());
                holder.setText(ViewResourceIds.knowledgeItemSubtitle, tutorialItem.getTutorial().getSubTitle());
                break;
            case 5:
                CatalogueItem catalogueItem = (CatalogueItem) item;
                holder.setText(ViewResourceIds.knowledgeItemTitle, catalogueItem.getCatalogue().getTitle());
                holder.setVisibility(ViewResourceIds.knowledgeItemSubtitle, View.GONE);
                break;
            case 3:
                SectionItem sectionItem = (SectionItem) item;
                holder.setText(ViewResourceIds.knowledgeItemTitle, sectionItem.getSection().getTitle());
                holder.setVisibility(ViewResourceIds.knowledgeItemSubtitle, View.GONE);
                break;
            case 2:
                FAQItem faqItem = (FAQItem) item;
                holder.setText(ViewResourceIds.knowledgeItemTitle, faqItem.getFaq().getQuestion());
                holder.setVisibility(ViewResourceIds.knowledgeItemSubtitle, View.GONE);
                break;
            case 0:
                KnowledgeHeaderItem knowledgeHeaderItem = (KnowledgeHeaderItem) item;
                holder.setText(ViewResourceIds.knowledgeHeaderTitle, knowledgeHeaderItem.getHeaderTitle());
                break;
            // Type 6 rows have nothing to bind.
            case 6:
                break;
            default:
                Log.e(TAG, "Invalid view type");
                break;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // An index outside the data list is logged and answered with -1, which onCreateViewHolder
        // treats as unknown and gives the standard item layout.
        if (position >= 0 && position < mData.size()) {
            KnowledgeBaseItem item = (KnowledgeBaseItem) mData.get(position);
            return item.getItemType();
        }
        Log.e(TAG, "Invalid position");

        return -1;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        bindKnowledgeItem(holder, (KnowledgeBaseItem) item);
    }

    @Override
    public int immersiveItemType(int position) {
        // With immersive on, the result depends only on position and list size: a single row gives
        // 3, the first row 0, the last 2 and any other 1. For five rows, positions 0 to 4 give 0,
        // 1, 1, 1, 2.
        if (immersive) {
            if (mData.size() == 1) {
                return 3;
            } else if (position == 0) {
                return 0;
            } else if (position == (mData.size() - 1)) {
                return 2;
            } else {
                return 1;
            }
        }
        // With immersive off, the item's own embeddedType is returned, so position must be a valid
        // index.
        Log.d(TAG, "immersiveItemType.position: " + position + " mData.get.embeddedType" + ((KnowledgeBaseItem) mData.get(position)).embeddedType);
        return ((KnowledgeBaseItem) mData.get(position)).embeddedType;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }
}
