/*
 * Chat message search screen whose header, set as the action bar's custom view, holds the search
 * field. Every text change sends the whole current text to SearchViewModel. The result LiveData
 * drives the list adapter. Tapping a result returns its search_id and timestamp_id to the caller
 * through setResult and finishes. Touches on the list call the search input's i(false) without
 * consuming the touch. onDestroy detaches the observer and the transition listener.
 */
package com.meizu.feedback.chatbot.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.holder.SearchResultAdapter;

import feedback.ui.binding.RecyclerScrollBinding;

import chat.AnimRes;
import chat.ColorRes;
import chat.IdRes;
import chat.LayoutIds;

import com.meizu.common.widget.ImageFontCompatView;
import com.meizu.common.widget.SearchEditText;
import com.meizu.feedback.utils.FeedbackLogUtils;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import navigation.ActivityNavigator;

import app.file.ToolbarUtil;

import chat.viewmodel.SearchViewModel;

public class ChatSearchActivity extends AppCompatActivity implements Transition.TransitionListener  {
    /**
     * The header's back view; it is hidden just before the back press runs.
     */
    private View root;
    private String TAG = ChatSearchActivity.class.getSimpleName();
    private RecyclerScrollBinding binding;
    private View header;
    private SearchViewModel viewModel;
    private SearchResultAdapter adapter;
    /**
     * Kept as a field so the same observer instance can be removed in onDestroy.
     */
    private Observer<List> resultObserver = this::onSearchResult;

    /**
     * Called at the end of onCreate; the ViewModel comes from ViewModelProvider, so it is scoped
     * to this activity and survives configuration changes.
     */
    private void initRecyclerView() {
        com.meizu.common.scrollbarview.f_2.d(binding.recyclerView, binding.scrollBar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(new ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setDrawSelectorOnTop(true);
        binding.recyclerView.setOnItemClickListener(this::onItemClick);
        // Both the root and the list route touches to hideKeyboardOnTouch, which returns false, so
        // scrolling and item clicks still receive the events.
        binding.getRoot().setOnTouchListener(this::onRecyclerTouch);
        binding.recyclerView.setOnTouchListener(this::onListTouch);
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        viewModel.getResultLiveData().observe(this, resultObserver);
    }

    /**
     * The two ids of the tapped result are handed back to the caller, and the screen closes.
     */
    private void onItemClick(RecyclerView adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("search_id", adapter.getItem(position).getSearchId());
        intent.putExtra("timestamp_id", adapter.getItem(position).getTimestampId());
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        return hideKeyboardOnTouch(v, event);
    }

    private boolean onListTouch(View v, MotionEvent event) {
        return hideKeyboardOnTouch(v, event);
    }

    /**
     * Replaces the adapter's items with each new result list, including an empty one.
     */
    private void onSearchResult(List commonMessages) {
        FeedbackLogUtils.logDebugWithTag(TAG, "commonMessages size: " + commonMessages.size());
        adapter.setItems(commonMessages);
    }

    /**
     * Consumes only the IME search action, after calling i(false) on the input; every other action
     * returns false and falls through.
     */
    private static boolean onSearchAction(SearchEditText searchInput, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchInput.i(false);
            return true;
        }
        return false;
    }

    private static void clearSearchText(SearchEditText searchInput, View v) {
        searchInput.setText("");
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Looks up the input in the header on each touch and always returns false, leaving the touch
     * unconsumed.
     */
    boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        SearchEditText searchInput = header.findViewById(IdRes.searchInput);
        searchInput.i(false);
        return false;
    }

    @Override
    public void onBackPressed() {
        // The back view is hidden and the action bar background reset before the exit runs.
        root.setVisibility(View.INVISIBLE);
        getSupportActionBar().A(new ColorDrawable(getColor(ColorRes.actionBarBackground)));
        super.onBackPressed();
    }

    /**
     * Kept so this activity can be removed as its listener in onDestroy; it may be null, hence the
     * check there.
     */
    private Transition transition = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerScrollBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Inflated without a parent because it is attached as the action bar's custom view below.
        header = getLayoutInflater().inflate(LayoutIds.searchActionBar, null, false);
        ActionBar actionBar = getSupportActionBar();
        actionBar.E(false);
        actionBar.F(true);
        actionBar.I(false);
        actionBar.C(header);
        ToolbarUtil.setupActionBar(this, actionBar, ColorRes.actionBarBackground);
        transition = ActivityNavigator.setupEnterTransition(this, this);
        getWindow().setWindowAnimations(AnimRes.windowAnimation);
        root = header.findViewById(IdRes.searchBack);
        ImageView searchClear = header.findViewById(IdRes.searchClear);
        SearchEditText searchInput = header.findViewById(IdRes.searchInput);
        ImageFontCompatView backIcon = header.findViewById(IdRes.searchIcon);
        // In the header, the search icon is hidden and the clear button is shown.
        backIcon.setVisibility(View.GONE);
        searchClear.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextUtils.isEmpty(searchInput.getText());
                // Runs on every keystroke with the full text, including the empty text left after
                // clearing.
                viewModel.search(ChatSearchActivity.this, searchInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(searchInput, v, actionId, event));
        searchClear.setOnClickListener(v -> clearSearchText(searchInput, v));
        root.setOnClickListener(this::onBackClick);

        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps any options menu from being shown on this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same observer instance that was registered, so removal matches.
        viewModel.getResultLiveData().removeObserver(resultObserver);
        binding = null;
        if (transition != null) {
            transition.removeListener(this);
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
        // Sets the action bar background as soon as the enter transition begins.
        getSupportActionBar().A(new ColorDrawable(getColor(ColorRes.actionBarBackground)));
    }

    @Override
    public void onTransitionEnd(Transition transition) {

    }

    @Override
    public void onTransitionCancel(Transition transition) {

    }

    @Override
    public void onTransitionPause(Transition transition) {

    }

    @Override
    public void onTransitionResume(Transition transition) {

    }
}
