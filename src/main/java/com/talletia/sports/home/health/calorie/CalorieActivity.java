/*
 * Shows calorie history as four pages in a pager, one CalorieFragment each for day, week, month
 * and year, and lets four text buttons switch between them. onCreate builds the fragment list,
 * hands it to HealthPagerAdapter, wires the buttons to onClick and starts on the day page. onClick
 * maps each button to a fixed page index and marks only that button selected, so the list order in
 * onCreate and the indices in onClick must stay in step.
 */
package com.talletia.sports.home.health.calorie;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dradaria.health.R;

import com.talletia.sports.home.health.BaseHealthActivity;
import com.talletia.sports.home.health.ViewType;
import com.talletia.sports.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import z6.HealthPagerAdapter;

public class CalorieActivity extends BaseHealthActivity implements View.OnClickListener{
    private HealthPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private MyViewPager viewPager;
    private TextView dayButton;
    private TextView weekButton;
    private TextView monthButton;
    private TextView yearButton;

    @Override
    public void onClick(View view) {
        // Each case sets the page index and the selection flags of all four buttons, so exactly
        // one button is selected after any of them is clicked; other ids fall to default and
        // change nothing.
        switch(view.getId()){
        case R.id.day_button:
            viewPager.setCurrentItem(0);
            dayButton.setSelected(true);
            weekButton.setSelected(false);
            monthButton.setSelected(false);
            yearButton.setSelected(false);
            break;

        case R.id.week_button:
            viewPager.setCurrentItem(1);
            dayButton.setSelected(false);
            weekButton.setSelected(true);
            monthButton.setSelected(false);
            yearButton.setSelected(false);
            break;

        case R.id.month_button:
            viewPager.setCurrentItem(2);
            dayButton.setSelected(false);
            weekButton.setSelected(false);
            monthButton.setSelected(true);
            yearButton.setSelected(false);
            break;

        case R.id.year_button:
            viewPager.setCurrentItem(3);
            dayButton.setSelected(false);
            weekButton.setSelected(false);
            monthButton.setSelected(false);
            yearButton.setSelected(true);
            break;

        default:
            break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_health_activity_layout);
        if (getWindow() != null) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActionBar().setBackgroundDrawable(null);
        }

        // Order here defines the page indices, day 0, week 1, month 2 and year 3, which the cases
        // in onClick rely on.
        fragments = new ArrayList<>();
        fragments.add(new CalorieFragment().setViewType(ViewType.DAY));
        fragments.add(new CalorieFragment().setViewType(ViewType.WEEK));
        fragments.add(new CalorieFragment().setViewType(ViewType.MONTH));
        fragments.add(new CalorieFragment().setViewType(ViewType.YEAR));

        pagerAdapter = new HealthPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = findViewById(R.id.main_health_viewpager);
        dayButton = findViewById(R.id.day_button);
        weekButton = findViewById(R.id.week_button);
        monthButton = findViewById(R.id.month_button);
        yearButton = findViewById(R.id.year_button);

        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);

        // The pager is put in no-scroll mode, and the page shown is driven from onClick through
        // setCurrentItem.
        viewPager.setNoScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // The start state matches the day case of onClick; the other three buttons keep their
        // default unselected state.
        viewPager.setCurrentItem(0);
        dayButton.setSelected(true);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState){
    }
}
