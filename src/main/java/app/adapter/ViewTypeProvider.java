package app.adapter;

/**
 * Lets a list adapter pick a view type and layout for each item.
 */
public interface ViewTypeProvider {

    int getViewType(int position, Object item);

    int getViewTypeCount();

    int getLayoutId(int position, Object item);
}
