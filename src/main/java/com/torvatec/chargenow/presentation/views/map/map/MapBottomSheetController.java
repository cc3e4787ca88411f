/*
 * Drives the map screen's bottom sheet, switching it between the eRoute, favorites, station
 * details, station list, pool details and search details panels. Each public request stores a
 * closure and calls requestFragment. If another panel is on screen, the sheet is hidden first and
 * onHidden runs the closure afterwards; otherwise it runs at once. Favorites, station and pool
 * requests are one-shot in pendingAction. The eRoute and search closures stay stored and are
 * replayed after each hide while the view model reports an active route or trip planner and the
 * matching handled flag is false.
 */
package com.torvatec.chargenow.presentation.views.map.map;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.torvatec.chargenow.brand.features.FeatureFlagService;
import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.presentation.customviews.bottomsheet.PanelController;
import com.torvatec.chargenow.presentation.views.eroute.ERouteFragment;
import com.torvatec.chargenow.favorites2.FavoritesSheet;
import com.torvatec.chargenow.search.details.SearchDetailsFragment;
import com.torvatec.chargenow.station.list.effect.StationDetailsFragment;
import com.torvatec.chargenow.station.list.contract.StationListFragment;
import com.torvatec.chargenow.pooldetails.PoolDetailsFragment;
import com.torvatec.chargenow.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapBottomSheetController extends PanelController {
    /**
     * Height reported by the eRoute fragment once it is measured; 0 means not yet measured or
     * reset, and getERouteSelection then falls back to the default peek height.
     */
    private int eRouteSelection;
    /**
     * Tag of the panel on screen, set to null by onHidden; a null tag lets requestFragment run the
     * action without hiding first.
     */
    private String currentFragmentTag;
    /**
     * When true, runPendingAction does not replay the stored search action; the station and pool
     * details requests set it back to false.
     */
    private boolean searchActionHandled;
    private ERouteFragment eRouteFragment;
    private final FeatureFlagService featureFlagService;
    /**
     * One-shot action for the favorites, station details, station list and pool details panels;
     * runPendingAction clears it after running it and skips the eRoute and search actions in that
     * pass.
     */
    private Function0<Unit> pendingAction;
    /**
     * Kept after running, so the eRoute panel can come back after hides until resetERoute clears
     * it.
     */
    private Function0<Unit> pendingERouteAction;
    /**
     * Kept after running, like the eRoute action, until clearSearchAction removes it.
     */
    private Function0<Unit> pendingSearchAction;
    private final MapViewModel mapViewModel;
    /**
     * Tag of the panel being requested; onHidden passes it to the listener as the destination, and
     * runPendingAction clears it.
     */
    private String pendingFragmentTag;
    /**
     * Attached only to eRoute fragments created after it is set; a fragment that already exists
     * does not get a listener set later.
     */
    private ERouteFragment.StopListener eRouteListener;
    /**
     * When true, runPendingAction does not replay the stored eRoute action; the station and pool
     * details requests set it back to false.
     */
    private boolean eRouteActionHandled;

    public MapBottomSheetController(@NotNull LinearLayout panel_content, @NotNull FragmentManager fragmentManager, @NotNull MapViewModel mapViewModel, @NotNull FeatureFlagService featureFlagService) {
        super(panel_content, fragmentManager);
        Intrinsics.checkNotNullParameter(panel_content, "panel_content");
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(mapViewModel, "mapViewModel");
        Intrinsics.checkNotNullParameter(featureFlagService, "featureFlagService");
        this.mapViewModel = mapViewModel;
        this.featureFlagService = featureFlagService;
    }

    /**
     * Opens a new eRoute fragment at the default peek height. Only when the fragment reports its
     * measured height is the sheet made non-hideable, collapsed to that height and tagged as the
     * eRoute panel.
     */
    private final void showERouteFragment() {
        ERouteFragment eRouteFragment = ERouteFragment.Companion.create();
        setCallbacks(eRouteFragment);
        this.getSheetBehavior().setPeekHeight(ERouteFragment.Companion.getPeekHeight());
        eRouteFragment.setBottomSheetListener(new ERouteFragment.BottomSheetListener() {
            @Override
            public void onHeightMeasured(int height) {
                MapBottomSheetController.this.eRouteSelection = height;
                MapBottomSheetController.this.getSheetBehavior().setPeekHeight(height);
                MapBottomSheetController.this.getSheetBehavior().setSkipCollapsed(false);
                MapBottomSheetController.this.getSheetBehavior().setHideable(false);
                MapBottomSheetController.this.currentFragmentTag = "eRouteFragment";
                MapBottomSheetController.this.getSheetBehavior().setState(4);
            }
        });
        ERouteFragment.StopListener stopListener = this.eRouteListener;
        if (stopListener != null) {
            eRouteFragment.setStopListener(stopListener);
        }
        PanelController.replaceFragmentWithDefaults(this, eRouteFragment, false, 2, null);
        // Kept so show, hideInternal and the expand callbacks can forward to it; onHidden and
        // resetERoute drop it.
        this.eRouteFragment = eRouteFragment;
    }

    private final void showFavoriteFragment() {
        FavoritesSheet favoriteFragment = FavoritesSheet.FavoriteCompanion.createInstance();
        setCallbacks(favoriteFragment);
        PanelController.replaceFragmentWithDefaults(this, favoriteFragment, false, 2, null);
        this.currentFragmentTag = "favoriteFragment";
        this.getSheetBehavior().setPeekHeight(FavoritesSheet.FavoriteCompanion.getTopOffset());
        this.getSheetBehavior().setHideable(true);
        this.getSheetBehavior().setState(4);
        this.getSheetBehavior().setSkipCollapsed(false);
    }

    /**
     * True only when a panel is on screen and its tag differs from tag; with no panel (null) or
     * the same panel, the request runs without a hide.
     */
    private final boolean isCurrentTagDifferent(String tag) {
        return this.currentFragmentTag != null && !Intrinsics.areEqual(this.currentFragmentTag, tag);
    }

    // Hides the current panel first if another fragment is shown; the pending action then runs from onHidden().
    private final void requestFragment(String tag) {
        this.pendingFragmentTag = tag;
        if (isCurrentTagDifferent(tag)) {
            hide();
        } else {
            runPendingAction();
        }
    }

    /**
     * Runs the one-shot action if there is one and stops there. Otherwise it may replay the stored
     * eRoute action and then the search action. With both conditions true, e.g. route active and
     * trip planner active with neither handled, the search panel ends up replacing the eRoute
     * panel.
     */
    private final void runPendingAction() {
        this.pendingFragmentTag = null;
        Function0<Unit> action = this.pendingAction;
        if (action != null) {
            action.invoke();
            this.pendingAction = null;
            return;
        }
        // Needs an active route and eRouteActionHandled false; the stored action itself is left in
        // place for later replays.
        if (this.mapViewModel.isRouteActive() && !this.eRouteActionHandled) {
            Function0<Unit> action2 = this.pendingERouteAction;
            if (action2 != null) {
                action2.invoke();
            }
        }
        if (this.mapViewModel.isTripPlannerActive() && !this.searchActionHandled) {
            Function0<Unit> action3 = this.pendingSearchAction;
            if (action3 != null) {
                action3.invoke();
            }
        }
    }

    /**
     * Peek and panel height both come from computeStationOffset. replaceFragment's second argument
     * is true only when station details are already shown, such as when another station is picked.
     */
    private final StationDetailsFragment showGasStationDetails(boolean showRouteButton, boolean isConnectorOnlyFilterApplyStyle) {
        this.getSheetBehavior().setHideable(true);
        this.getSheetBehavior().setPeekHeight(computeStationOffset(showRouteButton, isConnectorOnlyFilterApplyStyle));
        setPanelHeight(computeStationOffset(showRouteButton, isConnectorOnlyFilterApplyStyle));
        StationDetailsFragment fragment = StationDetailsFragment.Companion.newInstance(showRouteButton, isConnectorOnlyFilterApplyStyle);
        replaceFragment(fragment, Intrinsics.areEqual(this.currentFragmentTag, "gasStationDetailsFragment"));
        this.currentFragmentTag = "gasStationDetailsFragment";
        this.getSheetBehavior().setSkipCollapsed(false);
        this.getSheetBehavior().setState(4);
        return fragment;
    }

    private final void showFillingStationList() {
        PanelController.replaceFragmentWithDefaults(this, StationListFragment.Companion.createFragment(), false, 2, null);
        this.currentFragmentTag = "fillingStationListFragment";
        this.getSheetBehavior().setPeekHeight(StationListFragment.Companion.getListSpacing());
        this.getSheetBehavior().setHideable(true);
        this.getSheetBehavior().setSkipCollapsed(false);
        this.getSheetBehavior().setState(4);
    }

    /**
     * Follows the same steps as station details, but only the peek height is set from
     * computePoolOffset and the panel height is left unchanged here.
     */
    private final PoolDetailsFragment showPoolDetails(boolean showRouteButton, boolean showFeedbackButton) {
        this.getSheetBehavior().setHideable(true);
        this.getSheetBehavior().setPeekHeight(computePoolOffset(showRouteButton, showFeedbackButton));
        PoolDetailsFragment fragment = PoolDetailsFragment.Companion.newInstance(showRouteButton, showFeedbackButton, false);
        replaceFragment(fragment, Intrinsics.areEqual(this.currentFragmentTag, "poolDetailsFragment"));
        this.currentFragmentTag = "poolDetailsFragment";
        this.getSheetBehavior().setSkipCollapsed(false);
        this.getSheetBehavior().setState(4);
        return fragment;
    }

    /**
     * Sets the sheet height and state before swapping the fragment. The sheet keeps its previous
     * hideable setting for 100 ms on the main looper, after which it becomes non-hideable.
     */
    private final void showSearchDetails() {
        this.getSheetBehavior().setPeekHeight(SearchDetailsFragment.COMPANION.getPeekHeight());
        setPanelHeight(SearchDetailsFragment.COMPANION.getPeekHeight());
        this.currentFragmentTag = "searchDetailsFragment";
        this.getSheetBehavior().setSkipCollapsed(false);
        this.getSheetBehavior().setState(4);
        SearchDetailsFragment fragment = SearchDetailsFragment.COMPANION.newInstance();
        setCallbacks(fragment);
        PanelController.replaceFragmentWithDefaults(this, fragment, false, 2, null);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                MapBottomSheetController.this.getSheetBehavior().setHideable(false);
            }
        }, 100L);
    }

    @Nullable
    public final String currentPanelTag() {
        return this.currentFragmentTag;
    }

    /**
     * Example: before the eRoute fragment reports a height, eRouteSelection is 0 and the default
     * eRoute peek height is returned; after it reports 300, 300 is returned.
     */
    public final int getERouteSelection() {
        int i = this.eRouteSelection;
        return i == 0 ? ERouteFragment.Companion.getPeekHeight() : i;
    }

    // The route button height takes precedence over the small padding; only one of them is added.
    public final int computeStationOffset(boolean showRouteButton, boolean isConnectorOnlyFilterApplyStyle) {
        // With the feature flag enabled, the button height is never added. Route button shown with
        // the flag off gives paddingLarge plus add_to_route_button_height. Connector style without
        // that button gives paddingLarge plus paddingSmall; otherwise the result is paddingLarge
        // alone.
        return StationDetailsFragment.Companion.getPaddingLarge() + ((showRouteButton && !this.featureFlagService.isFeatureEnabled())
                ? ResourceHelper.getDimensionPixelSize(R.dimen.add_to_route_button_height)
                : (isConnectorOnlyFilterApplyStyle ? StationDetailsFragment.Companion.getPaddingSmall() : 0));
    }

    /**
     * Uses the same choice as computeStationOffset, with getRouteRequestCodeValue as the base and
     * getRatingRequestCodeValue added for the feedback button when the route button height is not
     * used.
     */
    public final int computePoolOffset(boolean showRouteButton, boolean showFeedbackButton) {
        return PoolDetailsFragment.Companion.getRouteRequestCodeValue() + ((showRouteButton && !this.featureFlagService.isFeatureEnabled())
                ? ResourceHelper.getDimensionPixelSize(R.dimen.add_to_route_button_height)
                : (showFeedbackButton ? PoolDetailsFragment.Companion.getRatingRequestCodeValue() : 0));
    }

    /**
     * Clearing the stored action stops runPendingAction from reopening the eRoute panel, and
     * zeroing the measured height makes getERouteSelection return the default again.
     */
    public final void resetERoute() {
        this.eRouteFragment = null;
        this.eRouteSelection = 0;
        this.pendingERouteAction = null;
    }

    /**
     * Stops the search panel from being replayed after later hides.
     */
    public final void clearSearchAction() {
        this.pendingSearchAction = null;
    }

    /**
     * The panel only appears if, when runPendingAction runs, no one-shot action is pending, the
     * view model reports an active route and eRouteActionHandled is false.
     */
    public final void requestERouteFragment() {
        this.pendingERouteAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                MapBottomSheetController.this.showERouteFragment();
                return Unit.INSTANCE;
            }
        };
        requestFragment("eRouteFragment");
    }

    public final void requestFavoriteFragment() {
        this.pendingAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                MapBottomSheetController.this.showFavoriteFragment();
                return Unit.INSTANCE;
            }
        };
        requestFragment("favoriteFragment");
    }

    /**
     * Resetting both handled flags lets the stored eRoute and search panels be replayed after
     * these details are hidden.
     */
    public final void requestGasStationDetails(boolean showRouteButton, boolean isConnectorOnlyFilterApplyStyle) {
        this.eRouteActionHandled = false;
        this.searchActionHandled = false;
        this.pendingAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                MapBottomSheetController.this.showGasStationDetails(showRouteButton, isConnectorOnlyFilterApplyStyle);
                return Unit.INSTANCE;
            }
        };
        requestFragment("gasStationDetailsFragment");
    }

    public final void requestFillingStationList() {
        this.pendingAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                MapBottomSheetController.this.showFillingStationList();
                return Unit.INSTANCE;
            }
        };
        requestFragment("fillingStationListFragment");
    }

    /**
     * As with station details, both handled flags are reset so the stored eRoute and search panels
     * can be replayed later.
     */
    public final void requestPoolDetails(boolean showRouteButton, boolean showFeedbackButton) {
        this.eRouteActionHandled = false;
        this.searchActionHandled = false;
        this.pendingAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                MapBottomSheetController.this.showPoolDetails(showRouteButton, showFeedbackButton);
                return Unit.INSTANCE;
            }
        };
        requestFragment("poolDetailsFragment");
    }

    public final void requestSearchDetails() {
        // A details request still queued from before is dropped, so it is not served first.
        this.pendingAction = null;
        // Shown only when, as runPendingAction runs, the view model reports the trip planner
        // active and searchActionHandled is false.
        this.pendingSearchAction = new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                MapBottomSheetController.this.showSearchDetails();
                return Unit.INSTANCE;
            }
        };
        requestFragment("searchDetailsFragment");
    }

    @Override
    public int getPeekHeight() {
        return ResourceHelper.getDimensionPixelSize(R.dimen.map_toolbar_height);
    }

    /**
     * True stops runPendingAction from replaying the stored eRoute action until a station or pool
     * details request resets it.
     */
    public final void setERouteActionHandled(boolean z) {
        this.eRouteActionHandled = z;
    }

    /**
     * True stops runPendingAction from replaying the stored search action until a station or pool
     * details request resets it.
     */
    public final void setSearchActionHandled(boolean z) {
        this.searchActionHandled = z;
    }

    public final void setERouteListener(@NotNull ERouteFragment.StopListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.eRouteListener = listener;
    }

    /**
     * Sets the destination tag reported to the listener on the next onHidden; a later
     * requestFragment overwrites it.
     */
    public final void setPendingFragmentTag(@Nullable String str) {
        this.pendingFragmentTag = str;
    }

    @Override
    public int getContentHeight() {
        return ResourceHelper.getDimensionPixelSize(R.dimen.map_controls_margin);
    }

    @Override
    public void show() {
        // After the base show, a held eRoute fragment is told to show its map panel.
        super.show();
        ERouteFragment eRouteFragment = this.eRouteFragment;
        if (eRouteFragment != null) {
            eRouteFragment.showMapPanel();
        }
    }

    @Override
    public void onHalfExpanded() {
        ERouteFragment eRouteFragment = this.eRouteFragment;
        if (eRouteFragment != null) {
            eRouteFragment.onHalfExpanded();
        }
    }

    @Override
    public void onExpanded() {
        ERouteFragment eRouteFragment = this.eRouteFragment;
        if (eRouteFragment != null) {
            eRouteFragment.onExpanded();
        }
    }

    @Override
    public void onHidden() {
        // The old tag is captured and cleared before notifying, so the listener gets both the
        // hidden panel and the requested one while no panel counts as current.
        String oldFragmentTag = this.currentFragmentTag;
        this.currentFragmentTag = null;
        PanelListener listener = getListener();
        if (listener != null) {
            listener.onNavigate(oldFragmentTag, this.pendingFragmentTag);
        }
        // Drops the eRoute fragment so later sheet callbacks no longer reach it, then resets the
        // panel height before runPendingAction shows the next panel.
        this.eRouteFragment = null;
        PanelController.setPanelHeightWithDefaults(this, 0, 1, null);
        runPendingAction();
    }

    @Override
    public void hideInternal() {
        // After the base hide, a still-held eRoute fragment is told to show its waypoints panel.
        super.hideInternal();
        ERouteFragment eRouteFragment = this.eRouteFragment;
        if (eRouteFragment != null) {
            eRouteFragment.showWaypointsPanel();
        }
    }
}
