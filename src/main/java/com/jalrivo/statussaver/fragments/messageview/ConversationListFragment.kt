/*
 * Shows the shared view model's conversations in a list and holds a switch that turns an action
 * preference on or off. onViewCreated binds the view, builds the adapter with an observer that
 * swaps between the list and an empty view, and feeds each emitted list into the adapter. The
 * switch stores the preference: turning it off needs a confirmation and then clears all
 * conversations, while turning it on is saved at once and undone if the isInstalled check fails.
 * setSwitchCheckedSilently and onCheckedChanged share suppressCheckCallback so that reverting the
 * switch in code does not run this logic again.
 */
package com.jalrivo.statussaver.fragments.messageview

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.dialogs.BlacklistedSenderDialog
import com.jalrivo.statussaver.extensions.hasStoragePermission
import com.jalrivo.statussaver.extensions.isInstalled
import com.jalrivo.statussaver.extensions.onAppContext
import com.jalrivo.statussaver.extensions.resolveOverScrollMode
import com.jalrivo.statussaver.fragments.base.BaseFragment
import adapters.ConversationAdapter
import databinding.DialogDeleteConversationBinding
import databinding.FragmentConversationListBinding
import listeners.ConversationListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialFadeThrough
import com.jalrivo.statussaver.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel
import com.jalrivo.statussaver.R.string as StringIds
import com.jalrivo.statussaver.R.id as ViewIds
import app.util.ActionPreferences
import utils.isEmpty

