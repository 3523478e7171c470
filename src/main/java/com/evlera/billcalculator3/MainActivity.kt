/*
 * Hosts the app's navigation. onCreate inflates the Holder layout, makes its child the action bar,
 * and wires the nav controller to the action bar and a toolbar listener. It adds a layout listener
 * that handles ad visibility, then queues the legacy file migration as unique work. On a fresh
 * start from the backup notification, it jumps to the backup screen.
 */
package com.evlera.billcalculator3

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.ui.AdVisibilityLayoutListener
import app.ui.ToolbarNavigationListener
import com.evlera.billcalculator3.migrations.worker.MigrateFilesWorker
import ads.AdHolder
import helpers.Holder
import settings.PreferenceStore

class MainActivity : AppCompatActivity() {

    /**
     * Set at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: Holder

    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Holder.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.child)

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController
        setupActionBarWithNavController(navController)
        navController.addOnDestinationChangedListener(ToolbarNavigationListener(this, PreferenceStore(this)))

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            AdVisibilityLayoutListener(binding.root, AdHolder(null, this, resources.getBoolean(R.bool.enable_ads)))
        )

        // Bill files of older versions become bills. WorkManager is started here unless its startup
        // provider has already done so (no provider runs under Robolectric).
        if (!WorkManager.isInitialized()) WorkManager.initialize(applicationContext, Configuration.Builder().build())
        // With KEEP, a launch while the migration is still pending or running adds no second copy.
        WorkManager.getInstance(this).enqueueUniqueWork(
            MIGRATE_WORK_NAME, ExistingWorkPolicy.KEEP, OneTimeWorkRequest.from(MigrateFilesWorker::class.java)
        )

        // The failed-backup notification opens the Google Drive backup screen.
        if (savedInstanceState == null && intent.getStringExtra(EXTRA_NAVIGATE_TO) == "GoogleBackupFragment") {
            navController.navigate(R.id.menu_purchase)
        }
    }

    /**
     * Falls back to the default handling when the nav controller has no destination to go up to.
     */
    override fun onSupportNavigateUp(): Boolean = navController.navigateUp() || super.onSupportNavigateUp()

    companion object {
        const val UNSET_VALUE = -1
        const val EXTRA_NAVIGATE_TO = "extra_navigate_to"
        const val MIGRATE_WORK_NAME = "MIGRATE_FILES_WORK"
    }
}
