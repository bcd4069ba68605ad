// Stand-in for the maker's UI library ActionBar: androidx's ActionBar handing every call on to
// the activity's real bar, under the short names the app calls, plus the tab collapse button
// and the popup panel it opens below the bar.
package flyme.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import flyme.support.v7.widget.MzActionBarTabContainer;
import flyme.support.v7.widget.TabCollapseButton;

public class ActionBar extends androidx.appcompat.app.ActionBar {
    final androidx.appcompat.app.ActionBar bar;
    private MzActionBarTabContainer tabContainer;
    private View popupContent;
    private CharSequence popupTitle;
    private c_2 popupListener;
    private PopupWindow popup;
    private Integer titleColor;

    public ActionBar(androidx.appcompat.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Listener of a tab under its plain name. */
    public interface TabListener {
        void s0(Tab tab, FragmentTransaction ft);

        void M(Tab tab, FragmentTransaction ft);

        void m0(Tab tab, FragmentTransaction ft);
    }

    /** The same listener under its short name, called with the short-named tab. */
    public interface g_2 extends TabListener {
        void s0(f_2 tab, FragmentTransaction ft);

        void M(f_2 tab, FragmentTransaction ft);

        void m0(f_2 tab, FragmentTransaction ft);

        default void s0(Tab tab, FragmentTransaction ft) {
            s0((f_2) tab, ft);
        }

        default void M(Tab tab, FragmentTransaction ft) {
            M((f_2) tab, ft);
        }

        default void m0(Tab tab, FragmentTransaction ft) {
            m0((f_2) tab, ft);
        }
    }

    /** Listener of the popup panel below the bar. */
    public interface c_2 {
        /** The panel is shown. */
        void d();

        /** The panel is closed. */
        void e();

        /** The panel's closing is over and the bar is back in its normal state. */
        void k0();

        /** The panel starts closing. */
        void t();
    }

    /** A tab: a real bar tab with the library's listener. */
    public static class Tab {
        final androidx.appcompat.app.ActionBar.Tab real;

        Tab(androidx.appcompat.app.ActionBar.Tab real) {
            this.real = real;
            real.setTag(this);
        }

        public f_2 q(final TabListener listener) {
            real.setTabListener(new androidx.appcompat.app.ActionBar.TabListener() {
                @Override
                public void onTabSelected(androidx.appcompat.app.ActionBar.Tab t, FragmentTransaction ft) {
                    listener.s0(Tab.this, ft);
                }

                @Override
                public void onTabUnselected(androidx.appcompat.app.ActionBar.Tab t, FragmentTransaction ft) {
                    listener.M(Tab.this, ft);
                }

                @Override
                public void onTabReselected(androidx.appcompat.app.ActionBar.Tab t, FragmentTransaction ft) {
                    listener.m0(Tab.this, ft);
                }
            });
            return (f_2) this;
        }

        public f_2 r(CharSequence text) {
            real.setText(text);
            return (f_2) this;
        }

        public f_2 n(View view) {
            real.setCustomView(view);
            return (f_2) this;
        }

        public int h() {
            return real.getPosition();
        }
    }

    /** The tab under its short name; every tab the bar makes is one. */
    public static class f_2 extends Tab {
        f_2(androidx.appcompat.app.ActionBar.Tab real) {
            super(real);
        }
    }

    /** The bar's title, for its colour and background. */
    public class TitleView {
        public void g(Drawable background) {
            bar.setBackgroundDrawable(background);
        }

        public void B(int color) {
            titleColor = color;
            // The current title is set again so that the colour is applied; the recolouring only
            // reaches the bar's title through this stub's setTitle.
            setTitle(bar.getTitle());
        }
    }

    public f_2 u() {
        return new f_2(bar.newTab());
    }

    public void g(Tab tab) {
        bar.addTab(tab.real);
    }

    public void h(Tab tab, boolean selected) {
        bar.addTab(tab.real, selected);
    }

    public void y() {
        bar.removeAllTabs();
    }

    public void z(Tab tab) {
        bar.selectTab(tab == null ? null : tab.real);
    }

    public f_2 n(int index) {
        androidx.appcompat.app.ActionBar.Tab t = bar.getTabAt(index);
        // The short-named tab is found through the tag that the Tab constructor sets. A tab added
        // through the plain addTab, and never made by u(), carries no such tag, so the cast here
        // cannot give one.
        return t == null ? null : (f_2) t.getTag();
    }

    public int o() {
        return bar.getTabCount();
    }

    /** The real bar moves its tab indicator itself when a tab is selected. */
    public void W(int position, float offset, int scrollState) {
    }

    public void A(Drawable background) {
        bar.setBackgroundDrawable(background);
    }

    public void C(View view) {
        bar.setCustomView(view);
    }

    public void E(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void F(boolean enabled) {
        bar.setDisplayShowCustomEnabled(enabled);
    }

    public void H(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void I(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }

    public void K(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    public void M(int mode) {
        bar.setNavigationMode(mode);
    }

    public void U(Drawable background) {
        bar.setStackedBackgroundDrawable(background);
    }

    public void X(int resId) {
        setTitle(resId);
    }

    public void Y(CharSequence title) {
        setTitle(title);
    }

    public void b0() {
        bar.show();
    }

    public void r() {
        bar.hide();
    }

    public TitleView q() {
        return new TitleView();
    }

    /** The tab bar's end part that holds the collapse button. */
    public MzActionBarTabContainer k() {
        if (tabContainer == null) {
            tabContainer = new MzActionBarTabContainer(getThemedContext());
        }
        return tabContainer;
    }

    /** Shows the collapse button's container in the bar. */
    public void N(boolean shown) {
        if (shown) {
            bar.setCustomView(k());
        }
        bar.setDisplayShowCustomEnabled(shown);
    }

    public void Q(boolean enabled) {
        k().getCollapseButton().setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void P(Drawable drawable) {
        k().setCollapseButtonDrawable(drawable);
    }

    public void O(final TabCollapseButton.b_2 listener) {
        final TabCollapseButton button = k().getCollapseButton();
        button.setOnClickListener(v -> listener.a(button));
    }

    public void V(Drawable background) {
        k().setBackground(background);
    }

    public void S(View content) {
        popupContent = content;
    }

    public void R(CharSequence title) {
        popupTitle = title;
    }

    public void J(c_2 listener) {
        popupListener = listener;
    }

    /** Opens the popup panel below the bar. */
    public void c0() {
        // Nothing opens until S() has given content, and a second call while the panel shows does
        // nothing.
        if (popupContent == null || (popup != null && popup.isShowing())) {
            return;
        }
        Context context = getThemedContext();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        if (popupTitle != null) {
            TextView title = new TextView(context);
            title.setText(popupTitle);
            panel.addView(title);
        }
        // The content view is moved out of any earlier panel first, since a view can belong to
        // only one parent.
        if (popupContent.getParent() != null) {
            ((android.view.ViewGroup) popupContent.getParent()).removeView(popupContent);
        }
        panel.addView(popupContent);
        popup = new PopupWindow(panel, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // In this stub, closing runs t(), e() and k0() straight after one another, with no closing
        // animation between them.
        popup.setOnDismissListener(() -> {
            if (popupListener != null) {
                popupListener.t();
                popupListener.e();
                popupListener.k0();
            }
        });
        View anchor = k();
        // When the container is not attached to a window, the panel is never shown. The button is
        // still uncollapsed and d() is still called, so the listener hears of a panel that is not
        // on screen.
        if (anchor.getWindowToken() != null) {
            popup.showAsDropDown(anchor);
        }
        k().getCollapseButton().setCollapsed(false);
        if (popupListener != null) {
            popupListener.d();
        }
    }

    /** Closes the popup panel. */
    public void s() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else if (popup != null && popupListener != null) {
            popupListener.t();
            popupListener.e();
            popupListener.k0();
        }
        popup = null;
        if (tabContainer != null) {
            tabContainer.getCollapseButton().setCollapsed(true);
        }
    }

    // androidx's ActionBar, handed on to the real bar.

    @Override
    public void setCustomView(View view) {
        bar.setCustomView(view);
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    @Override
    public void setCustomView(int resId) {
        bar.setCustomView(resId);
    }

    @Override
    public void setIcon(int resId) {
        bar.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        bar.setIcon(icon);
    }

    @Override
    public void setLogo(int resId) {
        bar.setLogo(resId);
    }

    @Override
    public void setLogo(Drawable logo) {
        bar.setLogo(logo);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
        bar.setListNavigationCallbacks(adapter, callback);
    }

    @Override
    public void setSelectedNavigationItem(int position) {
        bar.setSelectedNavigationItem(position);
    }

    @Override
    public int getSelectedNavigationIndex() {
        return bar.getSelectedNavigationIndex();
    }

    @Override
    public int getNavigationItemCount() {
        return bar.getNavigationItemCount();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleColor != null && title != null) {
            // toString() drops any spans the title already had, so only the stored colour remains
            // on it.
            SpannableString colored = new SpannableString(title.toString());
            colored.setSpan(new ForegroundColorSpan(titleColor), 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title = colored;
        }
        bar.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getThemedContext().getText(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        bar.setSubtitle(resId);
    }

    @Override
    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    @Override
    public void setDisplayOptions(int options, int mask) {
        bar.setDisplayOptions(options, mask);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    @Override
    public void setBackgroundDrawable(Drawable d) {
        bar.setBackgroundDrawable(d);
    }

    @Override
    public void setHomeAsUpIndicator(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    @Override
    public void setStackedBackgroundDrawable(Drawable d) {
        bar.setStackedBackgroundDrawable(d);
    }

    @Override
    public View getCustomView() {
        return bar.getCustomView();
    }

    @Override
    public CharSequence getTitle() {
        return bar.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return bar.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return bar.getNavigationMode();
    }

    @Override
    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    @Override
    public int getDisplayOptions() {
        return bar.getDisplayOptions();
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab newTab() {
        return bar.newTab();
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab tab) {
        bar.addTab(tab);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab tab, boolean setSelected) {
        bar.addTab(tab, setSelected);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab tab, int position) {
        bar.addTab(tab, position);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab tab, int position, boolean setSelected) {
        bar.addTab(tab, position, setSelected);
    }

    @Override
    public void removeTab(androidx.appcompat.app.ActionBar.Tab tab) {
        bar.removeTab(tab);
    }

    @Override
    public void removeTabAt(int position) {
        bar.removeTabAt(position);
    }

    @Override
    public void removeAllTabs() {
        bar.removeAllTabs();
    }

    @Override
    public void selectTab(androidx.appcompat.app.ActionBar.Tab tab) {
        bar.selectTab(tab);
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab getSelectedTab() {
        return bar.getSelectedTab();
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab getTabAt(int index) {
        return bar.getTabAt(index);
    }

    @Override
    public int getTabCount() {
        return bar.getTabCount();
    }

    @Override
    public int getHeight() {
        return bar.getHeight();
    }

    @Override
    public void show() {
        bar.show();
    }

    @Override
    public void hide() {
        bar.hide();
    }

    @Override
    public boolean isShowing() {
        return bar.isShowing();
    }

    @Override
    public Context getThemedContext() {
        return bar.getThemedContext();
    }

    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        bar.addOnMenuVisibilityListener(listener);
    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        bar.removeOnMenuVisibilityListener(listener);
    }
}