class ConversationListFragment :
    BaseFragment(R.layout.fragment_conversation_list),
    CompoundButton.OnCheckedChangeListener,
    ConversationListener {
    /**
     * Non-null only between onViewCreated and onDestroyView; reading binding outside that window
     * throws through the !! below.
     */
    private var _binding: FragmentConversationListBinding? = null
    private val binding: FragmentConversationListBinding
        get() = _binding!!
    private var adapter: ConversationAdapter? = null
    /**
     * Set just before a programmatic isChecked change and cleared by the next onCheckedChanged
     * call, which it makes return early.
     */
    private var suppressCheckCallback = false
    private val viewModel: WhatSaveViewModel by activityViewModel()

    private val adapterObserver =
        object : RecyclerView.AdapterDataObserver() {
            // Runs only for full-dataset notifications. An empty list refreshes the texts, shows
            // the empty view and turns off overscroll.
            override fun onChanged() {
                if (adapter.isEmpty()) {
                    binding.updateTexts()
                    binding.emptyView.visibility = View.VISIBLE
                    binding.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                } else {
                    binding.emptyView.visibility = View.GONE
                    binding.recyclerView.overScrollMode = resolveOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS)
                }
            }
        }

    /**
     * Reads the stored value on every call, so updateTexts always reflects the most recent
     * saveSetting.
     */
    private fun isAllowedByPreference(): Boolean =
        ActionPreferences.isEnabled(ActionPreferences.preferences(requireContext()))

    private fun saveSetting(enabled: Boolean) {
        ActionPreferences.setEnabled(ActionPreferences.preferences(requireContext()), enabled)
    }

    // The next onCheckedChanged call, caused by this programmatic change, is ignored
    private fun setSwitchCheckedSilently(
        switch: CompoundButton,
        checked: Boolean,
    ) {
        suppressCheckCallback = true
        switch.isChecked = checked
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext()).apply { isSmoothScrollbarEnabled = true }
        binding.recyclerView.adapter = adapter
    }

    private fun setupSwitch() {
        // The state is set before the listener is attached, so restoring the saved value does not
        // fire onCheckedChanged.
        binding.switchView.isChecked = ActionPreferences.isEnabled(ActionPreferences.preferences(this))
        binding.switchView.setOnCheckedChangeListener(this)
    }

    /**
     * Picks the title and description pair from the preference as currently saved, not from the
     * switch's visual state.
     */
    private fun FragmentConversationListBinding.updateTexts() {
        if (isAllowedByPreference()) {
            title.setText(StringIds.enabledLabel)
            description.setText(StringIds.enabledDescription)
        } else {
            title.setText(StringIds.disabledLabel)
            description.setText(StringIds.disabledDescription)
        }
    }

    override fun showDeleteDialog(conversation: Conversation) {
        val dialogBinding = DialogDeleteConversationBinding.inflate(layoutInflater)

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(StringIds.deleteTitle)
            .setView(dialogBinding.root)
            .setPositiveButton(StringIds.deleteConfirm) { _, _ ->
                viewModel.deleteConversation(
                    conversation,
                    dialogBinding.checkBox.isChecked,
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun openConversation(conversation: Conversation) {
        val args = ConversationDetailArgs.Builder(conversation).build()

        findNavController().navigate(
            ViewIds.conversationDestination,
            args.toBundle(),
        )
    }

    /**
     * Returns true for the two items handled here and defers every other item to the base class.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            ViewIds.actionBlacklistedSenders -> {
                BlacklistedSenderDialog().show(childFragmentManager, "BLACKLISTED_SENDER")
                true
            }
            ViewIds.actionClearAll -> {
                viewModel.clearAll()
                true
            }
            else -> super.onMenuItemSelected(menuItem)
        }

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean,
    ) {
        // Swallows the callback caused by setSwitchCheckedSilently and resets the flag, so only
        // that one call is skipped.
        if (suppressCheckCallback) {
            suppressCheckCallback = false
            return
        }

        // The switch already shows off at this point. Only the positive button saves the change.
        // Both cancel and dismissing the dialog put the switch back on without another callback.
        if (!isChecked) {
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(StringIds.disableTitle)
                .setMessage(StringIds.disableMessage)
                .setPositiveButton(StringIds.disableConfirm) { _, _ ->
                    saveSetting(false)
                    binding.updateTexts()
                    // Conversations are cleared only after the disabled state is saved and shown.
                    viewModel.clearAll()
                }
                .setNegativeButton(StringIds.disableCancel) { _, _ ->
                    setSwitchCheckedSilently(buttonView, true)
                }
                .setOnCancelListener { setSwitchCheckedSilently(buttonView, true) }
                .show()
        } else {
            // Turning on is saved at once. If the check below fails, the switch goes back off
            // silently and the saved setting goes back to disabled.
            saveSetting(true)
            binding.updateTexts()

            // For example, if the user turns the switch on and the check fails, the switch returns
            // to off silently, false is saved and the disabled texts are shown.
            onAppContext {
                if (!it.isInstalled()) {
                    setSwitchCheckedSilently(buttonView, false)
                    saveSetting(false)
                    binding.updateTexts()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the layout manager and unregistering the observer before dropping the binding
        // stops adapter changes from reaching a view that no longer exists.
        binding.recyclerView.layoutManager = null
        adapter?.unregisterAdapterDataObserver(adapterObserver)
        adapter = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so losing the storage permission while away sends the user back up
        // the navigation stack.
        onAppContext {
            if (!it.hasStoragePermission()) {
                findNavController().navigateUp()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentConversationListBinding.bind(view)

        // The enter transition waits for the first pre-draw, so it starts once the view has been
        // laid out.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        enterTransition = MaterialFadeThrough().addTarget(view)
        reenterTransition = MaterialFadeThrough().addTarget(view)

        // The adapter starts with an empty list, and the observer is registered before the adapter
        // is attached and any data arrives.
        adapter = ConversationAdapter(requireContext(), ArrayList(), this)
        adapter?.registerAdapterDataObserver(adapterObserver)

        binding.toolbar.setTitle(StringIds.toolbarTitle)
        // The toolbar becomes the action bar, which is where onCreateMenu's items appear.
        requireHostActivity().setSupportActionBar(binding.toolbar)

        setupSwitch()
        setupRecyclerView()

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. A null emission
        // would throw at list!!.
        viewModel.conversations.observe(
            viewLifecycleOwner,
            Observer { list ->
                adapter?.updateList(list!!)
            },
        )
    }

    override fun onCreateMenu(
        menu: Menu,
        menuInflater: MenuInflater,
    ) {
        super.onCreateMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.main_menu, menu)
        // The shared main menu is inflated, and these two items are removed because this screen
        // does not use them.
        menu.removeItem(ViewIds.actionHiddenInConversations)
        menu.removeItem(ViewIds.actionRemovedFromConversations)
    }
}
