/*
 * Describes each supported messaging client and manages the app's access to its status folder.
 * treeUri turns the folder path into a storage-access tree URI. The permission methods compare
 * that URI with the grants the content resolver has persisted, so a grant on any other folder does
 * not count. Icon and install checks ask the package manager and fall back when the package is
 * absent.
 */
package com.jalrivo.statussaver.model

import android.content.Context
import android.content.Intent
import android.content.UriPermission
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.DocumentsContract
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.jalrivo.statussaver.R

/**
 * The messaging clients whose statuses are read, each with the status folder that the folder
 * picker grants access to.
 */
enum class WaClient(
    val packageName: String,
    val displayName: String,
    val SAFDirectoryPath: String,
    @DrawableRes private val iconRes: Int,
    @StringRes private val descriptionRes: Int
) {
    /**
     * The path is relative to the primary volume; treeUri adds the primary: prefix and the
     * external storage authority.
     */
    WHATSAPP(
        "com.whatsapp", "WhatsApp", "Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
        R.drawable.client_icon, R.string.client_description
    ),
    BUSINESS(
        "com.whatsapp.w4b", "WhatsApp Business", "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses",
        R.drawable.client_business_icon, R.string.client_business_description
    );

    /** The document tree of the status folder on the primary storage. */
    val treeUri: Uri
        get() = DocumentsContract.buildTreeDocumentUri(
            "com.android.externalstorage.documents", "primary:$SAFDirectoryPath"
        )

    /** The installed app's icon, or the placeholder when it is not installed. */
    fun getIcon(context: Context): Drawable? =
        try {
            context.packageManager.getApplicationIcon(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            ContextCompat.getDrawable(context, iconRes)
        }

    fun getDescription(context: Context): String = context.getString(descriptionRes)

    /**
     * Reads the persisted grants on every call, so a grant released elsewhere shows up at once.
     */
    fun hasPermissions(context: Context): Boolean =
        hasPermissions(context.contentResolver.persistedUriPermissions)

    /** Whether [list] holds a read grant on the status folder. */
    fun hasPermissions(list: List<UriPermission>): Boolean =
        list.any { it.uri == treeUri && it.isReadPermission }

    /** Gives the folder grant back; false when none was held. */
    fun releasePermissions(context: Context): Boolean {
        // Checking first means no release is asked for a URI the app holds no grant on, and it
        // gives the false result.
        if (!hasPermissions(context)) return false
        context.contentResolver.releasePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return true
    }

    fun isInstalled(context: Context): Boolean =
        try {
            // Flags 0 asks for no extra package details; only whether the lookup succeeds matters.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
}
