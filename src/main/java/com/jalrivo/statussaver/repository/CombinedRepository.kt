/*
 * Joins the status, country and message repositories behind one type; CombinedRepositoryImpl
 * forwards each call to the instance passed for that interface through class delegation.
 */
package com.jalrivo.statussaver.repository

interface CombinedRepository : StatusRepository, CountryRepository, MessageRepository

class CombinedRepositoryImpl(
    statusRepository: StatusRepository,
    countryRepository: CountryRepository,
    messageRepository: MessageRepository
) : CombinedRepository,
    StatusRepository by statusRepository,
    CountryRepository by countryRepository,
    MessageRepository by messageRepository
