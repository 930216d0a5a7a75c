package com.talletia.sports.home.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dradaria.health.R;

/**
 * One tab of a health page: a pager of periods (the last page is the current period) under a label
 * that names the period shown.
 */
public abstract class BasePagerFragment extends Fragment {
    private TextView dateLabel;

    /**
     * The pager's adapter; initialItem is the page the pager opens on.
     */
    protected abstract PagerAdapter createAdapter(long initialItem);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.health_pager_frag, container, false);
        dateLabel = view.findViewById(R.id.date_label);
        ViewPager pager = view.findViewById(R.id.period_pager);
        PagerAdapter adapter = createAdapter(0);
        pager.setAdapter(adapter);
        pager.setCurrentItem(adapter.getCount() - 1);
        return view;
    }

    public void setDateLabel(String label) {
        if (dateLabel != null) {
            dateLabel.setText(label);
        }
    }
}
