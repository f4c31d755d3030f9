/*
 * Receives the Country the user picked from the country list.
 */
package app.callback;

import com.jalrivo.statussaver.model.Country;

/**
 * Told when a country is picked from the country list.
 */
public interface CountrySelectionListener {
    void onCountrySelected(Country country);
}
