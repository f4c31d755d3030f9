/*
 * Holds the UI state for clients, statuses, countries and the message log, each exposed as
 * LiveData filled from CombinedRepository and StatusManager. Current and saved statuses each have
 * one MutableLiveData per StatusType. Their loads run on Dispatchers.IO inside viewModelScope and
 * publish on the main thread, and every save or delete reloads all the lists afterwards. Client
 * and country lookups run on the calling thread, while message-log deletions are launched on
 * Dispatchers.IO.
 */
package com.jalrivo.statussaver

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalrivo.statussaver.database.Conversation
import com.jalrivo.statussaver.database.MessageEntity
import com.jalrivo.statussaver.model.Country
import com.jalrivo.statussaver.model.ShareData
import com.jalrivo.statussaver.model.Status
import com.jalrivo.statussaver.model.StatusType
import com.jalrivo.statussaver.model.WaClient
import com.jalrivo.statussaver.repository.CombinedRepository
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import manager.StatusManager

class WhatSaveViewModel(
    private val repository: CombinedRepository,
    private val phoneNumberUtil: PhoneNumberUtil,
    private val statusManager: StatusManager
) : ViewModel() {

    // --- Clients ---

    private val clientsData = MutableLiveData<List<WaClient>>()
    val clients: LiveData<List<WaClient>> = clientsData

    /** Reads the installed clients again, e.g. when the permission screen starts. */
    fun refreshClients() {
        // Uses setValue, so this must run on the main thread; the list is read synchronously from
        // StatusManager.
        clientsData.value = statusManager.getClients()
    }

    /** After a change of access: the clients, and the statuses that access shows. */
    fun reloadClients() {
        refreshClients()
        // Clients first, then the status lists, which launch their own loads.
        reloadStatuses()
    }

    // --- Statuses ---

    private val statusesData = StatusType.values().associateWith { MutableLiveData<List<Status>>() }
    /**
     * Both maps hold an entry for every StatusType from construction on, so getValue never throws
     * for a valid type.
     */
    private val savedStatusesData = StatusType.values().associateWith { MutableLiveData<List<Status>>() }
    private val savingData = MutableLiveData(false)

    val isSavingContent: LiveData<Boolean> = savingData

    fun getStatuses(type: StatusType): LiveData<List<Status>> = statusesData.getValue(type)

    fun getSavedStatuses(type: StatusType): LiveData<List<Status>> = savedStatusesData.getValue(type)

    fun loadStatuses(type: StatusType) {
        viewModelScope.launch {
            // viewModelScope resumes on the main thread after the IO block, so the value is set
            // there. When two loads for one type overlap, whichever finishes last wins.
            statusesData.getValue(type).value = withContext(Dispatchers.IO) { repository.statuses(type) }
        }
    }

    fun loadSavedStatuses(type: StatusType) {
        viewModelScope.launch {
            savedStatusesData.getValue(type).value = withContext(Dispatchers.IO) { repository.savedStatuses(type) }
        }
    }

    /** Reloads every list, as refreshAndClearCache asks. */
    fun reloadStatuses() {
        StatusType.values().forEach {
            loadStatuses(it)
            loadSavedStatuses(it)
        }
    }

    fun saveStatuses(statuses: List<Status>, onSaved: (Int) -> Unit = {}) {
        viewModelScope.launch {
            savingData.value = true
            val saved = withContext(Dispatchers.IO) { repository.save(statuses) }
            savingData.value = false
            // reloadStatuses only launches the loads, so onSaved receives the saved count before
            // the lists are refreshed.
            reloadStatuses()
            onSaved(saved)
        }
    }

    fun deleteStatuses(statuses: List<Status>, onDeleted: (Int) -> Unit = {}) {
        viewModelScope.launch {
            val deleted = withContext(Dispatchers.IO) { repository.delete(statuses) }
            reloadStatuses()
            onDeleted(deleted)
        }
    }

    /**
     * Runs on the caller's thread, unlike save and delete.
     */
    fun shareStatuses(statuses: List<Status>): ShareData = repository.share(statuses)

    // --- Countries ---

    private val countriesData = MutableLiveData<List<Country>>()
    private val selectedCountryData = MutableLiveData<Country>()

    /**
     * Empty, never null, until loadCountries has run.
     */
    val countries: List<Country>
        get() = countriesData.value ?: emptyList()
    val countriesLiveData: LiveData<List<Country>> = countriesData

    val selectedCountry: Country?
        get() = selectedCountryData.value
    val selectedCountryLiveData: LiveData<Country> = selectedCountryData

    fun loadCountries() {
        countriesData.value = repository.countries()
    }

    fun loadSelectedCountry() {
        // A null from the repository leaves the previously published country in place.
        repository.selectedCountry()?.let { selectedCountryData.value = it }
    }

    fun selectCountry(country: Country) {
        // Stored first, then published, so observers never see a country the repository has not
        // been given.
        repository.selectCountry(country)
        selectedCountryData.value = country
    }

    // --- Message log ---

    val conversations: LiveData<List<Conversation>> by lazy { repository.conversations() }

    /**
     * Looks messages up by title, which for a Conversation is the sender its messages are grouped
     * by.
     */
    fun getMessages(conversation: Conversation): LiveData<List<MessageEntity>> =
        repository.messagesFrom(conversation.title)

    fun deleteMessage(message: MessageEntity) {
        viewModelScope.launch(Dispatchers.IO) { repository.deleteMessage(message) }
    }

    /** With [blacklist], the sender's later messages are not stored either. */
    fun deleteConversation(conversation: Conversation, blacklist: Boolean) {
        if (blacklist) {
            // The sender is blacklisted synchronously on the calling thread, before the background
            // delete is even launched.
            statusManager.blacklistSender(conversation.title)
        }
        viewModelScope.launch(Dispatchers.IO) { repository.deleteMessagesFrom(conversation.title) }
    }

    fun clearAll() {
        viewModelScope.launch(Dispatchers.IO) { repository.deleteAllMessages() }
    }
}
