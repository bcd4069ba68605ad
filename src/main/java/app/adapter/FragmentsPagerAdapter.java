package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;

import java.util.List;

/**
 * Pages are backed by a fixed list of fragments; the list is kept as passed, not copied.
 */
public class FragmentsPagerAdapter extends n_2 {
    private List fragments;

    public FragmentsPagerAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment t(int i) {
        // Throws if the list is null or the index is out of range.
        return (Fragment) fragments.get(i);
    }

    @Override
    public int d() {
        // A null list gives zero pages.
        if (fragments != null) {
            return fragments.size();
        } else {
            return 0;
        }
    }
}
