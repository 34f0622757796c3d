/*
 * Stand-in for droid-fu's BetterDefaultActivity, which no registry serves: the app calls only the
 * platform's own Activity members on it.
 */
package com.github.droidfu.activities;

import android.app.Activity;

public class BetterDefaultActivity extends Activity {
}
