/*
 * Stand-in for the Android support library's android.support.v4.app.FragmentActivity, which no
 * registry serves: a plain framework Activity, whose getFragmentManager() shows the fragments.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
