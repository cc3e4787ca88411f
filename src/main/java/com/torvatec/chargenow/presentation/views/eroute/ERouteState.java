/*
 * Closed set of screen states for a route, each holding one ERoute: show it, show an update of it,
 * or start navigation with it. The private constructor limits subclasses to these three nested
 * classes. Each compares by its route, so two states are equal only when both the class and the
 * route match.
 */
package com.torvatec.chargenow.presentation.views.eroute;

import com.torvatec.chargenow.data.searchitems.ERoute;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ERouteState {

    /**
     * Private, so consumers can treat the three nested classes as the whole set.
     */
    private ERouteState() {}

    public static final class ShowERouteState extends ERouteState {
        @NotNull
        private final ERoute eRoute;

        public ShowERouteState(@NotNull ERoute eRoute) {
            super();
            this.eRoute = eRoute;
        }

        @NotNull
        public final ERoute getERoute() {
            return eRoute;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Identity first. Then a ShowERouteState with an equal route matches, but a
            // ShowERouteUpdateState holding the same route does not, because the class check
            // fails.
            if (this != o) {
                if (o instanceof ShowERouteState) {
                    ShowERouteState other = (ShowERouteState) o;
                    if (Objects.equals(eRoute, other.eRoute)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ERoute route = eRoute;
            // Returns 0 for null although the field is NotNull, matching Objects.equals, which
            // treats two null routes as equal.
            return route != null ? route.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // The label drops the State suffix of the class name, so logs read ShowERoute(...).
            return "ShowERoute(eRoute=" + eRoute + ")";
        }
    }

    public static final class ShowERouteUpdateState extends ERouteState {
        @NotNull
        private final ERoute eRoute;

        public ShowERouteUpdateState(@NotNull ERoute eRoute) {
            super();
            this.eRoute = eRoute;
        }

        @NotNull
        public final ERoute getERoute() {
            return eRoute;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                // Same per-class rule: an update state equals only another update state with an
                // equal route.
                if (o instanceof ShowERouteUpdateState) {
                    ShowERouteUpdateState other = (ShowERouteUpdateState) o;
                    if (Objects.equals(eRoute, other.eRoute)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ERoute route = eRoute;
            return route != null ? route.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Labelled ShowERouteUpdate, without the State suffix, like the other states.
            return "ShowERouteUpdate(eRoute=" + eRoute + ")";
        }
    }

    public static final class StartNavigationState extends ERouteState {
        @NotNull
        private final ERoute eRoute;

        public StartNavigationState(@NotNull ERoute eRoute) {
            super();
            this.eRoute = eRoute;
        }

        @NotNull
        public final ERoute getERoute() {
            return eRoute;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this != o) {
                // Equals only another StartNavigationState, so navigating to a route and showing
                // the same route stay distinct values.
                if (o instanceof StartNavigationState) {
                    StartNavigationState other = (StartNavigationState) o;
                    if (Objects.equals(eRoute, other.eRoute)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            ERoute route = eRoute;
            // Hash derived from the route alone, consistent with equals within this class.
            return route != null ? route.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "StartNavigation(eRoute=" + eRoute + ")";
        }
    }
}
