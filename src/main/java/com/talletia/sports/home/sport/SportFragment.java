/*
 * Shows the sports home tab: a summary of all sport records, a football card, up to three recent
 * non-football record cards and a banner, or an add-device panel when no watch is bound. onAttach
 * reads the current device and gets an activity-scoped StatusListener. onViewCreated binds the
 * layout and starts the observers, and record lists from SportsDataManager flow through
 * updateSportData into bindRecordCards and bindRecordItem. refreshDeviceView switches between the
 * two panels on resume, when the tab is shown, on onRefreshRequested and on one account event. The
 * add-device panel is a ViewStub inflated once per view and cached in addDeviceGroup.
 */
package com.talletia.sports.home.sport;

import util.DateUtils;
import a8.DeviceUtils;
import a8.PreferenceStore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.dradaria.health.R;

import com.talletia.sports.home.BaseFragment;
import com.talletia.sports.home.MainActivity;
import com.talletia.sports.home.SportTabCallback;
import com.talletia.sports.home.health.FootballListActivity;
import com.talletia.sports.home.health.SportsRecordActivity;
import com.talletia.sports.home.health.step.SportRecordActivity;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.permission.PermissionUtils;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.widget.banner.BannerView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.talletia.sports.devices.Data.DeviceInfo;

import j7.StatusListener;

import l8.HealthManager;

import m6.SportsDataManager;

import p6.CardBinding;
import p6.SportsHomeBinding;

import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import y7.StatisticsAgent;

public class SportFragment extends BaseFragment implements SportTabCallback {
    /**
     * Obtained in onAttach from a ViewModelProvider scoped to the activity, so other fragments of
     * the same activity that ask for StatusListener get this same instance.
     */
    private StatusListener viewModel;
    /**
     * Read once in onAttach and passed to isDeviceBound; refreshing the panels does not read it
     * again.
     */
    private DeviceInfo device;
    /**
     * Holds the view inflated from the add_device_group stub. It is null until the first
     * showAddDeviceView on the current view, and onViewCreated resets it because a new view brings
     * a new stub.
     */
    private View addDeviceGroup;
    private SportsHomeBinding binding;
    private BannerView bannerView;
    /**
     * Set from the record lists; clicks on the football card or the sports card do nothing while
     * the matching flag is false.
     */
    private boolean hasFootballRecords = false;
    private boolean hasSportRecords = false;

    /**
     * Does nothing while the fragment is hidden. When shown, no bound watch leads to the
     * add-device panel and a bound one to the device view.
     */
    private void refreshDeviceView(boolean hidden) {
        if (!hidden) {
            FragmentActivity mainActivity = getActivity();
            // The action bar custom view is shown only when the host is MainActivity.
            if (mainActivity instanceof MainActivity) {
                Log.d("SportsFragment", "showActionbarCustomView(View.VISIBLE)--->");
                ((MainActivity) mainActivity).showActionbarCustomView(View.VISIBLE);
            }
            if (viewModel != null && !viewModel.isDeviceBound(device)) {
                Logs.log("SportsFragment", "showAddDeviceView()");
                viewModel.setDeviceVisible(getActivity(), false);
                // getView is null before onCreateView and after the view is destroyed, and then
                // the panel cannot be shown.
                View fragmentView = getView();
                if (fragmentView != null) {
                    showAddDeviceView(fragmentView);
                }
            } else {
                Logs.log("SportsFragment", "showDeviceView()");
                showDeviceView();
            }
        }
    }

    private void registerAccountDataEvent() {
        Logs.log("SportsFragment", "registerAcmeAccountDataEvent");
        // Observed with the fragment itself as owner, because this runs from onAttach before any
        // view exists.
        viewModel.getAccountEvents()
                .observe(this, eventHolder -> {
                    Logs.log("SportsFragment", "acmeAccountAuthEvent().onChanged --->");
                    // The loop leaves eventType as the last key in the holder. With an empty
                    // holder it stays -1 and nothing refreshes; only a last key of 1037 calls
                    // refreshDeviceView(false).
                    int eventType = -1;
                    for (int i = 0; i < eventHolder.size(); i++) {
                        eventType = eventHolder.keyAt(i);
                        eventHolder.get(eventType);
                    }
                    Logs.log("SportsFragment", " AccountAuthViewModelEvent type : " + eventType);
                    if (eventType == 1037) {
                        refreshDeviceView(false);
                    }
                });
    }

