package j7;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.devices.Data.DeviceInfo;
import com.talletia.sports.home.viewmodel.MainViewModel;
import com.talletia.sports.iot.request.data.FetchBannerListBody;
import com.talletia.sports.iot.request.fetched.data.BannerResponse;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.widget.banner.BannerData;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import viewmodel.DialMarketApi;

/**
 * The home tabs' view model as the sport tab and the bind row use it: the bound watch, the
 * account events, the bind action and the sport banners.
 */
public class StatusListener extends MainViewModel {
    private final MutableLiveData<List<BannerData>> mBanners = new MutableLiveData<>();
    private WeakReference<FragmentActivity> mActivity = new WeakReference<>(null);

    /** True when a watch is bound (and the device is known). */
    public boolean isDeviceBound(DeviceInfo device) {
        return device != null && !WatchManager.get().noBindWatchInSp();
    }

    public void setDeviceVisible(Activity activity, boolean visible) {
        if (activity instanceof FragmentActivity) {
            mActivity = new WeakReference<>((FragmentActivity) activity);
        }
        setActionBarVisibility(activity, visible);
    }

    /** Account events by type (1037: signed in, redraw). */
    public LiveData<SparseArray<Object>> getAccountEvents() {
        return getLoginSuccessRefreshDeviceFragmentEvent();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /** Opens the watch scan screen from the fragment; its result comes back as request 2001. */
    public void bindDevice(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(),
                com.dradaria.scale.ui.DeviceListActivity.class), 2001);
    }

    /** The shown fragment of the activity last passed to setDeviceVisible. */
    public Fragment getTopFragment() {
        FragmentActivity activity = mActivity.get();
        if (activity == null) {
            return null;
        }
        Fragment top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                top = fragment;
            }
        }
        return top;
    }

    public LiveData<List<BannerData>> getBanners() {
        return mBanners;
    }

    /** Loads the sport banners from the server. */
    public void refresh() {
        FetchBannerListBody body = new FetchBannerListBody(FetchBannerListBody.BANNER_TYPE_SPORT,
                DialMarketApi.PRODUCT_ID);
        DialMarketApi.Companion.enqueue(DialMarketApi.Companion.create().fetchBannerList(
                DialMarketApi.Companion.header(body), DialMarketApi.Companion.json(body)),
                BannerResponse.class, response -> {
                    mBanners.postValue(response.getBannerList());
                    return Unit.INSTANCE;
                });
    }
}
