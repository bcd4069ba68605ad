/*
 * Supplies a fixed list of fragments to a view pager, one page per element.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private List fragments;

    public FragmentsPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        // The reference is kept, not copied, so getItem sees later changes the caller makes to the
        // list.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        } else {
            return 0;
        }
    }
}
