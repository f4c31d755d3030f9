/*
 * Hosts a bottom navigation bar bound to the Navigation controller inside content_frame.
 * Destination changes decide whether the bar is shown, which also animates the window's navigation
 * bar color and sets the content's bottom padding. Reselecting a tab scrolls the current statuses
 * fragment to the top. The options menu either navigates to the refresh action or shows the about
 * dialog. The destination listener is added in onCreate and removed in onDestroy.
 */
package com.jalrivo.statussaver.activities

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.color.MaterialColors
import com.google.android.material.navigation.NavigationBarView
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.dialogs.AboutDialog
import com.jalrivo.statussaver.extensions.findFragmentById
import com.jalrivo.statussaver.extensions.findNavHostFragment
import com.jalrivo.statussaver.fragments.base.AbsStatusesFragment
import menu.MenuUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.BaseThemedActivity
import app.util.ThemeUtils
import app.util.ViewAlphaUtils

class StatusesActivity : BaseThemedActivity(), NavigationBarView.OnItemReselectedListener,
    NavController.OnDestinationChangedListener {

    private lateinit var contentView: FrameLayout
    private lateinit var navigationView: NavigationBarView

    private val viewModel: WhatSaveViewModel by viewModel()

    /**
     * Theme color read once at creation, with black as fallback; it is restored whenever the bar
     * is hidden.
     */
    private var originalNavColor: Int = 0
    /**
     * Kept so that starting a new color animation can cancel one still running.
     */
    private var colorAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statuses)
        contentView = findViewById(R.id.content_frame)
        navigationView = findViewById(R.id.bottom_navigation)
        navigationView.setOnItemReselectedListener(this)

        originalNavColor = MaterialColors.getColor(this, android.R.attr.navigationBarColor, Color.BLACK)

        // If there is no host fragment or controller, neither the listener nor the bar binding is
        // set up.
        findNavHostFragment(R.id.content_frame)?.navController?.let { controller ->
            controller.addOnDestinationChangedListener(this)
            // The cast throws ClassCastException if the layout's bottom_navigation is not a
            // BottomNavigationView.
            NavigationUI.setupWithNavController(navigationView as BottomNavigationView, controller)
        }
        // A null bundle means a fresh start, not a recreation such as after rotation.
        if (savedInstanceState == null) {
            onFirstLaunch()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_statuses, menu)
        MenuUtils.setupMenu(menu, this)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Matches the registration in onCreate; findNavController throws IllegalStateException if
        // no controller is found.
        Navigation.findNavController(this, R.id.content_frame)
            .removeOnDestinationChangedListener(this)
        super.onDestroy()
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        val fragment = findFragmentById(R.id.content_frame)
        // Only fragments extending AbsStatusesFragment react to reselection; others ignore it.
        if (fragment is AbsStatusesFragment) {
            fragment.scrollToTop()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.refresh) {
            Navigation.findNavController(this, R.id.content_frame).navigate(R.id.refreshAndClearCache)
            return true
        }
        if (item.itemId == R.id.about) {
            AboutDialog().show(supportFragmentManager,"ABOUT")
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.content_frame)
            .navigateUp()
    }

    override fun onDestinationChanged(
        controller: NavController, destination: NavDestination, arguments: Bundle?
    ) {
        when (destination.id) {
            // These three destinations hide the bar; every other destination shows it.
            R.id.nav_download, R.id.nav_direct, R.id.nav_store -> {
                updateNavigationVisibility(false)
            }

            else -> {
                updateNavigationVisibility(true)
            }
        }
    }

    private fun updateNavigationVisibility(visible: Boolean) {
        if (visible) {
            ViewAlphaUtils.fadeIn(navigationView)
            animateNavigationBarColor(ThemeUtils.getThemeIntAttrOr(this, 0))
        } else {
            ViewAlphaUtils.fadeOut(navigationView)
            animateNavigationBarColor(originalNavColor)
        }

        // The padding equals the bar height while it is shown, so content is not drawn under it,
        // and drops to 0 when it is hidden.
        val bottomNavHeight = if (visible) resources.getDimensionPixelSize(R.dimen.bottom_nav_height) else 0
        contentView.setPadding(
            contentView.paddingLeft,
            contentView.paddingTop,
            contentView.paddingRight,
            bottomNavHeight
        )
    }

    private fun animateNavigationBarColor(color: Int) {
        // Without the cancel, two animators could write competing colors on the same frames.
        colorAnimator?.cancel()
        // Starts from the window's current color, so an interrupted animation continues from its
        // midpoint rather than jumping.
        colorAnimator = ValueAnimator.ofArgb(window.navigationBarColor, color).apply {
            duration = 350L
            // Cubic curve with control points (0.4, 0) and (1, 1): the change starts slowly and
            // speeds up over 350 ms.
            interpolator = PathInterpolator(0.4f, 0f, 1f, 1f)
            // Each frame passes the interpolated ARGB value as an Int.
            addUpdateListener { animation ->
                applyNavigationBarColor(animation.animatedValue as Int)
            }
            start()
        }
    }

    private fun onFirstLaunch() {
    }
}
