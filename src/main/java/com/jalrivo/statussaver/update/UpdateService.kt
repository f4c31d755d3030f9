/*
 * Supplies the OkHttp client, with a disk cache of 10 × 1024 × 1024 bytes (10 MiB) in the app's
 * cache folder, and the UpdateService that wraps it.
 */
package com.jalrivo.statussaver.update

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File

/** The app's update check, over [client]; MainModule provides it. */
class UpdateService(val client: OkHttpClient)

fun provideOkHttp(context: Context): OkHttpClient = OkHttpClient.Builder()
    .cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024))
    .build()

fun provideUpdateService(client: OkHttpClient): UpdateService = UpdateService(client)
