/*
 * Shows the messages of one conversation, taken from the navigation arguments, in a list; tapping
 * a message shares its text and long-pressing asks before deleting it. onViewCreated binds the
 * view, sets the toolbar title, builds the adapter with this fragment as its callback, then
 * observes the view model's messages for the conversation. Each update goes to the adapter, and an
 * empty list closes the screen. The setup methods read binding with !!, so they must run after it
 * is assigned.
 */
package com.jalrivo.statussaver.fragments.messageview

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.view.doOnPreDraw
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.database.MessageEntity
import com.jalrivo.statussaver.extensions.startActivitySafely
import com.jalrivo.statussaver.extensions.toChooser
import com.jalrivo.statussaver.fragments.base.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialFadeThrough
import app.adapter.MessageAdapter
import app.callback.MessageActionCallback
import databinding.ConversationDetailBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel
import com.jalrivo.statussaver.R

class ConversationDetailFragment : BaseFragment(R.layout.conversation_detail), MessageActionCallback {

    /**
     * Scoped to the activity, so other fragments in that activity share this instance and its
     * data.
     */
    private val viewModel: WhatSaveViewModel by activityViewModel()
    private var binding: ConversationDetailBinding? = null
    private var adapter: MessageAdapter? = null
    private val navArgs: ConversationDetailArgs by navArgs()
    override fun onMessageClicked(message: MessageEntity) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, message.message)
        // Shows a chooser so the user picks the app that receives the plain-text message.
        startActivitySafely(intent.toChooser(getString(R.string.share_via)))
    }

    override fun onMessageLongClicked(message: MessageEntity) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_message_title)
            .setMessage(R.string.delete_message_text)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewModel.deleteMessage(message)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showMessages(message: List<MessageEntity>) {
        adapter?.submitMessages(message)
        // Covers both an empty conversation and deletion of its last message.
        if (message.isEmpty()) {
            findNavController().popBackStack()
        }
    }

    private fun setupToolbar() {

        binding!!.toolbar.title = getString(R.string.conversation_title, navArgs.extraConversation.title)
        requireAppCompatActivity().setSupportActionBar(binding!!.toolbar)

    }

    private fun setupRecyclerView() {
        // The adapter starts empty and is filled only when the observer delivers messages.
        adapter = MessageAdapter(requireContext(), mutableListOf(), this)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ConversationDetailBinding.bind(view)

        // Holds the enter transition until the view is about to draw for the first time, so it
        // runs on a laid-out view.
        postponeEnterTransition()
        view.doOnPreDraw {
            startPostponedEnterTransition()
        }
        // Apply enter and reenter transitions
        enterTransition = MaterialFadeThrough().addTarget(view)
        reenterTransition = MaterialFadeThrough().addTarget(view)

        // Setup Toolbar and RecyclerView
        setupToolbar()
        setupRecyclerView()

        // Tying the observer to viewLifecycleOwner ends updates when this view is destroyed, even
        // if the fragment remains.
        viewModel.getMessages(navArgs.extraConversation)
            .observe(viewLifecycleOwner) { messages ->
                showMessages(messages)
            }

    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateMenu(menu, menuInflater)
        menu.removeItem(R.id.list_action_primary)
        menu.removeItem(R.id.list_action_secondary)
    }
}
