/*
 * Serializes device commands on the main looper. Every entry point posts its work to one Handler,
 * so the two queues, current and syncing are only touched on the main thread and need no locks.
 * next() takes the head of syncQueue, or else the head of the normal queue when syncing is off,
 * makes it current, sends it and arms the timeout. A reply that the current command claims cancels
 * that timeout and either starts the next command or sends the command's next packet. Timeout,
 * cancellation and write failure end the current command through finishCurrent, which also starts
 * the next one.
 */
package com.talbeto.sdk;

import android.os.Handler;
import android.os.Looper;

import com.talbeto.sdk.task.PacketCommand;
import com.talbeto.sdk.task.SyncPacketCommand;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

/**
 * Runs one command at a time on the main thread: the sync queue first, the normal queue only while
 * no file sync holds it. A reply goes to the running command; a command without a reply in its
 * timeout fails.
 */
class CommandDispatcher {
    private final TGBleClient client;
    /**
     * Bound to the main looper, so posted blocks run one by one, in posting order, on a single
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<PacketCommand> queue = new ArrayDeque<>();
    private final ArrayDeque<PacketCommand> syncQueue = new ArrayDeque<>();
    /**
     * The command awaiting a reply, or null when idle; at most one command is in flight at a time.
     */
    private PacketCommand current;
    /**
     * True while a file transfer holds the link; next() then leaves the normal queue waiting but
     * still serves syncQueue.
     */
    private boolean syncing;

    /**
     * A single shared Runnable, so removeCallbacks can cancel the pending timeout of whichever
     * command is current.
     */
    private final Runnable timeoutTask = () -> finishCurrent(new TimeoutException("no reply"));

    CommandDispatcher(TGBleClient client) {
        this.client = client;
    }

    void add(PacketCommand command) {
        handler.post(() -> {
            queue.add(command);
            next();
        });
    }

    void addSync(PacketCommand command) {
        handler.post(() -> {
            syncQueue.add(command);
            next();
        });
    }

    /**
     * Routes by runtime type: SyncPacketCommand instances go to the queue that is still served
     * while syncing.
     */
    void dispatch(PacketCommand command) {
        if (command instanceof SyncPacketCommand) {
            addSync(command);
        } else {
            add(command);
        }
    }

    /**
     * Only drops a command that is still waiting; a command that is already current keeps running.
     */
    void removePending(PacketCommand command) {
        handler.post(() -> {
            queue.remove(command);
            syncQueue.remove(command);
        });
    }

    /**
     * The running command is ended through finishCurrent, which clears its timeout and starts the
     * next command; any other command is only failed, and current is left alone.
     */
    void cancel(PacketCommand command) {
        handler.post(() -> {
            if (current == command) {
                finishCurrent(new CancellationException());
            } else {
                command.fail(new CancellationException());
            }
        });
    }

    /**
     * The link is gone: the running and the waiting commands fail.
     */
    void reset() {
        handler.post(() -> {
            IOException e = new IOException("disconnected");
            PacketCommand c;
            // Fails sync commands first, then normal ones, then the running one. next() is not
            // called here, so nothing new starts until a later add or setSyncing.
            while ((c = syncQueue.poll()) != null) {
                c.fail(e);
            }
            while ((c = queue.poll()) != null) {
                c.fail(e);
            }
            if (current != null) {
                // Clears the armed timeout so it cannot later fail a command that starts after the
                // link returns.
                handler.removeCallbacks(timeoutTask);
                c = current;
                current = null;
                c.fail(e);
            }
            // Drops the sync hold so the normal queue is not left blocked after a lost link.
            syncing = false;
        });
    }

    void setSyncing(boolean syncing) {
        handler.post(() -> {
            this.syncing = syncing;
            next();
        });
    }

    void onPacketReceived(byte[] packet) {
        // Copied before posting, so later changes by the caller to packet do not reach the posted
        // block.
        final byte[] copy = packet.clone();
        handler.post(() -> {
            // Packets the current command does not claim (onReply returns false) are ignored and
            // its timeout keeps running. A claimed packet either finishes the command, which
            // starts the next, or makes the command send its next packet with a fresh timeout.
            if (current != null && current.onReply(copy)) {
                handler.removeCallbacks(timeoutTask);
                if (current.isFinished()) {
                    current = null;
                    next();
                } else {
                    sendCurrent();
                }
            }
        });
    }

    void onPacketSent(byte[] packet, boolean success) {
        final byte[] copy = packet.clone();
        handler.post(() -> {
            // Only a failed write of the packet the current command last sent ends it;
            // Arrays.equals compares content, so a failure for an older packet is ignored, and
            // successful writes change nothing.
            if (!success && current != null && Arrays.equals(copy, current.currentPacket())) {
                finishCurrent(new IOException("write failed"));
            }
        });
    }

    /**
     * current is cleared before fail runs, so next() finds the dispatcher idle and can start the
     * next command.
     */
    private void finishCurrent(Throwable e) {
        handler.removeCallbacks(timeoutTask);
        PacketCommand c = current;
        current = null;
        if (c != null) {
            c.fail(e);
        }
        next();
    }

    /**
     * The sync queue always comes first: with one sync and one normal command waiting, the sync
     * one is sent first even when syncing is false.
     */
    private void next() {
        if (current != null) {
            return;
        }
        PacketCommand c = syncQueue.poll();
        if (c == null && !syncing) {
            c = queue.poll();
        }
        if (c == null) {
            return;
        }
        current = c;
        sendCurrent();
    }

    private void sendCurrent() {
        // A disconnected client, or send() returning false, fails the command at once. Because
        // finishCurrent calls next(), which calls back here, every waiting command is failed in
        // turn while disconnected. The timeout is armed only after a successful send.
        if (!client.isConnected() || !current.send()) {
            finishCurrent(new IOException("not connected"));
            return;
        }
        handler.postDelayed(timeoutTask, current.getTimeout());
    }
}
