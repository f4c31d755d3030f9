/*
 * Shows one status list inside a tab of an AbsStatusesFragment and carries out the actions its
 * rows ask for. onViewCreated reads the parent's rules and data and builds a StatusAdapter with
 * this fragment as its StatusActionListener. It then observes both the status list and the view
 * model's saving flag for as long as the view lives. Single-row callbacks wrap their status in a
 * one-item list, so save, delete and share each have one path, shared with multi-select actions.
 */
package com.jalrivo.statussaver.fragments.statuses

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.StatusAdapter
import app.callback.StatusActionListener
import app.util.ActionPreferences
import com.bumptech.glide.Glide
import com.jalrivo.statussaver.R
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.extensions.createEmptyDialog
import com.jalrivo.statussaver.extensions.createViewIntent
import com.jalrivo.statussaver.extensions.startActivitySafely
import com.jalrivo.statussaver.fragments.base.AbsStatusesFragment
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel

/**
 * One tab of an AbsStatusesFragment: the statuses of the type in "extra_type", with the actions
 * its parent allows.
 */
class StatusesFragment : Fragment(R.layout.fragment_status_page), StatusActionListener {
    private val viewModel: WhatSaveViewModel by activityViewModel()

    /**
     * Read from the arguments on every access; requireArguments throws when none are set, and the
     * cast fails unless a StatusType is stored under this key.
     */
    val type: StatusType
        get() = requireArguments().getSerializable("extra_type") as StatusType

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws unless the parent fragment is an AbsStatusesFragment, the class whose pager hosts
        // these pages.
        val parent = requireParentFragment() as AbsStatusesFragment
        val adapter = StatusAdapter(
            requireActivity(),
            Glide.with(this),
            this,
            parent.canSave,
            parent.canDelete,
            ActionPreferences.isClientIconEnabled(ActionPreferences.getPreferences(requireContext()))
        )
        view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        val emptyView = view.findViewById<View>(R.id.empty_view)
        // Observing with viewLifecycleOwner ends the subscription when the view is destroyed, so a
        // recreated view adds no second observer; the empty view shows whenever the list has no
        // items.
        parent.loadStatuses(type).observe(viewLifecycleOwner) { statuses ->
            adapter.statuses = statuses
            emptyView.isVisible = statuses.isEmpty()
        }
        viewModel.isSavingContent.observe(viewLifecycleOwner) { adapter.isSavingContent = it }
    }

    override fun onSaveStatus(status: Status) = save(listOf(status))

    override fun onDeleteStatus(status: Status) = viewModel.deleteStatuses(listOf(status))

    override fun onShareStatus(status: Status) = share(listOf(status))

    override fun onPreviewStatus(status: Status) {
        startActivitySafely(status.createViewIntent())
    }

    /**
     * Item ids other than save, delete and share are ignored.
     */
    override fun onSelectionAction(item: MenuItem, statuses: List<Status>) {
        when (item.itemId) {
            R.id.action_save -> save(statuses)
            R.id.action_delete -> viewModel.deleteStatuses(statuses)
            R.id.action_share -> share(statuses)
        }
    }

    // The dialog cannot be cancelled, so it stays until saving ends.
    private fun save(statuses: List<Status>) {
        val dialog = requireContext().createEmptyDialog().apply { show() }
        viewModel.saveStatuses(statuses) { dialog.dismiss() }
    }

    private fun share(statuses: List<Status>) {
        startActivitySafely(viewModel.shareStatuses(statuses).createIntent(requireContext()))
    }
}
