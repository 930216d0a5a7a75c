// Stand-in for the push SDK's event listener (outside code): what the app's receiver hands on.
package pushcallback;

import java.util.List;

import pushmodel.CommandResult;
import pushmodel.PushMessage;

public interface PushEventListener {
    void onCommandResult(CommandResult result);

    void onMessageClicked(PushMessage message);

    void onMessagesReceived(List<PushMessage> messages);

    void onRegisterResult(CommandResult result);

    void onTopicsSet(List<String> topics);
}
