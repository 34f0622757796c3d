/*
 * Stand-in for droid-fu's DroidFuApplication, which no registry serves: the app calls only the
 * platform's own Application members on it.
 */
package com.github.droidfu;

import android.app.Application;

public class DroidFuApplication extends Application {
}
