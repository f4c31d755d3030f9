/*
 * Sets up process-wide state when the application starts: it stores the singleton instance, starts
 * Firebase from saved settings, starts OneSignal and asks for notification permission on an IO
 * coroutine, starts Koin with the app context, and applies the saved night mode. Later code
 * reaches the app through the companion's instance.
 */
package com.jalrivo.statussaver

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.jalrivo.statussaver.extensions.getPackageInfo
import com.onesignal.OneSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.util.ActionPreferences

class App : Application() {
    companion object {
        /**
         * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: App
            private set

        fun getFileProviderAuthority(): String {
            return instance.packageName + ".file_provider"
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first so everything called afterwards can use instance and
        // getFileProviderAuthority.
        instance = this
        val preferences = ActionPreferences.getPreferences(this)
        ActionPreferences.getSettings(preferences).initializeFirebase()
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")

        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(false)
        }

        startKoin {
            androidContext(this@App)
            modules(modules)
        }

        val mode = ActionPreferences.getThemeMode(ActionPreferences.getPreferences(this))
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    fun getVersionName(): String {
        // versionName can be null, so "0" is returned instead.
        return packageManager.getPackageInfo().versionName ?: "0"
    }
}
