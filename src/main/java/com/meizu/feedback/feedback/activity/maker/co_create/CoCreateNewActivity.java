/*
 * Shows the co-create list on a plain BaseActivity and wires its own recycler view. onCreate
 * inflates the binding, finds the recycler inside contentLayout, and gives it a
 * LinearLayoutManager and a CoCreateAdapter. It then sets up the action bar and creates and starts
 * the presenter last, so the adapter exists before showList can fill it. Tapping an item opens
 * MakerRecordActivity for that item's make id.
 */
package com.meizu.feedback.feedback.activity.maker.co_create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meizu.feedback.feedback.activity.maker.data.CoCreateItemData;
import com.meizu.feedback.feedback.activity.maker.record.MakerRecordActivity;
import com.meizu.feedback.framework.base.activity.BaseActivity;

import app.file.ToolbarUtil;
import app.file.WindowStyleUtils;
import app.resources2.ColorRes;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import callback.ValueCallback;

import cocreate.CoCreateAdapter;
import cocreate.CoCreatePresenter;
import cocreate.CoCreateView;

import databinding.CoCreateBinding;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;

public class CoCreateNewActivity extends BaseActivity implements CoCreateView {

    private CoCreateBinding binding;
    private MzRecyclerView recyclerView;
    private CoCreateAdapter adapter;
    private CoCreatePresenter presenter;

    /**
     * Sends no extras, so the screen takes nothing from its caller.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CoCreateNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showList(ArrayList list) {
        if (adapter != null) {
            adapter.setData(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CoCreateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        recyclerView = binding.contentLayout.findViewById(ViewResourceIds.E4);
        // LinearLayoutManager lays the rows out vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        recyclerView.Z0();
        adapter =
            new CoCreateAdapter(getBaseContext(), StringResourceIds.X, null);

        adapter.setItemClickCallback(new ValueCallback<CoCreateItemData>() {
            @Override
            public void accept(CoCreateItemData data) {
                openRecord(data);
            }

            public void openRecord(CoCreateItemData data) {
                // A null item falls back to id 0 instead of throwing, so a tap on it still opens
                // the record screen as MakerRecordActivity.launch(activity, 0).
                int id = 0;
                if (data != null) {
                    id = data.getMakeId();
                }
                // The qualified this is needed because a plain this here refers to the anonymous
                // callback.
                MakerRecordActivity.launch(CoCreateNewActivity.this, id);
            }
        });
        recyclerView.setAdapter(adapter);
        setUpActionBar();
        this.showMenu = false;
        presenter = new CoCreatePresenter(this, this);
        presenter.init();
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.F(true);
            actionBar.I(true);
            actionBar.E(true);
            actionBar.X(StringRes.D0);
            ToolbarUtil.setupActionBar(this, actionBar, ColorRes.x);
        }
        // This sits outside the null check, so the status bar is styled even when there is no
        // action bar.
        WindowStyleUtils.applyStatusBarStyle(this);
    }
}
