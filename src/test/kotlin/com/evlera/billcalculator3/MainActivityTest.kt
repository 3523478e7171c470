/*
 * Launches the app under Robolectric and checks that it opens on the home destination with its
 * list and floating button present. It also checks that the app name is among the visible texts.
 * The printed list goes to standard output for reading only; no assertion depends on it.
 */
package com.evlera.billcalculator3

import android.view.View
import com.evlera.billcalculator3.backup.BackupTestSupport
import com.evlera.billcalculator3.ui.home.HomeFragmentV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Resets WorkManager, the shared database instance and the view-model factory before the
     * launch, so no state carries over from earlier tests.
     */
    @Before
    fun initWorkManager() = BackupTestSupport.initWork()

    /** Starts the launcher activity and prints the texts the first screen shows. */
    @Test
    fun startsWithTheHomeScreen() {
        val activity = BackupTestSupport.start()

        assertEquals(R.id.navigation_home, activity.navController.currentDestination?.id)
        val home = BackupTestSupport.current<HomeFragmentV2>(activity)
        assertNotNull(home.view?.findViewById<View>(R.id.home_list))
        assertNotNull(home.view?.findViewById<View>(R.id.home_fab))

        // Drops blank texts so that empty TextViews don't pad the printout.
        val texts = BackupTestSupport.texts(activity.window.decorView).filter { it.isNotBlank() }
        assertTrue(texts.contains(activity.getString(R.string.app_name)))
        println("--- first screen ---")
        texts.forEach(::println)
        println("--- first screen ---")
    }
}
