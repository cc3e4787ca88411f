/*
 * Raw HashMap of routes keyed by RoutePreference. Each Map query and removal override first checks
 * the argument types: a key that is not a RoutePreference, or a value that is not an ERoute,
 * yields false, null or the default without touching storage. Arguments that pass the check are
 * handed to typed public methods, which call the inherited HashMap code. Entries are added through
 * the inherited put.
 */
package com.torvatec.chargenow.navigation;

import com.torvatec.chargenow.data.searchitems.ERoute;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RouteMap extends HashMap {

    @Override
    public final boolean containsKey(Object obj) {
        if (obj instanceof RoutePreference) {
            return containsRouteKey((RoutePreference) obj);
        }
        // A key of any other type, null included, reports false without consulting storage.
        return false;
    }

    @Override
    public final boolean containsValue(Object obj) {
        if (obj instanceof ERoute) {
            return containsRouteValue((ERoute) obj);
        }
        return false;
    }

    @Override
    public final Set<Map.Entry<RoutePreference, ERoute>> entrySet() {
        return getEntries();
    }

    @Override
    public final Object get(Object obj) {
        if (obj instanceof RoutePreference) {
            return getRoute((RoutePreference) obj);
        }
        return null;
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        if (obj instanceof RoutePreference) {
            // A default that is not an ERoute makes this cast throw ClassCastException, while null
            // passes the cast.
            return getRouteOrDefault((RoutePreference) obj, (ERoute) obj2);
        }
        // For keys of other types, the default comes back exactly as given.
        return obj2;
    }

    @Override
    public final Object remove(Object key) {
        if (key instanceof RoutePreference) {
            return removeRoute((RoutePreference) key);
        }
        return null;
    }

    /**
     * The typed methods reach the HashMap implementations through super, which bypasses the
     * filtering overrides above, so no call loops back into itself.
     */
    public boolean containsRouteKey(RoutePreference key) {
        return super.containsKey(key);
    }

    public boolean containsRouteValue(ERoute value) {
        return super.containsValue(value);
    }

    public Set getEntries() {
        return super.entrySet();
    }

    public ERoute getRoute(RoutePreference key) {
        return (ERoute) super.get(key);
    }

    public ERoute getRouteOrDefault(RoutePreference key, ERoute defaultValue) {
        return (ERoute) super.getOrDefault(key, defaultValue);
    }

    public ERoute removeRoute(RoutePreference key) {
        return (ERoute) super.remove(key);
    }

    public boolean removeRouteEntry(RoutePreference key, ERoute value) {
        // Removes the entry only when the key currently maps to a value equal to the given one,
        // and returns whether it did.
        return super.remove(key, value);
    }

    public Set getKeys() {
        return super.keySet();
    }

    public int getSize() {
        return super.size();
    }

    public Collection getValues() {
        return super.values();
    }

    @Override
    public final Set<RoutePreference> keySet() {
        // keySet, size and values route through the getter methods, which read the inherited
        // storage directly.
        return getKeys();
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final Collection<ERoute> values() {
        return getValues();
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Both arguments must pass their type checks; otherwise nothing is removed and false is
        // returned.
        if (key instanceof RoutePreference && value instanceof ERoute) {
            return removeRouteEntry((RoutePreference) key, (ERoute) value);
        }
        return false;
    }
}
