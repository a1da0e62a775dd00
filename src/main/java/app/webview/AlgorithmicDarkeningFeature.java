/*
 * Reports whether algorithmic darkening can be used. It is supported from API 33, and it is
 * available when the inherited check passes and either the device runs API 29 or later or, below
 * API 29, the loaded WebView package's leading version number is at least 105.
 */
package app.webview;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
  * Algorithmic darkening; before API 29 the loaded WebView must also be version 105 or newer.
  */
public final class AlgorithmicDarkeningFeature extends ExperimentalFeature 
{
    /**
     * Matches only the run of digits at the very start of a version name, so "105.0.1" yields
     * "105".
     */
    public final Pattern versionPattern;

    public AlgorithmicDarkeningFeature() { super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING"); versionPattern = Pattern.compile("\\A\\d+"); }

    public @Override boolean isSupported() { return Build.VERSION.SDK_INT >= 33; }

    public @Override boolean isAvailable() 
    {
        boolean isEnabled = super.isAvailable();
        if (isEnabled) {
            if (Build.VERSION.SDK_INT < 29) {
                PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
                if (currentWebViewPackage != null) {
                    var matcher = versionPattern.matcher(currentWebViewPackage.versionName);
                    // Only that leading number is compared: "104.9" gives 104 and fails, "105.2"
                    // passes, and a name that does not start with a digit fails because find()
                    // returns false.
                    isEnabled = matcher.find() && Integer.parseInt(currentWebViewPackage.versionName.substring(matcher.start(), matcher.end())) >= 105;
                } else {
                    isEnabled = false;
                }
            } else {
                isEnabled = true;
            }
        }
        return isEnabled;
    }
}
