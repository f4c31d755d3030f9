/*
 * Runs a screen where the user grants storage access and gives or releases per-client directory
 * access, listed through a ClientAdapter. Taps on a row go to onClientSelected, which opens either
 * a release dialog or a directory dialog; a confirmed directory dialog launches an intent whose
 * result is handed to WaClientRegistry. A successful grant or release reloads the shared view
 * model's clients and redraws the list. The host activity reports storage permission changes
 * through onPermissionStateChanged, and a back callback stops the user from leaving until storage
 * permission is held.
 */
package com.jalrivo.statussaver.fragments.onboard

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialFadeThrough
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.dialogs.PrivacyDialog
import com.jalrivo.statussaver.extensions.backPressedDispatcher
import com.jalrivo.statussaver.extensions.isScopedStorageSupported
import com.jalrivo.statussaver.extensions.showToast
import com.jalrivo.statussaver.extensions.toHtmlText
import com.jalrivo.statussaver.fragments.base.BaseFragment
import com.jalrivo.statussaver.model.WaClient
import onboarding.OnboardArgs
import app.callback.ClientSelectionCallback
import listeners.PermissionStateListener
import com.jalrivo.statussaver.R.drawable as DrawableIds
import com.jalrivo.statussaver.R.layout as LayoutIds
import com.jalrivo.statussaver.R.string as StringIds
import app.adapter.ClientAdapter
import databinding.OnboardLayoutBinding
import app.util.WaClientRegistry
import app.util.PermissionUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel

