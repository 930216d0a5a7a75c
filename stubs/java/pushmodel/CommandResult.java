// Stand-in for the push SDK's command result (outside code): the command name, whether it
// succeeded and the reason given when it did not.
package pushmodel;

public class CommandResult {
    private final String command;
    private final boolean success;
    private final String reason;

    public CommandResult(String command, boolean success, String reason) {
        this.command = command;
        this.success = success;
        this.reason = reason;
    }

    public String command() {
        return command;
    }

    public boolean isSuccess() {
        return success;
    }

    public String reason() {
        return reason;
    }

    @Override
    public String toString() {
        return "CommandResult{" + command + ", success=" + success + ", reason=" + reason + "}";
    }
}
