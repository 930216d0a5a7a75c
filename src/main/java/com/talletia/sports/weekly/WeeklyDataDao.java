package com.talletia.sports.weekly;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.SportsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * The weekly reports kept on the phone (files/weekly_data), keyed by their Monday's epoch day,
 * newest first; getAll() follows every change.
 */
public class WeeklyDataDao {
    private final File file = new File(SportsApplication.appContext.getFilesDir(), "weekly_data");
    private final TreeMap<Long, WeeklyData> weeks = new TreeMap<>((a, b) -> Long.compare(b, a));
    private final MutableLiveData<Map<Long, WeeklyData>> all = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    public WeeklyDataDao() {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                weeks.putAll((Map<Long, WeeklyData>) in.readObject());
            } catch (Exception e) {
                weeks.clear();
            }
        }
        all.postValue(new TreeMap<>(weeks));
    }

    public LiveData<Map<Long, WeeklyData>> getAll() {
        return all;
    }

    /**
     * The week that starts on the given epoch day, or null.
     */
    public synchronized WeeklyData getWeeklyData(long startTime) {
        return weeks.get(startTime);
    }

    public synchronized void saveWeeklyData(WeeklyData data) {
        weeks.put(data.startTime, data);
        store();
    }

    public synchronized void deleteWeeklyData(WeeklyData data) {
        if (weeks.remove(data.startTime) != null) {
            store();
        }
    }

    private void store() {
        File tmp = new File(file.getPath() + ".tmp");
        boolean written = false;
        try (FileOutputStream fos = new FileOutputStream(tmp);
             ObjectOutputStream out = new ObjectOutputStream(fos)) {
            out.writeObject(new java.util.HashMap<>(weeks));
            out.flush();
            fos.getFD().sync();
            written = true;
        } catch (Exception ignored) {
            // the weeks stay in memory
        }
        if (!written || !tmp.renameTo(file)) {
            // the previous file is kept; the weeks stay in memory
            tmp.delete();
        }
        all.postValue(new TreeMap<>(weeks));
    }
}
