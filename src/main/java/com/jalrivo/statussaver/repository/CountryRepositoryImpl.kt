package com.jalrivo.statussaver.repository

import android.content.Context
import app.util.ActionPreferences
import com.jalrivo.statussaver.model.Country
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

class CountryRepositoryImpl(private val context: Context) : CountryRepository {
    private val countries: List<Country> by lazy {
        val phoneNumberUtil = PhoneNumberUtil.createInstance(context)
        phoneNumberUtil.supportedRegions.map { isoCode ->
            val code = "+${phoneNumberUtil.getCountryCodeForRegion(isoCode)}"
            Country(isoCode, code, code, Locale("", isoCode).displayCountry)
        }.sortedBy { it.displayName }
    }

    override fun countries(): List<Country> = countries

    override fun selectedCountry(): Country? {
        val isoCode = ActionPreferences.getSelectedCountry(ActionPreferences.getPreferences(context))
            ?: Locale.getDefault().country
        return countries.firstOrNull { it.isoCode == isoCode } ?: countries.firstOrNull()
    }

    override fun selectCountry(country: Country) {
        ActionPreferences.setSelectedCountry(ActionPreferences.getPreferences(context), country.isoCode)
    }
}
