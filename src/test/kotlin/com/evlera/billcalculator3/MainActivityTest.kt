package com.evlera.billcalculator3

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.evlera.billcalculator3.ui.home.HomeFragmentV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun initWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
    }

    /** Starts the launcher activity and prints the texts the first screen shows. */
    @Test
    fun startsWithTheHomeScreen() {
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()

        assertEquals(R.id.navigation_home, activity.navController.currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val home = host.childFragmentManager.primaryNavigationFragment as HomeFragmentV2
        assertNotNull(home.view?.findViewById<View>(R.id.home_list))
        assertNotNull(home.view?.findViewById<View>(R.id.home_fab))

        val texts = ArrayList<String>()
        collectTexts(activity.window.decorView, texts)
        assertTrue(texts.contains(activity.getString(R.string.app_name)))
        println("--- first screen ---")
        texts.forEach(::println)
        println("--- first screen ---")
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