    private void bindRecordItem(CardBinding item, SportRecord record) {
        // A null record hides the card with INVISIBLE, so it keeps its layout space, unlike the
        // GONE used in bindRecordCards when there are no records at all.
        if (record != null) {
            item.getRoot().setVisibility(View.VISIBLE);
            item.setTitle(record.getTypeString());
            item.setDuration(DateUtils.formatDuration(record.mDuration));
            item.icon.setImageResource(DeviceUtils.getSportIconRes(record.mType));
            item.setDate(DateUtils.toDateTime(record.mEpochSecond).format(DateUtils.DATE_FORMAT));

            int distance = record.mDistance;
            int calories = record.mCalories;
            // Distances under 1000 show as the raw integer with distance_unit. From 1000 up they
            // are divided by 1000 and shown with two decimals in km, e.g. 1500 becomes "1.50".
            // With no positive distance, calories take the value slot and the extra view is
            // hidden.
            if (distance > 0) {
                if (distance < 1000) {
                    item.setValue(String.valueOf(distance));
                    item.setUnit(getResources().getString(R.string.distance_unit));
                } else {
                    item.setValue(String.format("%.2f", distance / 1000.0f));
                    item.setUnit(getResources().getString(R.string.km));
                }
                item.extraView.setVisibility(View.VISIBLE);
                item.setCalories(calories);
            } else {
                item.setValue(String.valueOf(calories));
                item.setUnit(getResources().getString(R.string.calorie_unit));
                item.extraView.setVisibility(View.GONE);
            }

            // The record is wrapped in SportsRecordData and passed under "sports_record" to
            // SportRecordActivity.
            item.getRoot().setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), SportRecordActivity.class);
                intent.putExtra("sports_record", new SportsRecordData(record));
                startActivity(intent);
            });
        } else {
            item.getRoot().setVisibility(View.INVISIBLE);
        }
    }

    private void showAddDeviceView(View fragmentView) {
        Logs.log("SportsFragment", "showAddDeviceView()");
        if (fragmentView != null) {
            viewModel.setDeviceVisible(getActivity(), false);
            // ViewStub.inflate can be used only once, so the inflated group is cached and later
            // calls only make it visible.
            if (addDeviceGroup == null) {
                ViewStub viewStub = fragmentView.findViewById(R.id.add_device_group);
                addDeviceGroup = viewStub.inflate();
                addDeviceGroup.findViewById(R.id.bind_device).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentActivity context = getActivity();
                        if (context == null)
                            return;
                        // In the abroad region the guide is shown instead of binding until the
                        // abroad_guide_setted preference is true.
                        if (DeviceUtils.isAbroadRegion() && !PreferenceStore.getBoolean("abroad_guide_setted", false)) {
                            PermissionUtils.showAbroadGuide(context);
                            return;
                        }
                        if (viewModel != null) {
                            viewModel.bindDevice(SportFragment.this);
                        }
                    }
                });
            }
            if (addDeviceGroup != null) {
                addDeviceGroup.setVisibility(View.VISIBLE);
                // The window background changes only while this fragment is the view model's top
                // fragment.
                if (viewModel.getTopFragment() instanceof SportFragment) {
                    getActivity().getWindow().getDecorView().setBackgroundResource(R.color.add_device_group_bg);
                }
            }
        }
    }

    /**
     * Hides the add-device panel if it was ever inflated and asks the view model to reload.
     */
    private void showDeviceView() {
        viewModel.setDeviceVisible(getActivity(), true);
        if (addDeviceGroup != null) {
            addDeviceGroup.setVisibility(View.GONE);
        }
        viewModel.refresh();
    }

    private void setClickListeners() {
        binding.footballCard.getRoot().setOnClickListener(view -> {
            if (hasFootballRecords) {
                startActivity(new Intent(getContext(), FootballListActivity.class));
            }
        });
        binding.sportsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSportRecords) {
                    // The click is recorded in StatisticsAgent only when tracking is enabled; the
                    // record list opens either way.
                    if (DeviceUtils.isTrackingEnabled()) {
                        StatisticsAgent.getInstance().recordEvent("sports_card_clicks", "frequency", "click");
                        StatisticsAgent.getInstance().endEvent("sports_card_clicks");
                    }
                    startActivity(new Intent(getContext(), SportsRecordActivity.class));
                }
            }
        });
    }

    private void updateBanner(List banners) {
        Logs.log("SportsFragment", "Banner data changed: " + banners);
        // setData receives the list as is, even when it is null or empty; visibility is chosen
        // separately afterwards.
        bannerView.setData(banners);
        if (banners == null || banners.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    private void updateSportData(List<SportRecord> records) {
        // Splits the records into football and other sports and sums calories and duration over
        // all of them; only the non-football records reach the cards.
        List<SportRecord> footballRecords = new ArrayList<>();
        List<SportRecord> sportRecords = new ArrayList<>();
        // Calories are reset to 0 and then accumulated through the summary's getter, so totals
        // from an earlier list don't carry over; e.g. records with 100 and 250 calories give 350.
        // The record count includes football records.
        binding.summary.setTotalCalories(0);
        binding.summary.setRecordCount(records.size());

        long totalDuration = 0L;
        for (SportRecord record : records) {
            binding.summary.setTotalCalories(binding.summary.getTotalCalories() + record.mCalories);
            totalDuration += record.mDuration;
            if (SportsRecordData.isFootballType(record.mType)) {
                footballRecords.add(record);
            } else {
                sportRecords.add(record);
            }
        }

        hasFootballRecords = footballRecords.size() > 0;
        // A total duration of 0 shows the long placeholder string instead of a formatted zero.
        if (totalDuration > 0L) {
            binding.summary.durationView.setText(DateUtils.formatDuration(totalDuration));
        } else {
            binding.summary.durationView.setText(getResources().getString(R.string.invalid_data_place_holder_long));
        }

        // The day count comes from HealthManager for today's date, not from these records.
        binding.footballCard.setDayCount((int) HealthManager.getInstance().getActiveDays(LocalDate.now()));
        binding.footballCard.setFootballCount(footballRecords.size());

        bindRecordCards(sportRecords);
        // Forces pending data-binding changes to be applied now rather than at the next scheduled
        // pass.
        binding.executePendingBindings();
    }

    private void bindRecordCards(List<SportRecord> sportRecords) {
        // The count is capped at 3, so with five records only the first three in list order reach
        // cardA to cardC. With none, the default branch hides all three cards with GONE and shows
        // addCard instead.
        int count = Math.min(sportRecords.size(), 3);
        switch (count) {
            case 1:
                bindRecordItem(binding.cardA, sportRecords.get(0));
                bindRecordItem(binding.cardB, null);
                bindRecordItem(binding.cardC, null);
                binding.addCard.getRoot().setVisibility(View.GONE);
                break;

            case 2:
                bindRecordItem(binding.cardA, sportRecords.get(0));
                bindRecordItem(binding.cardB, sportRecords.get(1));
                bindRecordItem(binding.cardC, null);
                binding.addCard.getRoot().setVisibility(View.GONE);
                break;

            case 3:
                bindRecordItem(binding.cardA, sportRecords.get(0));
                bindRecordItem(binding.cardB, sportRecords.get(1));
                bindRecordItem(binding.cardC, sportRecords.get(2));
                binding.addCard.getRoot().setVisibility(View.GONE);
                break;

            default:
                binding.cardA.getRoot().setVisibility(View.GONE);
                binding.cardB.getRoot().setVisibility(View.GONE);
                binding.cardC.getRoot().setVisibility(View.GONE);
                binding.addCard.getRoot().setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRefreshRequested() {
        // Rebuilds the panels the same way as when the tab is shown.
        refreshDeviceView(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view model receives activity results only when account support is enabled.
        if (DeviceUtils.isAccountEnabled()) {
            viewModel.handleActivityResult(requestCode, resultCode, data);
        }
        // A RESULT_OK for request 2001 posts TRUE on SportsDataManager's device-bound event;
        // postValue can be called from any thread.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            SportsDataManager.getInstance().getDeviceBoundEvent().postValue(Boolean.TRUE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // device and viewModel must be set before registerAccountDataEvent, which dereferences
        // viewModel.
        device = SportsDataManager.getInstance().getCurrentDevice();
        // NewInstanceFactory builds StatusListener through its no-argument constructor.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(StatusListener.class);
        registerAccountDataEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_sports_record;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logs.log("SportsFragment", "onHiddenChanged ---");
        super.onHiddenChanged(hidden);
        // Showing the tab refreshes the panels, while hiding it only passes the flag on to the
        // banner loop.
        refreshDeviceView(hidden);
        if (bannerView != null) {
            bannerView.onInfiniteLoopChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // bannerView stays null until onViewCreated has run.
        if (bannerView != null) {
            bannerView.onDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-checks whether the device is bound and reloads through the panel switch.
        refreshDeviceView(false);
        if (bannerView != null) {
            bannerView.onPageChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding must exist before observeViewModels and setClickListeners, which both read it.
        binding = SportsHomeBinding.bind(view);
        bannerView = binding.bannerView;
        // The new view has a fresh ViewStub, so any group inflated for an earlier view is dropped.
        addDeviceGroup = null;

        observeViewModels();
        setClickListeners();

        // Only the add-device panel is chosen here; the device panel is set up by
        // refreshDeviceView on resume.
        if (viewModel != null && !viewModel.isDeviceBound(device)) {
            showAddDeviceView(view);
        }
    }

    private void observeViewModels() {
        // An empty or null list clears hasSportRecords and resets the summary and cards.
        SportsDataManager.getInstance().getSportRecords().observe(getViewLifecycleOwner(), sportRecords -> {
            if (sportRecords != null && sportRecords.size() > 0) {
                hasSportRecords = true;
                updateSportData(sportRecords);
            } else {
                hasSportRecords = false;
                updateSportData(sportRecords != null ? sportRecords : new ArrayList<SportRecord>());
            }
        });
        // Banners use the view, not the fragment, as owner, so each view keeps a single
        // observer.
        viewModel.getBanners().observe(getViewLifecycleOwner(), banners -> updateBanner(banners));
        // Requests fresh data right after both observers are attached, so the results reach them.
        viewModel.refresh();
    }
}
