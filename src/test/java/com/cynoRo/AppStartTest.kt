/*
 * Starts the app under Robolectric and checks that the React context finds each native module by
 * its JS name, and that the context DatePickerPackage holds wraps the application.
 */
package com.cynoRo

import com.henninghall.date_picker.DatePickerPackage
import com.ixvatia.HyperkycSdkModule
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startRegistersEachModuleByItsJsName() {
        val activity = Host.start()
        assertTrue(Host.module(activity, "PhonePeModule") is PhonePeModule)
        assertTrue(Host.module(activity, "Hyperkyc") is HyperkycSdkModule)
        assertSame(activity.application, DatePickerPackage.context.baseContext)
    }
}
