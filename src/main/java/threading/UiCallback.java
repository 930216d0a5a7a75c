package threading;

/**
 * Work that ThreadRunner runs on the main thread. Callers override run(param), or onResult(object)
 * which run calls.
 */
public abstract class UiCallback {
    private final String name;

    public UiCallback() {
        this(null);
    }

    public UiCallback(String name) {
        this.name = name;
    }

    public void run(Object param) {
        onResult(param);
    }

    public void onResult(Object object) {
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }
}
