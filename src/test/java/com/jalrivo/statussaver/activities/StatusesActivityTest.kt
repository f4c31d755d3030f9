/*
 * Drives StatusesActivity under Robolectric with the required permissions granted. It checks the
 * Koin view model, the default night mode, the bottom bar on navigation, light system bars, menu
 * tinting, the refresh and about actions, and how ThemeUtils picks a style. start grants
 * permissions, sets the activity up and idles the main looper for a second, and every later step
 * idles again before asserting. Koin is stopped after each test so the next activity gets a new
 * container.
 */
package com.jalrivo.statussaver.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.Navigation
import app.util.ActionPreferences
import app.util.PermissionUtils
import app.util.ThemeUtils
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.extensions.findFragmentById
import com.jalrivo.statussaver.fragments.statuses.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StatusesActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Idling for a full second, not just for tasks already due, lets delayed posts finish before
     * the asserts run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(): StatusesActivity {
        // Permissions are granted before setup so the activity starts with them already held,
        // which the home destination check below relies on.
        shadowOf(app).grantPermissions(*PermissionUtils.getRequiredPermissions())
        return Robolectric.buildActivity(StatusesActivity::class.java).setup().get().also { idle() }
    }

    @Test
    fun startShowsBottomBarThatHidesOnDirectMessage() {
        val activity = start()
        assertNotNull(GlobalContext.get().getOrNull<WhatSaveViewModel>(WhatSaveViewModel::class))
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        val bar = activity.findViewById<View>(R.id.bottom_navigation)
        val controller = Navigation.findNavController(activity, R.id.content_frame)
        assertEquals(R.id.nav_home, controller.currentDestination!!.id)
        assertEquals(View.VISIBLE, bar.visibility)
        val content = activity.findViewById<View>(R.id.content_frame)
        val barHeight = activity.resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
        // While the bar shows, the content frame is padded by exactly the bar's height. On the
        // direct message screen the bar is gone and the padding drops to 0.
        assertEquals(barHeight, content.paddingBottom)
        val insets = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        assertTrue(insets.isAppearanceLightStatusBars)
        assertTrue(insets.isAppearanceLightNavigationBars)

        controller.navigate(R.id.nav_direct)
        idle()
        assertEquals(View.GONE, bar.visibility)
        assertEquals(0, content.paddingBottom)

        controller.navigateUp()
        idle()
        assertEquals(View.VISIBLE, bar.visibility)
        // After going back the bar must be fully opaque again, not left partway through a fade.
        assertEquals(1f, bar.alpha)
    }

    @Test
    fun refreshRebuildsHomeAndAboutShowsVersion() {
        val activity = start()
        val home = activity.findFragmentById(R.id.content_frame)
        assertTrue(home is HomeFragment)
        val refresh = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.refresh)
        // A tint whose default colour has an alpha of 0 would hide the icon, so the top byte of
        // defaultColor must be non-zero.
        assertNotEquals(0, MenuItemCompat.getIconTintList(refresh)!!.defaultColor ushr 24)

        shadowOf(activity).clickMenuItem(R.id.refresh)
        idle()
        val reloaded = activity.findFragmentById(R.id.content_frame)
        assertTrue(reloaded is HomeFragment)
        // Refresh replaces the fragment with a new HomeFragment instance instead of keeping the
        // old one.
        assertNotSame(home, reloaded)

        shadowOf(activity).clickMenuItem(R.id.about)
        idle()
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Version 1.0", message.text.toString())
    }

    @Test
    fun nightStyleNeedsNightModeAndPreference() {
        val preferences = ActionPreferences.getPreferences(app)
        preferences.edit().putBoolean(ActionPreferences.NIGHT_THEME, true).commit()
        // With the preference on but no night qualifier, the standard style is chosen, because
        // night needs both.
        assertEquals(R.style.standard, ThemeUtils.themeMode(app))
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(R.style.night, ThemeUtils.themeMode(app))
        preferences.edit().putBoolean(ActionPreferences.NIGHT_THEME, false).commit()
        assertEquals(R.style.standard, ThemeUtils.themeMode(app))
    }
}
