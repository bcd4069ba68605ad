package multiitem;

/**
 * An item of a list with several row layouts (app.adapter.multi.BaseMultiItemAdapter): its type
 * picks the layout.
 */
public interface ChatAdapter {
    int getItemType();
}
