/*
 * Sends a chat message to a phone number that need not be a saved contact. The user picks a
 * country from a dialog list and types a number, which is reformatted live for that country. On
 * send, the number is checked and turned into E.164, and an api.whatsapp.com URL is opened. The
 * country list and the current selection live in an activity-scoped view model. The fragment
 * observes both and rewires the field's watcher and prefix on each selection. It pops itself off
 * the back stack after launching.
 */
package com.jalrivo.statussaver.fragments.message

import app.adapter.CountryAdapter
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.net.toUri
import androidx.core.view.doOnPreDraw
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalrivo.statussaver.WhatSaveViewModel
import com.jalrivo.statussaver.extensions.launchIntent
import com.jalrivo.statussaver.extensions.sanitize
import com.jalrivo.statussaver.extensions.showToast
import com.jalrivo.statussaver.fragments.base.BaseFragment
import com.jalrivo.statussaver.model.Country
import databinding.DialogCountryPickerBinding
import databinding.FragmentMessageBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialFadeThrough
import com.jalrivo.statussaver.R
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import app.callback.CountrySelectionListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel as activityViewModel
import com.jalrivo.statussaver.R.string as StringIds
import app.util.WaClientRegistry

class MessageFragment : BaseFragment(R.layout.fragment_message), CountrySelectionListener {

    private val viewModel: WhatSaveViewModel by activityViewModel()
    private val phoneUtil: PhoneNumberUtil by inject()

    private var binding: FragmentMessageBinding? = null
    private var adapter: CountryAdapter? = null
    private var countryDialog: Dialog? = null
    private var phoneWatcher: PhoneNumberFormattingTextWatcher? = null

    /**
     * Throws outside the span between onViewCreated and onDestroyView, because onDestroyView
     * clears the binding.
     */
    private val requireBinding: FragmentMessageBinding
        get() = binding!!

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateMenu(menu, menuInflater)
        // Strips the two list actions from the menu built by the superclass call above.
        menu.removeItem(R.id.list_action_primary)
        menu.removeItem(R.id.list_action_secondary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentMessageBinding.bind(view)
        // The enter transition waits for the first pre-draw, so the fade-through starts on a
        // laid-out view.
        postponeEnterTransition()
        enterTransition = MaterialFadeThrough().addTarget(view)
        reenterTransition = MaterialFadeThrough().addTarget(view)
        view.doOnPreDraw { startPostponedEnterTransition() }
        // Runs before the observers are attached so the adapter exists when the first country list
        // arrives; otherwise the null-safe assignment would drop it.
        setupCountryPicker()
        requireAppCompatActivity().setSupportActionBar(requireBinding.toolbar)
        requireBinding.country.setEndIconOnClickListener { countryDialog?.show() }
        requireBinding.send.setOnClickListener { sendMessage() }
        viewModel.countriesLiveData.observe(viewLifecycleOwner) { adapter?.countries = it }
        // The old watcher is removed before a new one is added. Without this, every country change
        // would stack another formatter on the same field, each using its own region. The field
        // prefix shows country.id, while the adapter marks country.isoCode as selected.
        viewModel.selectedCountryLiveData.observe(viewLifecycleOwner) { country ->
            phoneWatcher?.let { watcher ->
                requireBinding.number.removeTextChangedListener(watcher)
            }
            PhoneNumberFormattingTextWatcher(country.isoCode).also {
                requireBinding.number.addTextChangedListener(it)
                phoneWatcher = it
            }
            requireBinding.country.prefixText = country.id
            adapter?.selectedCode = country.isoCode
        }
        // Called after the observers are registered; the results arrive through the LiveData
        // observed above.
        viewModel.loadCountries()
        viewModel.loadSelectedCountry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is cleared here; the adapter, dialog and watcher are replaced on the
        // next onViewCreated.
        binding = null
    }

    override fun onCountrySelected(country: Country) {
        viewModel.selectCountry(country)
        countryDialog?.dismiss()
    }

    private fun setupCountryPicker() {
        adapter = CountryAdapter(requireContext(), viewModel.countries, this)
        val binding = DialogCountryPickerBinding.inflate(layoutInflater)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        countryDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(StringIds.SELECT_COUNTRY)
            .setView(binding.root)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun sendMessage() {
        val phone = requireBinding.number.text?.toString()
        // Sending is silently ignored while no country is selected.
        val country = viewModel.selectedCountry ?: return
        val number = formatE164Number(phone, country)
        if (number == null) {
            showToast(StringIds.INVALID_NUMBER)
            return
        }
        val message = requireBinding.message.text?.toString()?.sanitize()
        val url = buildString {
            append("https://api.whatsapp.com/send?phone=")
            append(number)
            message?.takeIf { it.isNotBlank() }?.let {
                append("&text=")
                append(it)
            }
        }.toUri()
        // When the registry returns a client, the intent is pinned to that package; otherwise the
        // system picks any handler for the URL.
        val intent = Intent(Intent.ACTION_VIEW, url).also { intent ->
            WaClientRegistry.getClient(requireContext())?.let { client ->
                intent.`package` = client.packageName
            }
        }
        // A toast is shown only when the callback reports shouldNotify.
        launchIntent(intent) { _, shouldNotify ->
            if (shouldNotify) {
                showToast(StringIds.SEND_FAILED)
            }
        }
        // Runs whatever the launch outcome, so the screen closes even after a failure toast.
        findNavController().popBackStack()
    }

    // Returns the number in E.164 form, or null when it can't be parsed or isn't valid for the country's region.
    private fun formatE164Number(phone: String?, country: Country): String? {
        // A NumberParseException from unparsable input is turned into null.
        val number = try {
            phoneUtil.parse(phone, country.isoCode)
        } catch (e: NumberParseException) {
            null
        }
        // If "030 1234567" with region DE parses and passes the region check, the result is
        // "+49301234567".
        return number
            ?.takeIf { phoneUtil.isValidNumberForRegion(it, country.isoCode) }
            ?.let { phoneUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) }
    }
}
