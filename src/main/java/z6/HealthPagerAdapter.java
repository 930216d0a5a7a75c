/*
 * Serves a list of fragments supplied by the caller to a ViewPager by position, with the page
 * count equal to the list's size.
 */
package z6;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments (day, week, month, year ...) in list order.
 */
public class HealthPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public HealthPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the page on screen reaches RESUMED; the others stay STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
