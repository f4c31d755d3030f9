/*
 * Declares the country list and the stored country choice used for dial prefixes.
 */
package com.jalrivo.statussaver.repository

import com.jalrivo.statussaver.model.Country

interface CountryRepository {
    /** Every region libphonenumber knows, sorted by display name. */
    fun countries(): List<Country>

    /** The kept selection, or the device's region when none is kept. */
    fun selectedCountry(): Country?

    fun selectCountry(country: Country)
}
