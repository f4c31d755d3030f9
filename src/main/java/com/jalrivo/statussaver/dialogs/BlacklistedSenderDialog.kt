/*
 * Lists the stored blacklisted senders alphabetically in a Material dialog, or shows the
 * noBlacklistedSenders message when there are none.
 */
package com.jalrivo.statussaver.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.util.ActionPreferences
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalrivo.statussaver.R

/** The blacklisted senders: tapping one takes it off the blacklist. */
class BlacklistedSenderDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val preferences = ActionPreferences.getPreferences(requireContext())
        // Turned into an array so the index the list reports maps straight back to a sender.
        val senders = ActionPreferences.getBlacklistedSenders(preferences).sorted().toTypedArray()
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.blacklistedSenders)
            .setPositiveButton(android.R.string.ok, null)
        if (senders.isEmpty()) {
            builder.setMessage(R.string.noBlacklistedSenders)
        } else {
            // Tapping an item also closes the dialog, so the shortened list is seen only when the
            // dialog is opened again.
            builder.setItems(senders) { _, which -> ActionPreferences.setBlacklisted(preferences, senders[which], false) }
        }
        return builder.create()
    }
}
