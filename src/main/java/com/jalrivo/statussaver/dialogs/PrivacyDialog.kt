/*
 * Shows the privacy_dialog_title and privacy_dialog_message strings in a Material alert whose OK
 * button only closes it, since its listener is null.
 */
package com.jalrivo.statussaver.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalrivo.statussaver.R

/** What the app reads and keeps. */
class PrivacyDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.privacy_dialog_title)
            .setMessage(R.string.privacy_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
