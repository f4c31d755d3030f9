package app.registry;

import java.util.HashMap;

import nd.a_2;

import wb.j_2;

/**
 * Keeps the one reference it was built with, plus an instance map that starts empty.
 */
public final class InstanceRegistry {

    private final a_2 koin;
    private final HashMap instances = new HashMap();

    public InstanceRegistry(a_2 _koin) {
        j_2.f(_koin, "_koin");
        koin = _koin;
    }
}
