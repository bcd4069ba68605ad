/*
 * Shows the co-create list on top of BaseRecyclerActivity. onCreate attaches the inflated binding
 * before it creates a CoCreatePresenter, passing this activity as both arguments, and starts it.
 * Lists arrive through showList, which fills the adapter built by createAdapter and drops the data
 * while no adapter exists yet. createPresenter returns a separate list presenter whose refresh
 * passes a MakerRepository to setupData.
 */
package com.meizu.feedback.feedback.activity.maker.co_create;

import android.os.Bundle;
import android.util.Log;

import com.meizu.feedback.framework.base.activity.BaseRecyclerActivity;

import recycler.BaseRecyclerAdapter;

import app.file.ToolbarUtil;
import app.resources2.StringRes;
import app.resources2.StringResourceIds;

import chat.ColorRes;

import cocreate.CoCreateAdapter;
import cocreate.CoCreatePresenter;
import cocreate.CoCreateView;

import databinding.CoCreateBinding;

import feedback.maker.net.MakerRepository;

import flyme.support.v7.app.ActionBar;

import presenter.BaseListPresenter;

import java.util.ArrayList;

public class CoCreateActivity extends BaseRecyclerActivity implements CoCreateView {

    private CoCreateBinding binding;
    private CoCreatePresenter presenter;
    /**
     * Set only by createAdapter and null until that runs, which is why showList checks it.
     */
    private CoCreateAdapter adapter;
    private ActionBar actionBar;
    private BaseListPresenter listController;

    private void initContentViews(){

    }

    @Override
    public void showList(ArrayList list) {
        if(adapter!=null){
            adapter.setData(list);
        }
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        Log.e("TagLayout", "createAdapter: " );
        // Each call builds a new adapter and replaces the field, so showList writes to the adapter
        // returned most recently.
        adapter = new CoCreateAdapter(getBaseContext(), StringResourceIds.X,null);
        return adapter;
    }

    @Override
    public BaseListPresenter createPresenter() {
        // One repository is made per createPresenter call and captured by the anonymous presenter
        // below, so every refresh reuses that same instance.
        final MakerRepository repository = new MakerRepository();
        listController =
            new BaseListPresenter(this, this, getIntent().getExtras()){

                @Override
                public void init() {

                }

                @Override
                public void onRefresh() {
                    setupData(repository);
                }
            };
        return listController;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void onInitFinished() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CoCreateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initContentViews();
        presenter = new CoCreatePresenter(this,this);
        presenter.init();
    }

    @Override
    public void showBackNavigation() {
        // Kept in the field; when there is no support action bar, the whole block is skipped.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.F(true);
            actionBar.I(true);
            actionBar.E(true);
            actionBar.Y(getString(StringRes.D0));
            ToolbarUtil.setupActionBar(this, actionBar, ColorRes.f);
        }
    }


}
