package com.jalrivo.statussaver.model

/**
 * A region libphonenumber knows: [id] is the dial prefix shown before the number ("+44").
 */
data class Country(
    val isoCode: String,
    val id: String,
    val formattedCode: String,
    val displayName: String
)
