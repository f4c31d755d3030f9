/*
 * Builds a Material alert titled with the app name, whose message fills about_version with
 * App.instance.getVersionName(). The OK button has no listener, so it only dismisses the dialog.
 */
package com.jalrivo.statussaver.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalrivo.statussaver.App
import com.jalrivo.statussaver.R

/** The app's name and version. */
class AboutDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.app_name)
            .setMessage(getString(R.string.about_version, App.instance.getVersionName()))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
