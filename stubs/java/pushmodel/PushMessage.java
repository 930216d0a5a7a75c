// Stand-in for the push SDK's message (outside code): its id, type, title and content (the deep
// link that a click opens).
package pushmodel;

public class PushMessage {
    private final long messageId;
    private final int type;
    private final String title;
    private final String content;

    public PushMessage(long messageId, int type, String title, String content) {
        this.messageId = messageId;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public long getMessageId() {
        return messageId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PushMessage{id=" + messageId + ", type=" + type + ", title=" + title
                + ", content=" + content + "}";
    }
}
