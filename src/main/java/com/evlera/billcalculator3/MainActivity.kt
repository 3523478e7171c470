package com.evlera.billcalculator3

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import app.ui.AdVisibilityLayoutListener
import app.ui.ToolbarNavigationListener
import ads.AdHolder
import helpers.Holder
import settings.PreferenceStore

class MainActivity : AppCompatActivity() {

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

        // The failed-backup notification opens the Google Drive backup screen.
        if (savedInstanceState == null && intent.getStringExtra(EXTRA_NAVIGATE_TO) == "GoogleBackupFragment") {
            navController.navigate(R.id.menu_purchase)
        }
    }

    override fun onSupportNavigateUp(): Boolean = navController.navigateUp() || super.onSupportNavigateUp()

    companion object {
        const val UNSET_VALUE = -1
        const val EXTRA_NAVIGATE_TO = "extra_navigate_to"
    }
}
