// Replacement for the app-update SDK (cn.dradaria.upgrade): the download and install settings.
package cn.dradaria.upgrade.api;

public class NubiaUpdateConfiguration {
    final boolean allowMobileNetwork;
    final RunMode downloadRunMode;
    final RunMode installRunMode;

    private NubiaUpdateConfiguration(Builder builder) {
        allowMobileNetwork = builder.allowMobileNetwork;
        downloadRunMode = builder.downloadRunMode;
        installRunMode = builder.installRunMode;
    }

    public static class Builder {
        private boolean allowMobileNetwork;
        private RunMode downloadRunMode;
        private RunMode installRunMode;

        /** Off by default: downloads wait for Wi-Fi. */
        public Builder setAllowMobileNetwork(boolean allow) {
            allowMobileNetwork = allow;
            return this;
        }

        public Builder setDownloadRunMode(RunMode mode) {
            downloadRunMode = mode;
            return this;
        }

        public Builder setInstallRunMode(RunMode mode) {
            installRunMode = mode;
            return this;
        }

        public NubiaUpdateConfiguration build() {
            return new NubiaUpdateConfiguration(this);
        }
    }
}
