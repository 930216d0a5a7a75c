package m6;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.devices.Data.DeviceInfo;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.weekly.WeeklyDataDao;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in user whose watch data the app keeps (the id that the sport tables are keyed by).
 */
public class SportsDataManager {
    private static final SportsDataManager sInstance = new SportsDataManager();
    private final MutableLiveData<Drawable> mDeviceIcon = new MutableLiveData<>();
    private final MutableLiveData<String> mDeviceName = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mEvents = new MutableLiveData<>();
    private WeeklyDataDao weeklyDao;
    private final ExecutorService mUserExecutor = Executors.newSingleThreadExecutor();

    public static SportsDataManager getInstance() {
        return sInstance;
    }

    /**
     * The user id that the watch data is stored under ("USER_ID"), or null when nobody signed in.
     */
    public String getAccount() {
        return SharedPreferencesManager.getString("USER_ID");
    }

    public String getUserId() {
        return getAccount();
    }

    /** The bound watch's picture, shown on the record screens. */
    public MutableLiveData<Drawable> getDeviceIcon() {
        return mDeviceIcon;
    }

    /** The bound watch's name, shown on the record screens. */
    public MutableLiveData<String> getDeviceName() {
        return mDeviceName;
    }

    /**
     * The store of the watch data (steps, heart rate, sleep ...).
     */
    public WatchDataRepository getDataStore() {
        return WatchDataRepository.getInstance();
    }

    /**
     * The weekly reports kept on the phone.
     */
    public synchronized WeeklyDataDao getWeeklyDataDao() {
        if (weeklyDao == null) {
            weeklyDao = new WeeklyDataDao();
        }
        return weeklyDao;
    }

    /**
     * The signed-in user's name as the account knows it (its phone number); no value when nobody
     * signed in.
     */
    public LiveData<String> getUserName() {
        MutableLiveData<String> name = new MutableLiveData<>();
        String userId = getUserId();
        if (userId != null) {
            mUserExecutor.execute(() -> {
                UserData user = getDataStore().getUserDataFromId(userId);
                if (user != null) {
                    name.postValue(user.phone);
                }
            });
        }
        return name;
    }

    /**
     * The signed-in user's picture: the account keeps only the picture's web address, which is not
     * loaded, so it holds no value and the screens keep their own picture.
     */
    public LiveData<Drawable> getAvatar() {
        return new MutableLiveData<>();
    }

    /** The signed-in user's sport records, latest first. */
    public LiveData<List<SportRecord>> getSportRecords() {
        return SportsDatabase.getInstance().sportRecordDao().getAll(getUserId());
    }

    /** Set to true when a watch was bound from the sport tab. */
    public MutableLiveData<Boolean> getDeviceBoundEvent() {
        return mEvents;
    }

    /** The current watch. */
    public DeviceInfo getCurrentDevice() {
        return new DeviceInfo(WatchManager.get().getCurWatch());
    }
}
