/*
 * Lists a tutorial's sections as a numbered table of contents in a popup and returns the index of
 * the row the user taps. The relations, the current page and the title arrive as intent extras
 * from TutorialDetailActivity.openCategory. The adapter numbers the rows from one and highlights
 * the current page. A tap finishes with RESULT_OK and the row index under "CUR_PAGE", which the
 * detail activity uses to move its pager.
 */
package com.meizu.feedback.tutorial.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ColorRes;
import app.resources2.StringResourceIds;
import app.resources2.ViewResourceIds;

import com.meizu.feedback.tutorial.bean.TutorialSectionRelation;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.LitePopupActivity;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

public class TutorialCategoryActivity extends LitePopupActivity {

    private MzRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(StringResourceIds.activity_tutorial_category);
        recyclerView = findViewById(ViewResourceIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOverScrollEnable(false);

        // Uses the detail screen's lock-screen setting, so this popup can also appear over the
        // lock screen.
        if (getIntent().getBooleanExtra("SHOW_WHEN_LOCK", false)) {
            setShowWhenLocked(true);
        }
        List relations = getIntent().getParcelableArrayListExtra("RELATIONS");
        // Defaults to 0, so the first row is highlighted when no page is passed.
        int currentPage = getIntent().getIntExtra("CUR_PAGE", 0);
        String name = getIntent().getStringExtra("current_page_name");
        // Without a name, the action bar keeps its default title.
        if (name != null) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.Y(name);
            }
        }
        CategoryAdapter adapter = new CategoryAdapter(relations, currentPage);
        recyclerView.setAdapter(adapter);
        // The row index equals the pager index because both come from the same list in the same
        // order.
        recyclerView.setOnItemClickListener(this::onItemClicked);
    }

    private void onItemClicked(RecyclerView parent, View view, int position, long id) {
        finishWithPage(position);
    }

    /**
     * 关闭页面，并返回当前的 index
     */
    private void finishWithPage(int position) {
        // Leaving without a tap finishes with the default RESULT_CANCELED and no data, which the
        // detail activity ignores.
        Intent data = new Intent();
        data.putExtra("CUR_PAGE", position);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Builds one text row per relation. The highlighted index is fixed when the adapter is
     * created.
     */
    static class CategoryAdapter extends RecyclerView.Adapter {

        private List relations;
        private int currentPage;

        public CategoryAdapter(List relations, int currentPage) {
            this.relations = relations;
            this.currentPage = currentPage;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View section = LayoutInflater.from(parent.getContext()).inflate(StringResourceIds.item_tutorial_category, parent, false);
            return new ItemViewHolder(section);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            bindItem(itemViewHolder, position);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            // The row text is the one-based number, the "、" separator and the title; for example,
            // position 2 with title "Wi-Fi" shows "3、Wi-Fi".
            String title = (position + 1) + ("、") + ((TutorialSectionRelation) this.relations.get(position)).getTitle();
            holder.titleView.setText(title);
            // Only the current row is recolored; other rows get back the layout's own colors, so a
            // recycled holder does not keep the highlight.
            if (position == this.currentPage) {
                holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(), ColorRes.selected_text));
            } else {
                holder.titleView.setTextColor(holder.defaultTextColors);
            }
        }

        @Override
        public int getItemCount() {
            return relations.size();
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;
            /**
             * The colors are taken from the inflated layout in the holder's constructor, before
             * bindItem can apply a highlight.
             */
            final ColorStateList defaultTextColors;

            public ItemViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(ViewResourceIds.title);
                this.defaultTextColors = this.titleView.getTextColors();
            }
        }
    }
}
