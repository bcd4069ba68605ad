/*
 * Shows a titled dialog holding a list of menu entries and reports the tapped entry to a listener.
 * onCreate sets the layout, sizes the window and then builds the title and list; onStart sizes the
 * window again each time the dialog is shown. The items and listener are set from outside, and
 * list rows are bound from HelpLessMenuInfo entries.
 */
package com.meizu.feedback.framework.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meizu.feedback.feedback.entity.HelpLessMenuInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import app.resources2.DimenRes;
import res.LayoutRes;
import app.resources2.ViewResourceIds;
import app.adapter.TypedListAdapter;
import app.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HelplessAlertDialog extends AlertDialog {
    private final Context context;
    /**
     * Entries must be HelpLessMenuInfo objects, because rows are bound by casting each one to that
     * type.
     */
    private List menuItems = new ArrayList<>();
    private OnMenuItemSelectedListener listener;
    private String title;
    private TextView titleView;
    private int selectedIndex = 0;

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(Object menuInfo);
    }

    public HelplessAlertDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
    }

    private void initTitle() {
        titleView = findViewById(ViewResourceIds.dialog_title);
        // A null or empty title hides the title view completely.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    private void initList() {
        initTitle();

        final ListView listView = findViewById(ViewResourceIds.dialog_list);

        final MzListViewProxy proxy = new MzListViewProxy(listView, context);
        proxy.setItemPadding(FeedbackCommonUtils.dpToPx(context, 16f), FeedbackCommonUtils.dpToPx(context, 16f));
        proxy.apply();


        // The adapter keeps the list it is given here, while clicks read the field at click time,
        // so setMenuItems belongs before the dialog is first shown.
        ListAdapter adapter = new TypedListAdapter(context, LayoutRes.helpless_dialog_item, menuItems) {
            @Override
            protected void bindView(ViewHolder holder, Object cell) {
                bindMenuItem(holder, (HelpLessMenuInfo)cell);
            }

            protected void bindMenuItem(ViewHolder holder, HelpLessMenuInfo info) {
                holder.setText2(ViewResourceIds.menu_text, info.getMenuText());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int index, final long id) {
                if (listener != null) {
                    // The tapped position indexes menuItems directly, so the adapter's list and
                    // the field must hold the same entries.
                    listener.onMenuItemSelected(menuItems.get(index));
                } else {
                    FeedbackCommonUtils.logInfo("HelplessAlertDialog", "Error listener is null,do you setListener?");
                }
            }
        });
    }

    private void updateWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = (int) (context.getResources().getDimension(DimenRes.helpless_dialog_width));
        // The width comes from a dimension resource and the height wraps the content.
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FeedbackCommonUtils.logInfo("HelplessAlertDialog", "dismiss");
    }

    @Override
    public void hide() {
        FeedbackCommonUtils.logInfo("HelplessAlertDialog", "hide");
        super.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initList, because initList looks up views in it.
        setContentView(LayoutRes.helpless_dialog);
        updateWindow();
        initList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateWindow();
    }

    /**
     * Stores the given list itself rather than a copy.
     */
    public void setMenuItems(List items) {
        menuItems = items;
    }

    public void setListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
    }
}
