/*
 * Small Kotlin extensions used across the screens: finding the fragment behind a nav host,
 * starting activities without crashing when no app handles the intent, toasts, permission checks,
 * and text helpers for HTML and link queries. Most Fragment versions go through requireContext or
 * requireActivity and forward to the Context version; onAppContext instead skips its work when
 * detached.
 */
package com.jalrivo.statussaver.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.widget.Toast
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.util.PermissionUtils
import app.util.WaClientRegistry
import com.jalrivo.statussaver.App

/** This app's own package info. */
fun PackageManager.getPackageInfo(): PackageInfo = getPackageInfo(App.instance.packageName, 0)

/**
 * Null when the fragment at id is missing or isn't a NavHostFragment.
 */
fun FragmentActivity.findNavHostFragment(@IdRes id: Int): NavHostFragment? =
    supportFragmentManager.findFragmentById(id) as? NavHostFragment

/** The fragment that the nav host in [id] shows. */
fun FragmentActivity.findFragmentById(@IdRes id: Int): Fragment? =
    findNavHostFragment(id)?.childFragmentManager?.primaryNavigationFragment

fun Fragment.backPressedDispatcher(): OnBackPressedDispatcher = requireActivity().onBackPressedDispatcher

/** Opens a system screen for this app, such as its details in the settings. */
@JvmOverloads
fun Context.startActivityWithAction(action: String, data: Uri? = Uri.fromParts("package", packageName, null)) {
    // NEW_TASK lets a non-activity Context, such as the application, start the screen. The default
    // data is package:<this app>, which a screen such as ACTION_APPLICATION_DETAILS_SETTINGS
    // needs.
    startActivitySafely(Intent(action, data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun Context.startActivitySafely(intent: Intent): Boolean =
    try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException becomes false; any other failure still propagates.
        false
    }

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.startActivitySafely(intent: Intent): Boolean = requireContext().startActivitySafely(intent)

fun Intent.toChooser(title: CharSequence?): Intent = Intent.createChooser(this, title)

/** Starts [intent]; on failure [onError] gets the cause and whether the screen can still tell the user. */
fun Fragment.launchIntent(intent: Intent, onError: (Throwable, Boolean) -> Unit) {
    try {
        startActivity(intent)
    } catch (e: Exception) {
        // Catches every Exception, not only ActivityNotFoundException as startActivitySafely does.
        onError(e, isAdded)
    }
}

fun Context.showToast(@StringRes res: Int) {
    Toast.makeText(this, res, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(@StringRes res: Int) {
    requireContext().showToast(res)
}

/**
 * With no arguments, all is true, so hasPermissions() returns true; a single denied permission
 * makes it false.
 */
fun Context.hasPermissions(vararg permissions: String): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }

fun Context.hasStoragePermission(): Boolean = PermissionUtils.hasLegacyPermissions(this)

/** Android 10 and later reach the clients' folders only through granted document trees. */
fun isScopedStorageSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * FROM_HTML_MODE_LEGACY separates block elements such as paragraphs with two newlines.
 */
fun String.toHtmlText(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Makes the text safe inside a link's query. */
fun String.sanitize(): String = Uri.encode(trim())

/** Runs [block] with the application context while the fragment is attached. */
fun Fragment.onAppContext(block: (Context) -> Unit) {
    // Does nothing while context is null, that is while the fragment is detached, instead of
    // throwing as requireContext would.
    context?.applicationContext?.let(block)
}

/** Whether a messaging client is installed. */
fun Context.isInstalled(): Boolean = WaClientRegistry.getClients(this).isNotEmpty()

/** Overscroll glows only where the system shows it at all. */
fun Fragment.resolveOverScrollMode(mode: Int): Int = mode