class OnboardFragment : BaseFragment(LayoutIds.onboard_layout), View.OnClickListener, ClientSelectionCallback, PermissionStateListener {
    private lateinit var permissionRequest: ActivityResultLauncher<Intent>
    /**
     * If the dialog check consumes the press, the callback stays active; otherwise it removes
     * itself first, so re-dispatching the press reaches the next handler instead of looping back
     * into this one.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (showPermissionDialogIfNeeded()) return
            remove()
            backPressedDispatcher().onBackPressed()
        }
    }

    /**
     * The onboarding flag read here decides which parts of the layout updateButtonVisibility
     * hides.
     */
    private val args by navArgs<OnboardArgs>()
    private val viewModel by activityViewModel<WhatSaveViewModel>()
    private var _binding: OnboardLayoutBinding? = null
    /**
     * Throws outside the span from onViewCreated to onDestroyView, because _binding is null there.
     */
    private val binding get() = _binding!!
    private var adapter: ClientAdapter? = null
    /**
     * Holds the client whose directory request is in flight, so the result callback knows which
     * client to pass to WaClientRegistry.
     */
    private var pendingClient: WaClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because AndroidX only lets result launchers be registered before
        // the fragment is started.
        permissionRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result == null) return@registerForActivityResult
            pendingClient?.let { client ->
                if (WaClientRegistry.handlePermissionResult(client, requireContext(), result)) {
                    viewModel.reloadClients()
                    // A full refresh is needed because each row's state comes from getClientStatus,
                    // which reads permissions live rather than from the list data.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The listener is removed before _binding is cleared, since onPermissionStateChanged
        // reaches the binding through updateStorageIcon.
        requireHostActivity().removeListener(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list is refreshed again when the user comes back from
        // another screen or app.
        viewModel.refreshClients()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = OnboardLayoutBinding.bind(view)
        // The enter transition waits until the view is about to draw its first frame, so the fade
        // starts on a laid-out view.
        postponeEnterTransition()
        setEnterTransition(MaterialFadeThrough().addTarget(view))
        setReenterTransition(MaterialFadeThrough().addTarget(view))

        view.doOnPreDraw {
            startPostponedEnterTransition()
        }

        binding.grantButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.privacyButton.setOnClickListener(this)

        updateButtonVisibility()
        setupRecyclerView()
        updateStorageIcon()

        // On devices without scoped storage the adapter stays null, so new client lists are
        // ignored there.
        viewModel.clients.observe(viewLifecycleOwner) { clients ->
            adapter?.submitClients(clients)
        }

        requireHostActivity().addListener(this)

        // Tied to the view lifecycle, so the callback is detached when the view is destroyed and
        // attached again on the next onViewCreated.
        backPressedDispatcher().addCallback(viewLifecycleOwner, backCallback)
    }

    override fun onPermissionStateChanged(granted: Boolean) {
        updateStorageIcon()
        if (granted) viewModel.reloadClients()
    }

    override fun onClientSelected(client: WaClient) {
        // A client with access gets the release dialog; one without gets the directory dialog, but
        // only where scoped storage is supported, otherwise the tap does nothing.
        if (client.hasPermissions(requireContext())) onReleaseClientPermissions(client)
        else if (isScopedStorageSupported()) onShowSafDirectory(client)
    }

    // 1 when the client already has access, 0 when access still has to be granted
    override fun getClientStatus(client: WaClient): Int {
        return if (client.hasPermissions(requireContext())) 1
        else 0
    }

    override fun onClick(view: View) {
        when (view) {
            binding.grantButton -> {
                // Requests storage permission only while it is missing; when it is already held
                // the tap does nothing.
                if (!PermissionUtils.fragmentHasLegacyPermissions(this)) PermissionUtils.requestStoragePermissions(this)
            }
            binding.privacyButton -> {
                PrivacyDialog().show(childFragmentManager, "PRIVACY_POLICY")
            }
            binding.backButton -> {
                backPressedDispatcher().onBackPressed()
            }
        }
    }

    private fun showPermissionDialogIfNeeded(): Boolean {
        // Returning true when the fragment is not visible also consumes the back press.
        if (!isVisible) return true
        if (!PermissionUtils.fragmentHasStoragePermissions(this)) {
            // The positive button leaves the screen through navigateBack; the negative button only
            // closes the dialog and the user stays.
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(StringIds.permission_dialog_message)
                .setPositiveButton(StringIds.permission_dialog_positive, ::onPermissionDialogCancel)
                .setNegativeButton(StringIds.permission_dialog_negative, null)
                .show()
            return true
        }
        return false
    }

    private fun onPermissionDialogCancel(dialog: DialogInterface, which: Int) {
        navigateBack()
    }

    private fun onShowSafDirectory(client: WaClient) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(StringIds.saf_directory_message, client.SAFDirectoryPath).toHtmlText())
            .setPositiveButton(android.R.string.ok
            ) { dialog, _ -> onSafDirectoryConfirmed(client, dialog) }.show()
    }

    private fun onReleaseClientPermissions(client: WaClient) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(StringIds.release_dialog_title)
            .setMessage(getString(StringIds.release_dialog_message, client.displayName).toHtmlText())
            .setPositiveButton(StringIds.release_button
            ) { dialog, _ -> onReleasePermissionConfirmed(client, dialog) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun onSafDirectoryConfirmed(client: WaClient, dialog: DialogInterface) {
        // pendingClient must be set before launch, because the result callback reads it to pick
        // the client.
        pendingClient = client
        permissionRequest.launch(WaClientRegistry.buildPermissionIntent(requireContext(), client))
    }

    private fun onReleasePermissionConfirmed(client: WaClient, dialog: DialogInterface) {
        // When releasing fails, no toast is shown and the list is left unchanged.
        if (client.releasePermissions(requireContext())) {
            showToast(StringIds.release_success)
            viewModel.reloadClients()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun navigateBack() {
        // The visibility check keeps a dialog button from navigating after the fragment has
        // already left the screen.
        if (isVisible) findNavController().navigateUp()
    }

    private fun setupRecyclerView() {
        if (isScopedStorageSupported()) {
            adapter = ClientAdapter(requireContext(), this)
            binding.clientList.layoutManager = LinearLayoutManager(requireContext())
            binding.clientList.adapter = adapter
        } else {
            // Without scoped storage the client list is hidden and no adapter is created, so every
            // adapter call in this class becomes a no-op.
            binding.clientsContainer.isGone = true
        }
    }

    private fun updateStorageIcon() {
        // Icon shows the legacy storage permission state only, not any client's directory access.
        val icon = when {
            PermissionUtils.fragmentHasLegacyPermissions(this) -> DrawableIds.granted
            else -> DrawableIds.denied
        }
        binding.grantButton.setIconResource(icon)
    }

    private fun updateButtonVisibility() {
        // Outside onboarding nothing is hidden; during onboarding the permission note is also
        // hidden once permission is already held.
        if (args.onboarding) {
            binding.instructions.isGone = true
            binding.footer.isGone = true
            binding.permissionNote.isGone = PermissionUtils.fragmentHasLegacyPermissions(this)
        }
    }
}
