/*
 * Receives push SDK callbacks, but only a click leads to an action. A click starts
 * DeepLinkDelegate with the message's content, id and type and the marker from=push. The command,
 * register, topic and received-message callbacks only write a log line.
 */
package com.talletia.sports.deeplink;

import android.content.Context;
import android.content.Intent;

import com.talletia.sports.utils.Logs;

import java.util.List;

import pushcallback.PushEventListener;
import pushmodel.CommandResult;
import pushmodel.PushMessage;

/**
 * The app's push listener: a clicked push message opens its deep link (the message content)
 * through DeepLinkDelegate, as from "push" with its message id and type.
 */
public class PushDeepLinkListener implements PushEventListener {
    private final Context context;

    public PushDeepLinkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onMessageClicked(PushMessage message) {
        // A null message is dropped without starting anything.
        if (message == null) {
            return;
        }
        Intent intent = new Intent(context, DeepLinkDelegate.class);
        intent.putExtra("from", "push");
        intent.putExtra("content", message.getContent());
        intent.putExtra("message_id", message.getMessageId());
        intent.putExtra("type", message.getType());
        // Needed because context may be an application context, and starting an activity from a
        // non-activity context without NEW_TASK throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCommandResult(CommandResult result) {
        Logs.i("PushDeepLinkListener", "command result " + result);
    }

    @Override
    public void onMessagesReceived(List<PushMessage> messages) {
        Logs.i("PushDeepLinkListener", "received " + messages);
    }

    @Override
    public void onRegisterResult(CommandResult result) {
        Logs.i("PushDeepLinkListener", "register result " + result);
    }

    @Override
    public void onTopicsSet(List<String> topics) {
        Logs.i("PushDeepLinkListener", "topics " + topics);
    }
}
