// Stand-in for the push SDK's message receiver (outside code; push service). The push service's
// broadcasts (actions below, sent to the app's subclass declared in the manifest) are turned into
// the callbacks that the subclass overrides.
package cn.dradaria.neopush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pushmodel.CommandResult;
import pushmodel.PushMessage;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_COMMAND_RESULT = "cn.dradaria.neopush.action.COMMAND_RESULT";
    public static final String ACTION_MESSAGE_CLICKED = "cn.dradaria.neopush.action.MESSAGE_CLICKED";
    public static final String ACTION_RECEIVE_MESSAGE = "cn.dradaria.neopush.action.RECEIVE_MESSAGE";
    public static final String ACTION_REGISTER = "cn.dradaria.neopush.action.REGISTER";
    public static final String ACTION_TOPICS = "cn.dradaria.neopush.action.TOPICS";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_COMMAND_RESULT.equals(action)) {
            onCommandResult(commandResult(intent));
        } else if (ACTION_MESSAGE_CLICKED.equals(action)) {
            onNotificationMessageClicked(message(intent));
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            onReceiveMessages(Collections.singletonList(message(intent)));
        } else if (ACTION_REGISTER.equals(action)) {
            onRegister(commandResult(intent));
        } else if (ACTION_TOPICS.equals(action)) {
            ArrayList<String> topics = intent.getStringArrayListExtra("topics");
            onSetTopics(topics);
        }
    }

    private static CommandResult commandResult(Intent intent) {
        return new CommandResult(intent.getStringExtra("command"),
                intent.getBooleanExtra("success", false), intent.getStringExtra("reason"));
    }

    private static PushMessage message(Intent intent) {
        return new PushMessage(intent.getLongExtra("message_id", -1), intent.getIntExtra("type", 0),
                intent.getStringExtra("title"), intent.getStringExtra("content"));
    }

    public void onCommandResult(CommandResult result) {
    }

    public void onNotificationMessageClicked(PushMessage message) {
    }

    public void onReceiveMessages(List<PushMessage> messages) {
    }

    public void onRegister(CommandResult result) {
    }

    public void onSetTopics(List<String> topics) {
    }
}
