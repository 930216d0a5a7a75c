package m6;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.utils.SharedPreferencesManager;

/**
 * The signed-in user whose watch data the app keeps (the id that the sport tables are keyed by).
 */
public class SportsDataManager {
    private static final SportsDataManager sInstance = new SportsDataManager();
    private final MutableLiveData<Drawable> mDeviceIcon = new MutableLiveData<>();
    private final MutableLiveData<String> mDeviceName = new MutableLiveData<>();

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
}
