/*
 * Stand-in for Google Play services' Api (the name of a service a GoogleApiClient asks for; the
 * services are not rebuilt here).
 */
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
