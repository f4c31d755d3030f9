/*
 * Shows the statuses the app has already saved, one tab per type, by reading the view model's
 * saved lists.
 */
package com.jalrivo.statussaver.fragments.statuses

import androidx.lifecycle.LiveData
import com.jalrivo.statussaver.fragments.base.AbsStatusesFragment
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType

/** The saved statuses: they may be deleted, not saved again. */
class SavedFragment : AbsStatusesFragment() {
    override val canSave = false
    override val canDelete = true

    override fun loadStatuses(type: StatusType): LiveData<List<Status>> {
        // Asks for a fresh saved list first; each page calls this once per view, so a recreated
        // page reloads its list.
        viewModel.loadSavedStatuses(type)
        return viewModel.getSavedStatuses(type)
    }
}
