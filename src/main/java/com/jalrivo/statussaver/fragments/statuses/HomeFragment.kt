/*
 * Shows the clients' current statuses in the tabbed screen by pointing each page at the view
 * model's live status lists.
 */
package com.jalrivo.statussaver.fragments.statuses

import androidx.lifecycle.LiveData
import com.jalrivo.statussaver.fragments.base.AbsStatusesFragment
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType

/** The clients' statuses: they may be saved, not deleted. */
class HomeFragment : AbsStatusesFragment() {
    override val canSave = true
    override val canDelete = false

    override fun loadStatuses(type: StatusType): LiveData<List<Status>> {
        // The load is started first; the returned LiveData is what the page observes.
        viewModel.loadStatuses(type)
        return viewModel.getStatuses(type)
    }
}
