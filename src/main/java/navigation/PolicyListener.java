package navigation;

/**
 * The user's answer to the privacy-policy request of PolicyGate.
 */
public interface PolicyListener {
    void onAccepted();

    void onRejected();
}
