package com.talnora.krui.Fragment;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.krui.Fragment.login.base.EfunBaseFragment;

/**
 * Shows the SDK's pages, one at a time, in the container of EfunMainActivity, and remembers the
 * one shown last.
 */
public class EfunFragmentManager {

	/**
	 * Static, so the page outlives its activity until finish clears it.
	 */
	private static EfunBaseFragment pointFragment;

	public static void startFragment(Activity activity, int containerId, EfunBaseFragment fragment) {
		startFragment(activity, containerId, fragment, null);
	}

	/**
	 * The page replaces the one in the container once the main thread is free; a null fragment
	 * changes nothing.
	 */
	public static void startFragment(Activity activity, int containerId, EfunBaseFragment fragment, Bundle arguments) {
		if (activity == null || fragment == null) {
			return;
		}
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		// Does not throw after the activity's state is saved, but then the change can be lost when
		// the activity comes back.
		activity.getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
		// Set at once, before the transaction runs, so getPointFragment already gives the new
		// page.
		pointFragment = fragment;
	}

	public static EfunBaseFragment getPointFragment() {
		return pointFragment;
	}

	/**
	 * Hands Back to the current page's onBackPress; false when there is no page.
	 */
	public static boolean hasBack() {
		// True means Back went to the page, and the caller must not close the screen as well.
		if (pointFragment == null) {
			return false;
		}
		pointFragment.onBackPress();
		return true;
	}

	public static void finish(Activity activity) {
		pointFragment = null;
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * The "type" argument the page was opened with, "" when there is none.
	 */
	public static String getBundleValueOfType(EfunBaseFragment fragment) {
		// fragment must not be null.
		Bundle arguments = fragment.getArguments();
		String type = arguments == null ? null : arguments.getString(EfunBaseFragment.BundleValue.BUNDLE_KEY);
		return type == null ? "" : type;
	}
}
