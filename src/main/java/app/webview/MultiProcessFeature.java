/*
 * Reports multi-process availability. The inherited check must pass first; then, if the WebView
 * supports MULTI_PROCESS, the provider statics are asked whether multi-process mode is enabled,
 * and without that support the feature is unavailable.
 */
package app.webview;

import app.webcompat.FeatureSupport;

/**
  * Available only when the WebView reports that multi-process mode is enabled.
  */
public final class MultiProcessFeature extends IndexedFeature {

    public MultiProcessFeature(int anInt, String constant, String hiddenApiValue) { super(anInt, constant, hiddenApiValue); }

    public @Override boolean isAvailable() {
        if (!super.isAvailable()) {
            return false;
        }

        int currentVersion;
        if (FeatureSupport.supports("MULTI_PROCESS")) {
            if (FeatureFlags.multiProcess.isAvailable()) {
                currentVersion = ProviderFactoryHolder.factory.getStatics().isMultiProcessEnabled() ? 1 : 0;
            } else {
                // If MULTI_PROCESS is supported but the multiProcess flag is not available, the
                // method throws instead of returning false.
                throw FeatureFlags.unsupported();
            }
        } else {
            currentVersion = 0;
        }

        return  currentVersion != 0;
    }
}
