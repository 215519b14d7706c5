package com.talnora.testing;

import android.app.Activity;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * A game's activity whose game settings (efunGameConfig.xml strings) differ from the SDK's
 * defaults in the values put in SETTINGS before it is built.
 */
public class GameWithSettings extends Activity {

    /**
     * Static, so values put here stay for later activities until removed.
     */
    public static final Map<String, String> SETTINGS = new HashMap<>();

    private Resources resources;

    @Override
    public Resources getResources() {
        // Built once and then reused, so every lookup goes through the same overriding Resources.
        if (resources == null) {
            Resources base = super.getResources();
            resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String getString(int id) {
                    // Matches by entry name. A SETTINGS key overrides the string of that name, and
                    // every other id falls through to the real resources.
                    String name = getResourceEntryName(id);
                    return SETTINGS.containsKey(name) ? SETTINGS.get(name) : super.getString(id);
                }
            };
        }
        return resources;
    }
}
