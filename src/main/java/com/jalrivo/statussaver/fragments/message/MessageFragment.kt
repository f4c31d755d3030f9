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
import com.jalrivo.statussaver.extensions.toast
import com.jalrivo.statussaver.fragments.base.BaseFragment
import com.jalrivo.statussaver.model.Country
import databinding.DialogCountryPickerBinding
import databinding.FragmentMessageBinding
import dialog.DialogBuilder
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import listener.CountrySelectionListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import res.LayoutIds
import res.StringIds
import res.ViewIds
import transition.ViewTransition
import app.util.WaClientRegistry
import views.MessageViewBinding

class MessageFragment : BaseFragment(LayoutIds.MESSAGE), CountrySelectionListener {

    private val viewModel: WhatSaveViewModel by activityViewModel()
    private val phoneUtil: PhoneNumberUtil by inject()

    private var binding: MessageViewBinding? = null
    private var adapter: CountryAdapter? = null
    private var countryDialog: Dialog? = null
    private var phoneWatcher: PhoneNumberFormattingTextWatcher? = null

    /**
     * Only valid between onViewCreated and onDestroyView; anywhere else binding is null and this
     * throws.
     */
    private val requireBinding: MessageViewBinding
        get() = binding!!

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateMenu(menu, menuInflater)
        menu.removeItem(ViewIds.MENU_FIRST)
        menu.removeItem(ViewIds.MENU_SECOND)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MessageViewBinding(FragmentMessageBinding.bind(view))
        // The enter transition waits until the first pre-draw, so it runs on a laid-out view.
        postponeEnterTransition()
        enterTransition = ViewTransition().create(view)
        reenterTransition = ViewTransition().create(view)
        view.doOnPreDraw { startPostponedEnterTransition() }
        setupCountryPicker()
        toolbarHelper.attachTo(requireBinding.toolbar)
        requireBinding.country.setEndIconOnClickListener { countryDialog?.show() }
        requireBinding.send.setOnClickListener { sendMessage() }
        viewModel.countriesLiveData.observe(viewLifecycleOwner) { adapter?.setCountries(it) }
        // Unregister the previous formatter first; otherwise every country change adds another
        // watcher, and several region formatters would rewrite the same text.
        viewModel.selectedCountryLiveData.observe(viewLifecycleOwner) { country ->
            phoneWatcher?.let { watcher ->
                requireBinding.number.removeTextChangedListener(watcher)
            }
            // The formatter follows the selected country's region, so digits are grouped in that
            // country's style while typing.
            PhoneNumberFormattingTextWatcher(country.isoCode).also {
                requireBinding.number.addTextChangedListener(it)
                phoneWatcher = it
            }
            requireBinding.country.prefixText = country.id
            adapter?.setSelectedCode(country.isoCode)
        }
        viewModel.loadCountries()
        viewModel.loadSelectedCountry()
    }

    override fun onDestroyView() {
        super.onDestroyView()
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
        countryDialog = DialogBuilder(requireContext())
            .setTitle(StringIds.SELECT_COUNTRY)
            .setView(binding.root)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun sendMessage() {
        val phone = requireBinding.number.text?.toString()
        // Without a selected country, tapping send does nothing and shows no message.
        val country = viewModel.selectedCountry ?: return
        val number = formatE164Number(phone, country)
        if (number == null) {
            toast(StringIds.INVALID_NUMBER)
            return
        }
        val message = requireBinding.message.text?.toString()?.sanitize()
        val url = buildString {
            append("https://api.whatsapp.com/send?phone=")
            append(number)
            // A blank or missing message leaves out the text parameter, so only the chat opens.
            message?.takeIf { it.isNotBlank() }?.let {
                append("&text=")
                append(it)
            }
        }.toUri()
        // The package is pinned only when the registry finds a client; otherwise the system picks
        // the handler for the link.
        val intent = Intent(Intent.ACTION_VIEW, url).also { intent ->
            WaClientRegistry.getClient(requireContext())?.let { client ->
                intent.`package` = client.packageName
            }
        }
        launchIntent(intent) { _, shouldNotify ->
            if (shouldNotify) {
                toast(StringIds.SEND_FAILED)
            }
        }
        // The screen closes after every launch attempt, even a failed one.
        findNavController().popBackStack()
    }

    // Returns the number in E.164 form, or null when it can't be parsed or isn't valid for the country's region.
    private fun formatE164Number(phone: String?, country: Country): String? {
        // The country's ISO code is the default region for numbers typed without a leading plus.
        // For example, "020 7946 0000" with "GB" gives "+442079460000".
        val number = try {
            phoneUtil.parse(phone, country.isoCode)
        } catch (e: NumberParseException) {
            null
        }
        return number
            ?.takeIf { phoneUtil.isValidNumberForRegion(it, country.isoCode) }
            ?.let { phoneUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) }
    }
}
