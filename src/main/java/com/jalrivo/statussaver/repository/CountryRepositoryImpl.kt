/*
 * Builds the country list from libphonenumber's supported regions and keeps the user's choice in
 * ActionPreferences as an ISO code.
 */
package com.jalrivo.statussaver.repository

import android.content.Context
import app.util.ActionPreferences
import com.jalrivo.statussaver.model.Country
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class CountryRepositoryImpl(private val context: Context) : CountryRepository, KoinComponent {
    // The app's one PhoneNumberUtil (managerModule); creating another would load its metadata again.
    private val phoneNumberUtil: PhoneNumberUtil by inject()

    /**
     * Built once, on first use. For region GB the code is +44, which becomes both id and
     * formattedCode, and the name is in the default locale.
     */
    private val countries: List<Country> by lazy {
        phoneNumberUtil.supportedRegions.map { isoCode ->
            val code = "+${phoneNumberUtil.getCountryCodeForRegion(isoCode)}"
            Country(isoCode, code, code, Locale("", isoCode).displayCountry)
        }.sortedBy { it.displayName }
    }

    override fun countries(): List<Country> = countries

    override fun selectedCountry(): Country? {
        val isoCode = ActionPreferences.getSelectedCountry(ActionPreferences.getPreferences(context))
            ?: Locale.getDefault().country
        // When neither the kept code nor the device region is in the list, falls back to the first
        // country by name; the result is null only when the list is empty.
        return countries.firstOrNull { it.isoCode == isoCode } ?: countries.firstOrNull()
    }

    override fun selectCountry(country: Country) {
        ActionPreferences.setSelectedCountry(ActionPreferences.getPreferences(context), country.isoCode)
    }
}
