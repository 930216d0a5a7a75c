/*
 * Coordinates a device session by combining a Connection, a CommandDispatcher, an EventDispatcher
 * and a sport data processor, and creates each feature manager on first request. Connection
 * callbacks go to an inner listener. Status 0 resets the dispatcher. Readiness first triggers a
 * query of the device's function table, and sometimes a second query for an extended table, before
 * onReady reaches outside listeners. Received packets go to response listeners tagged 0 and then
 * to the dispatcher; log packets go only to response listeners, tagged 1. Instances come from
 * Builder, which supplies a default scanner and BLE connection when none was set.
 */
package com.talbeto.sdk;

import android.content.Context;

import com.talbeto.sdk.bean.TGFunctions;
import com.talbeto.sdk.ble.BleConnection;
import com.talbeto.sdk.ble.DefaultScanner;
import com.talbeto.sdk.protocol.function.FunctionCommands;
import com.talbeto.sdk.task.CommandTask;
import com.talbeto.sdk.task.PacketCommand;
import com.talbeto.sdk.task.SyncPacketCommand;
import com.talbeto.sdk.utils.SdkLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TGBleClient implements Connection.OnPacketListener {
    /**
     * Device mode values accepted by newScanner and setDeviceMode; deviceMode starts at 0, which
     * equals DEVICE_DEFAULT.
     */
    public static final int DEVICE_DEFAULT = 0;
    public static final int DEVICE_SW2102 = 1;
    final Context context;
    final Connection connection;
    final CommandDispatcher dispatcher;
    final Scanner scanner;

    /**
     * Fans events out to the listeners registered through addEventListener and
     * removeEventListener.
     */
    private final EventDispatcher eventListener;
    private final SportDataProcessor sportDataManager;

    /**
     * Both listener lists stay null until the first add, so every notify loop checks for null
     * first; duplicates are rejected through contains, which uses equals.
     */
    private List<TGConnectionListener> connectionListeners;
    private List<TGResponseListener> responseListeners;
    /**
     * Each manager field is filled by its getter on first call and reused afterwards.
     */
    private TGDialManager dialManager;
    private TGAgpsManager agpsManager;
    private TGCommandManager commandManager;
    private TGCommandBuilder commandBuilder;
    private TGFileTransfer fileTransfer;
    private TGIotDeviceManager iotDeviceManager;
    private TGHealthDataManager healthDataManager;
    private TGOTAManager otaManager;
    private TGLogManager logManager;
    /**
     * Holds the device's function table; it stays null until the first function query succeeds,
     * and hasFunction reports false meanwhile.
     */
    private TGFunctions functions;
    /**
     * Makes connection.init run only once per client; if init returns false the flag stays false
     * and the next connect tries again.
     */
    private boolean isInit;
    private int deviceMode;
    private boolean enableKeepTrack = false;
    private boolean enableAutoReconnect;

    /**
     * Intercepts connection callbacks so the client can do its own work first; onReady is not
     * forwarded here but only after the function queries finish.
     */
    private final TGConnectionListener connectionListener = new TGConnectionListener() {

        @Override
        public void onConnectionStateChange(int status, String msg) {
            // The dispatcher is reset before listeners hear about status 0, so any listener
            // reacting to it sees the reset dispatcher.
            if (status == 0) {
                dispatcher.reset();
            }
            if (connectionListeners != null) {
                for (TGConnectionListener listener : connectionListeners) {
                    listener.onConnectionStateChange(status, msg);
                }
            }
        }

        @Override
        public void onError(int error) {
            SdkLogger.error("Failed to connect device: code=" + error);
            if (connectionListeners != null) {
                for (TGConnectionListener listener : connectionListeners) {
                    listener.onError(error);
                }
            }
        }

        @Override
        public void onReady(String version, String vendor) {
            initFunctions(version, vendor);
        }
    };

    private void initFunctions(String version, String vendor) {

        // The task sends through this client's dispatcher, and its callback runs when the device
        // answers or the command fails.
        CommandTask<TGFunctions> task = new CommandTask<>(
                this, FunctionCommands.getFunctions());
        task.execute(new TGCallback<TGFunctions>() {
            @Override
            public void onSuccess(TGFunctions result) {
                functions = result;
                // The sport processor learns about football support before any listener gets
                // onReady.
                sportDataManager.setSupportFootball(functions.isSupportFootball());
                // the device also reports an extended function table
                if (hasFunction(33686848)) {
                    initFunctionsEx(version, vendor);
                } else {
                    notifyReady(version, vendor);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure functions keeps its earlier value, which is null on a first
                // connection, yet readiness is still reported so the session does not stall.
                SdkLogger.error(e.getMessage());
                notifyReady(version, vendor);
            }
        });
    }

    private void initFunctionsEx(String version, String vendor) {

        CommandTask<byte[]> task = new CommandTask<>(
                this, FunctionCommands.getFunctionsEx());
        task.execute(new TGCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                // The extended bytes are merged into the same TGFunctions object that the first
                // query stored.
                functions.setDataEx(data);
                notifyReady(version, vendor);
            }

            @Override
            public void onFailure(Throwable e) {
                SdkLogger.error(e.getMessage());
                // The table then lacks extended data but is still usable for the base function
                // checks.
                notifyReady(version, vendor);
            }
        });

    }

    public static TGScanner newScanner(Context context, int deviceMode) {
        // Defaults to filtering enabled with a null filter value.
        return newScanner(context, deviceMode, true, null);
    }

    /**
     * Creates a Scanner with the specified options.
     *
     * @param context       An Android context.
     * @param deviceMode    TGBleClient#DEVICE_DEFAULT or TGBleClient#DEVICE_SW2102.
     * @param filterEnabled Whether the filter is enabled.
     * @param filter        The filter value.
     * @return A new scanner instance.
     */
    public static TGScanner newScanner(Context context, int deviceMode, boolean filterEnabled, String filter) {
        return new ScannerFactory.ScannerBuilder(context)
                .setFilterEnabled(filterEnabled)
                .setFilter(filter)
                .setDeviceType(deviceMode)
                .build();
    }


    /**
     * The connection callback is set here and again in connect, so state changes are routed
     * through connectionListener from construction onward.
     */
    public TGBleClient(Builder builder) {
        this.context = builder.context;
        this.connection = builder.connection;
        this.connection.setCallback(connectionListener);
        // The dispatcher, event dispatcher and sport processor each receive this client to reach
        // the connection and the other components.
        dispatcher = new CommandDispatcher(this);
        this.scanner = builder.scanner;
        this.eventListener = new EventDispatcher(this);
        this.sportDataManager = new SportDataProcessor(this);
        this.enableAutoReconnect = builder.autoReconnect;
    }

    /**
     * Every path through initFunctions and initFunctionsEx ends here exactly once, whether the
     * queries succeed or fail, so listeners get one onReady per readiness signal.
     */
    private void notifyReady(String version, String vendor) {

        SdkLogger.info("ready:name=" + version + ", address=" + vendor);
        final List<TGConnectionListener> listeners = this.connectionListeners;
        if (listeners != null) {
            for (TGConnectionListener listener : listeners) {
                listener.onReady(version, vendor);
            }
        }
    }

    public static void setLogListener(TGLogListener logListener) {
        SdkLogger.setLogListener(logListener);
    }


    /**
     * Adds the specified connection listener to receive connection callbacks.
     */
    public void addConnectionListener(TGConnectionListener listener) {
        if (connectionListeners == null) {
            connectionListeners = new ArrayList<>();
        }
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void addEventListener(TGEventListener listener) {
        this.eventListener.addListener(listener);
    }

    public void addResponseListener(TGResponseListener listener) {
        if (responseListeners == null) {
            responseListeners = new ArrayList<>();
        }
        if (!responseListeners.contains(listener)) {
            responseListeners.add(listener);
        }
    }

    /**
     * The command is dropped from the pending queue before cancel is called on it, so it cannot be
     * dispatched again while being cancelled.
     */
    public void cancelCommand(PacketCommand command) {
        dispatcher.removePending(command);
        dispatcher.cancel(command);
    }

    @Deprecated
    public void close() {
        SdkLogger.info("close");
        // Disconnect is only requested when a link exists; otherwise close just logs.
        if (isConnected()) {
            disconnect();
        }
    }

    public boolean connect(String address) {
        SdkLogger.info("connect, address=" + address);

        if (!isInit) {
            if (!connection.init()) {
                return false;
            }
            // The auto-reconnect setting from the builder is applied once, together with init.
            connection.setAutoReconnect(enableAutoReconnect);
            isInit = true;
        }

        // Callbacks are registered again on each connect, which puts this client back as the
        // receiver of the connection's callbacks if another one had been set.
        connection.setCallback(connectionListener);
        connection.setOnPacketListener(this);
        return connection.connect(address);
    }

    public void disconnect() {
        SdkLogger.info("disconnect");
        connection.disconnect();
    }

    public void enqueue(PacketCommand command) {
        // SyncPacketCommand instances go to the dispatcher's sync queue and all other commands go
        // to the normal queue.
        if (command instanceof SyncPacketCommand) {
            dispatcher.addSync(command);
        } else {
            dispatcher.add(command);
        }
    }

    public TGAgpsManager getAgpsManager() {
        if (agpsManager == null) {
            agpsManager = new AgpsManagerImpl(this);
        }
        return agpsManager;
    }

    public TGCommandBuilder getCommandBuilder() {
        if (commandBuilder == null) {
            commandBuilder = new CommandBuilderImpl(this);
        }
        return commandBuilder;
    }

    @Deprecated
    public TGCommandManager getCommandManager() {
        if (commandManager == null) {
            commandManager = new TGCommandManager(this);
        }
        return commandManager;
    }

    public Connection getConnection() {
        return connection;
    }

    public int getDeviceMode() {
        return deviceMode;
    }

    public TGDialManager getDialManager() {
        if (dialManager == null) {
            dialManager = new DialManagerImpl(this);
        }
        return dialManager;
    }

    public TGFileTransfer getFileTransfer() {
        if (fileTransfer == null) {
            fileTransfer = new FileTransfer(this);
        }
        return fileTransfer;
    }

    public TGHealthDataManager getHealthDataManager() {
        if (healthDataManager == null) {
            healthDataManager = new HealthDataManagerImpl(this);
        }
        return healthDataManager;
    }

    public TGIotDeviceManager getIotDeviceManager() {
        if (iotDeviceManager == null) {
            iotDeviceManager = new IotDeviceManagerImpl(this);
        }
        return iotDeviceManager;
    }

    public TGLogManager getLogManager() {
        if (logManager == null) {
            LogManagerImpl logManagerImpl = new LogManagerImpl(this);
            logManager = logManagerImpl;
            // The log manager also becomes a response listener, so it receives both normal packets
            // (tag 0) and log packets (tag 1).
            addResponseListener(logManagerImpl);
        }
        return logManager;
    }

    public TGOTAManager getOtaManager() {
        if (otaManager == null) {
            otaManager = new OtaManagerImpl(this);
        }
        return otaManager;
    }

    @Deprecated
    public Scanner getScanner() {
        return scanner;
    }

    public TGSportDataManager getSportDataManager() {
        return sportDataManager;
    }

    public List<Integer> getSupportLanguageList() {
        // Requires a completed function query, because functions is assigned only in the query's
        // success callback; the same holds for getSupportMessageList.
        return functions.getSupportLanguageList();
    }

    public List<Integer> getSupportMessageList() {
        return functions.getSupportMessageList();
    }

    public boolean hasFunction(int function) {
        // A call before readiness only logs a warning, and the method then returns false instead
        // of failing.
        if (functions == null) {
            SdkLogger.warn("Call after onReady");
        }
        return functions != null && functions.hasFunction(function);
    }


    public boolean isConnected() {
        return connection.isConnected();
    }


    public boolean isEnableKeepTrack() {
        return enableKeepTrack;
    }

    public boolean isReconnecting() {
        return connection.isReconnecting();
    }

    /**
     * Create a new file transfer every time.
     */
    TGFileTransfer newFileTransfer() {
        // Unlike getFileTransfer, which caches one instance, this returns a fresh transfer on each
        // call.
        return new FileTransfer(this);
    }

    @Override
    public void onLogPacket(byte[] data) {
        if (responseListeners != null) {
            for (TGResponseListener listener : responseListeners) {
                // Tag 1 marks log-channel packets; onRecvPacket uses tag 0 for ordinary responses.
                listener.onResponse(data, 1);
            }
        }
    }

    @Override
    public final void onRecvPacket(byte[] data) {
        // Response listeners see the raw packet before the dispatcher matches it to a pending
        // command.
        if (responseListeners != null) {
            for (TGResponseListener listener : responseListeners) {
                listener.onResponse(data, 0);
            }
        }
        dispatcher.onPacketReceived(data);
    }

    @Override
    public void onSendPacket(byte[] packet, boolean needResponse) {
        // Tells the dispatcher that a packet went out and whether a reply is expected, so it can
        // track the outstanding command.
        dispatcher.onPacketSent(packet, needResponse);
    }

    public void release() {
        SdkLogger.info("release");
        connection.release();
    }


    /**
     * Removes the specified connection listener
     */
    public void removeConnectionListener(TGConnectionListener listener) {
        if (this.connectionListeners != null) {
            this.connectionListeners.remove(listener);
        }
    }

    public void removeEventListener(TGEventListener listener) {
        this.eventListener.removeListener(listener);
    }

    public void removeResponseListener(TGResponseListener listener) {
        if (responseListeners != null) {
            responseListeners.remove(listener);
        }
    }

    public void setDeviceMode(@TGDeviceMode int mode) {
        deviceMode = mode;
    }

    public void setEnableKeepTrack(boolean enableKeepTrack) {
        this.enableKeepTrack = enableKeepTrack;
    }

    void setSyncingFile(boolean syncing) {
        // Package-private hook that lets file transfer code switch the dispatcher's syncing mode
        // on or off.
        dispatcher.setSyncing(syncing);
    }

    public static final class Builder {
        private final Context context;
        private Scanner scanner;
        private Connection connection;
        private boolean autoReconnect = false;

        public Builder(Context context) {
            // Only the application context is kept, so the client does not hold on to the caller's
            // Activity.
            this.context = context.getApplicationContext();
        }


        /**
         * Builds a new client instance.
         */
        public TGBleClient build() {
            // A missing scanner or connection is filled with the BLE defaults before the client is
            // built.
            if (scanner == null) {
                //the default scanner
                scanner = new DefaultScanner();
            }
            if (connection == null) {
                //the default connection.
                connection = new BleConnection(context);
            }
            return new TGBleClient(this);
        }

        public Builder disableAutoReconnect() {
            this.autoReconnect = false;
            return this;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TGDeviceMode {
    }
}
