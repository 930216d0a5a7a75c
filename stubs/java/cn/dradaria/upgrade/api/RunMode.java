// Replacement for the app-update SDK (cn.dradaria.upgrade): how a download or install runs; the
// foreground mode names the icon and label of its notification.
package cn.dradaria.upgrade.api;

public abstract class RunMode {
    public static class ForegroundRunMode extends RunMode {
        public final int icon;
        public final String label;

        public ForegroundRunMode(int icon, String label) {
            this.icon = icon;
            this.label = label;
        }
    }
}
