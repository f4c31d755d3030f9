/*
 * Holds a Koin container that must not be null, plus a new HashMap; the constructor throws if the
 * container argument is null.
 */
package app.registry;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;

public final class InstanceRegistry {

    private final Koin koin;
    private final HashMap instances = new HashMap();

    public InstanceRegistry(Koin _koin) {
        Intrinsics.checkNotNullParameter(_koin, "_koin");
        koin = _koin;
    }
}
