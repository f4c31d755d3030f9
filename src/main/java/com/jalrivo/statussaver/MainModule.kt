/*
 * Declares the app's Koin dependency graph in five modules: networking and update service, the
 * Room database and its DAOs, phone-number and status managers, repositories, and the view model.
 * Each get() is resolved by type when an instance is first requested, so a definition may depend
 * on types declared in another module. Single definitions share one instance; factory definitions
 * build a new one per request.
 */
package com.jalrivo.statussaver

import androidx.room.Room
import com.jalrivo.statussaver.database.StatusDatabase
import com.jalrivo.statussaver.repository.CombinedRepository
import com.jalrivo.statussaver.repository.CombinedRepositoryImpl
import com.jalrivo.statussaver.repository.CountryRepository
import com.jalrivo.statussaver.repository.CountryRepositoryImpl
import com.jalrivo.statussaver.repository.MessageRepository
import com.jalrivo.statussaver.repository.MessageRepositoryImpl
import com.jalrivo.statussaver.repository.StatusRepository
import com.jalrivo.statussaver.repository.StatusRepositoryImpl
import com.jalrivo.statussaver.update.provideOkHttp
import com.jalrivo.statussaver.update.provideUpdateService
import app.statussaver.data.DatabaseMigrations
import app.statussaver.data.MessageDao
import app.statussaver.data.StatusDao
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import manager.StatusManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

private val networkModule = module {
    // A fresh OkHttp client is built per request, but the singleton update service keeps only the
    // first one it receives.
    factory { provideOkHttp(get()) }
    single { provideUpdateService(get()) }
}

/**
 * Room database stored in "statuses.db"; DAOs are provided per request from the single database instance.
 */
private val dataModule = module {
    single<StatusDatabase> {
        Room.databaseBuilder(androidContext(), StatusDatabase::class.java, "statuses.db")
            .addMigrations(DatabaseMigrations.getMigration1To2())
            .build()
    }
    factory<StatusDao> { get<StatusDatabase>().statusDao() }
    factory<MessageDao> { get<StatusDatabase>().messageDao() }
}

private val managerModule = module {
    // Singleton so the phone-number metadata is loaded only once.
    single<PhoneNumberUtil> { PhoneNumberUtil.createInstance(androidContext()) }
    single<StatusManager> { StatusManager(androidContext()) }
}

private val statusesModule = module {
    // Each bind registers the interface as a second key for the same singleton, so the concrete
    // and interface lookups return one shared instance.
    single<CountryRepositoryImpl> { CountryRepositoryImpl(androidContext()) } bind CountryRepository::class
    single<StatusRepositoryImpl> { StatusRepositoryImpl(androidContext(), get(), get()) } bind StatusRepository::class
    single<MessageRepositoryImpl> { MessageRepositoryImpl(get()) } bind MessageRepository::class
    single {
        // These interface lookups resolve through the bind clauses above.
        CombinedRepositoryImpl(
            get<StatusRepository>(),
            get<CountryRepository>(),
            get<MessageRepository>(),
        )
    } bind CombinedRepository::class
}

private val viewModelModule = module {
    viewModel {
        // The untyped get() is inferred from the type of the constructor's second parameter.
        WhatSaveViewModel(
            get<CombinedRepository>(),
            get(),
            get<StatusManager>(),
        )
    }
}

/**
 * Lookups cross module boundaries, for example from the view model to CombinedRepository and
 * StatusManager, so leaving a module out makes those lookups fail at runtime.
 */
val modules = listOf(
    networkModule,
    dataModule,
    managerModule,
    statusesModule,
    viewModelModule
)
