/*
 * Pairs a set of Android permissions with the SDK levels that request them, so callers can keep
 * only the entries that isApplicable approves for the running device.
 */
package com.jalrivo.statussaver.model

import android.os.Build

/**
 * Permissions that are asked for on the SDK levels in [sdkRange].
 */
class RequestedPermissions(private val sdkRange: IntRange, val permissions: Array<String>) {

    /** From [sdkLevel] on. */
    constructor(sdkLevel: Int, permissions: Array<String>) : this(sdkLevel..Int.MAX_VALUE, permissions)

    fun isApplicable(): Boolean = Build.VERSION.SDK_INT in sdkRange
}
