package com.talletia.zdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.AbstractGTDataObserver;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.StandInWatch;
import com.talletia.zdm.module.watch.UpdateFilesManager;
import com.talletia.zdm.protocol.dm.mo.DevDetail;
import com.talletia.zdm.watch.UpdateInstall;
import com.talletia.zdm.zdmforapp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private CloudServer mServer;
    /** The watch's file-content acknowledgements (D102): their offsets. */
    private final List<Integer> mAcks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = CloudServer.start(0);
        // Points the app's cloud setting at this server before the watch connects, so HTTP calls
        // made during the test reach it.
        System.setProperty(CloudHosts.PROPERTY, mServer.url());
        WatchManager manager = WatchManager.get();
        manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, true);
        // Runs the connection that GattWatch posts to the main looper; without it the watch would
        // not be connected yet when the assertion runs.
        idle();
        assertTrue(manager.getCurWatch().isConnected());
        GTDeviceDataAdapter.getInstance().addGtDataObserver(new AbstractGTDataObserver() {
            @Override
            public void onChanged(String data) {
                if (data.startsWith("D102")) {
                    // Characters 14 to 22 hold the offset as four little-endian bytes in hex, and
                    // the pairs are reversed before parsing: F4000000 becomes 000000F4, which is
                    // 244.
                    mAcks.add(Integer.parseInt(data.substring(20, 22) + data.substring(18, 20)
                            + data.substring(16, 18) + data.substring(14, 16), 16));
                }
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (where the watch answers) while a worker thread waits for it. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 60 seconds, so a stalled transfer fails the assertions that
        // follow instead of hanging the test.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }

    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i * 7 cut to a byte: index 40 gives 280, stored as 24.
            data[i] = (byte) (i * 7);
        }
        return data;
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                // Entries named fonts get 30,000 bytes and every other entry gets 600, which fixes
                // the chunk counts asserted below.
                zip.write(bytes(name.startsWith("fonts") ? 30_000 : 600));
            }
        }
        return out.toByteArray();
    }

    /**
     * Follows first children down to a TextView. A first child that is neither a TextView nor a
     * ViewGroup throws ClassCastException, and an empty group ends in a NullPointerException.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return firstText(((ViewGroup) view).getChildAt(0));
    }

    @Test
    public void updateScreenSendsThePackageToTheWatch() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(mServer.url() + "/fota/" + StandInWatch.MODEL + "/update.zip")
                .put(RequestBody.create(zip("fonts.bin", "res01.bin"), MediaType.get("application/zip"))).build()).execute().close();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout root is the content view's first child: its child 0 is the status text and
        // child 1 is the view clicked to start the update.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView status = (TextView) root.getChildAt(0);
        idleUntil(() -> status.getText().length() > 0);
        assertEquals("Version " + StandInWatch.VERSION, status.getText().toString());

        root.getChildAt(1).performClick();
        idleUntil(() -> CmdTransmissionController.isFotaRunning());
        assertFalse(CmdTransmissionController.canSendCmd());
        idleUntil(() -> status.getText().toString().startsWith("Update"));
        assertEquals("Updated", status.getText().toString());
        assertEquals(UpdateInstall.STATUS_INSTALLED, UpdateInstall.getInstance(activity).getCurrentState());
        assertFalse(CmdTransmissionController.isFotaRunning());
        // the watch restarts into the new firmware
        assertFalse(GTDeviceDataAdapter.getInstance().isReady());

        // content goes in chunks of MTU - 3 bytes, each file from its start
        assertEquals(123 + 3, mAcks.size());
        // Chunks are 244 bytes. The fonts file of 30,000 bytes takes 123 chunks (122 full ones
        // plus 232 bytes), so its last ack, 30,000, sits at index 122. Res01 follows with acks
        // 244, 488 and 600 at indexes 123 to 125.
        assertEquals(244, (int) mAcks.get(0));
        assertEquals(30_000, (int) mAcks.get(122));
        assertEquals(600, (int) mAcks.get(125));
    }

    @Test
    public void packageFilesAreChosenByTheFilter() throws Exception {
        // The package is read from a file here, so the zip is first written to the app's cache
        // directory.
        File zip = new File(SportsApplication.sAppContext.getCacheDir(), "p.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(zip("fonts.bin", "res01.bin"));
        }
        UpdateFilesManager manager = new UpdateFilesManager();
        List<int[]> progress = new ArrayList<>();
        manager.setCallback((finish, total) -> progress.add(new int[]{finish, total}));
        int[] result = {-1};
        // transferFiles waits on answers that arrive on the main looper, so it runs on a worker
        // while this thread pumps the looper.
        Thread worker = new Thread(() -> result[0] = manager.transferFiles(SportsApplication.sAppContext, zip.getPath(), (byte) 0x08));
        worker.start();
        idleUntil(() -> !worker.isAlive());
        // RES01 (bit 0x08) alone: three chunks, the whole package counted as its size
        assertEquals(UpdateFilesManager.TRANSFER_STATUS_SUCCESS, result[0]);
        assertEquals(3, mAcks.size());
        // A total of 600 rather than 30,600 shows that the filtered-out fonts entry is not
        // counted.
        assertEquals(600, progress.get(progress.size() - 1)[1]);

        // a package without any file for the watch
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(zip("readme.txt"));
        }
        assertEquals(UpdateFilesManager.TRANSFER_STATUS_ZIP_ERR,
                new UpdateFilesManager().transferFiles(SportsApplication.sAppContext, zip.getPath(), (byte) 0));
    }

    @Test
    public void devDetailReadsTheVersionIntoABufferThatFits() throws Exception {
        WatchManager.get().getCurWatch().setVersionDetail("V1.2");
        DevDetail detail = new DevDetail();
        // A null buffer asks only for the length, which is 4 for V1.2.
        assertEquals(4, detail.read("SwV", 0, null));
        byte[] fits = new byte[8];
        assertEquals(0, detail.read("SwV", 0, fits));
        assertEquals("V1.2", new String(fits, 0, 4));
        // A buffer one byte short of the 4 needed gives -1.
        assertEquals(-1, detail.read("SwV", 0, new byte[3]));
        assertEquals(-1, detail.read("Mod", 0, null));
        // Clears the version on the shared current watch. This line is skipped if an assertion
        // above fails.
        WatchManager.get().getCurWatch().setVersionDetail("");
    }
}
