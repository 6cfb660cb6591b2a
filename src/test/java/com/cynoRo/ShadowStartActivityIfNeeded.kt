/*
 * Registered through @Config shadows, it makes startActivityIfNeeded on every Activity in those
 * tests a plain startActivityForResult.
 */
package com.cynoRo

import android.app.Activity
import android.content.Intent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity

/**
 * Robolectric records no startActivityIfNeeded (it goes straight to the system service); this stands in for the
 * system there, so that the started intent is recorded as any start for result is.
 */
@Implements(Activity::class)
class ShadowStartActivityIfNeeded : ShadowActivity() {
    @RealObject
    private lateinit var activity: Activity

    @Implementation
    protected fun startActivityIfNeeded(intent: Intent, requestCode: Int): Boolean {
        activity.startActivityForResult(intent, requestCode)
        // Always reports the activity as started.
        return true
    }
}
