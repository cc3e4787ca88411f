/*
 * Shows favorites in a RecyclerView, tracks which ones are checked in edit mode, and reports swipe
 * removals, drag reorders, clicks and selection counts to a FavoritesListener. updateFavorites
 * replaces the whole list. onItemDismissed and onItemMoved change the list in place and send
 * item-level notifications. ignoreNextUpdate links the two, so the first list pushed after a swipe
 * is skipped. Each view holder binds one model and picks its icon; for pool favorites it
 * subscribes to dynamic pool data on the main thread. Results are cached in detailsCache so later
 * binds show the station marker at once, and the subscription is disposed when the view is
 * recycled. Dependencies are injected in init, before any view can be bound.
 */
package com.torvatec.chargenow.favorites2

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.business.utils.Option
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.availability.StationsSource
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.favorites.FavoriteModel
import com.torvatec.chargenow.filter.state.FilterStore
import com.torvatec.chargenow.location.LocationProviderService
import com.torvatec.chargenow.presentation.customviews.FavoriteListItemView
import com.torvatec.chargenow.feedback.MapMarkerFactory.INSTANCE as MapMarkerFactory
import com.torvatec.chargenow.format.toShortText
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Collections
import javax.inject.Inject

/**
 * An adapter which populates RecyclerViews with elements of FavoriteModels
 */
class FavoritesAdapter(private val listener: FavoritesListener) :
    RecyclerView.Adapter<FavoritesAdapter.FavoriteViewHolder>(), FavoriteAdapterCallbacks {

    @Inject
    lateinit var fillingStationService: StationsSource
    @Inject
    lateinit var settingsStore: FilterStore
    @Inject
    lateinit var locationProviderService: LocationProviderService
    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    /**
     * Backing list for positions; replaced by updateFavorites and mutated in place by dismiss and
     * move.
     */
    private var favorites: MutableList<FavoriteModel> = mutableListOf()
    private var editMode = false
    /**
     * When true, the next updateFavorites call only clears the flag and drops its list. This keeps
     * the locally removed list and its removal animation in place of a full rebind, and
     * onLoadingChanged(false) is not sent for that call.
     */
    private var ignoreNextUpdate = false
    /**
     * Holds the checked items, keyed by id.
     */
    val favoritesById: MutableMap<String, FavoriteModel> = mutableMapOf()
    /**
     * Pool data from the latest fetch, keyed by the id of the returned pool, so a rebound pool
     * favorite can show its station marker before its new fetch returns.
     */
    private val detailsCache: HashMap<String, PointOfInterest.Pool> = HashMap()

    init {
        // Injection runs in the constructor, so the lateinit fields above are set before
        // onCreateViewHolder or bind can read them.
        DaggerInjector.getInstance().appComponent.inject(this)
    }

    override fun onItemDismissed(position: Int) {
        // The flag must be set before the listener hears of the removal. The id is read
        // before removeAt shifts the list, and the selection is reported last so it sees the new
        // size.
        ignoreNextUpdate = true
        val removedAddress = favorites[position].id
        favoritesById.remove(removedAddress)
        favorites.removeAt(position)
        notifyItemRemoved(position)
        listener.onItemRemoved(removedAddress)
        notifySelectionChanged()
    }

    /**
     * Swap the items depending on their relative positions
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Adjacent swaps shift the items in between by one slot. For example, moving 1 to 3 swaps
        // (1,2) then (2,3): the moved item ends at 3 and the old items 2 and 3 move up to 1 and 2.
        // Moving 3 to 1 swaps (3,2) then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(favorites, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(favorites, i, i - 1)
            }
        }
        // The listener receives the live list after all swaps, not a copy.
        listener.onFavoritesReordered(favorites)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Return the number of favorite items in the model.
     */
    override fun getItemCount() = favorites.size

    /**
     * Clear all selections.
     */
    fun clearSelections() {
        favoritesById.clear()
        notifyDataSetChanged()
    }

    /**
     * Rebuild the map of favorites.
     */
    fun rebuildFavoritesById() {
        // Selects every item.
        favoritesById.clear()
        // Map keys are ids, so favorites that share an id leave the map smaller than the list, and
        // notifySelectionChanged then reports isAllSelected as false.
        favorites.map {
            favoritesById[it.id] = it
        }
        notifyDataSetChanged()
    }

    /**
     * Update the favorites and refresh the adapter.
     */
    fun updateFavorites(updatedFavorites: List<FavoriteModel>) {
        when (ignoreNextUpdate) {
            true -> ignoreNextUpdate = false
            // A full rebind after a replaced list; checked state survives because bindCheckbox
            // reads it from favoritesById by id.
            false -> {
                listener.onLoadingChanged(false)
                favorites = updatedFavorites.toMutableList()
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Update edit mode for the entire adapter.
     */
    fun setEditMode(isEnabled: Boolean) {
        editMode = isEnabled
        notifyDataSetChanged()
    }

    private fun notifySelectionChanged() {
        // Outside edit mode selection changes are not reported. Example: 3 of 3 checked gives (3,
        // true), and unchecking one gives (2, false).
        if (editMode) {
            listener.onSelectionChanged(favoritesById.size, favoritesById.size == favorites.size)
        }
    }

    /**
     * FavoriteList/RecyclerView callbacks
     */
    interface FavoritesListener {
        fun onLoadingChanged(showSpinner: Boolean)
        fun onSelectionChanged(selectionCount: Int, isAllSelected: Boolean)
        fun onFavoritesReordered(favorites: List<FavoriteModel>)
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
        fun onItemClicked(item: FavoriteModel)
        fun onItemRemoved(address: String)
    }

    /**
     * Bind the data from favorites to the ViewHolder.
     */
    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.bind(favorites[position])
    }

    /**
     * Create and return the FavoriteViewHolder instance.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        // The row view is built in code rather than inflated, so its layout params are set here:
        // full width, height from content.
        val inflater = FavoriteListItemView(parent.context)
        inflater.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        return FavoriteViewHolder(inflater)
    }

    override fun onViewRecycled(holder: FavoriteViewHolder) {
        // Stops a pending pool data fetch before the holder is reused for another favorite.
        holder.dispose()
        super.onViewRecycled(holder)
    }

    inner class FavoriteViewHolder(private val favoriteItemView: FavoriteListItemView) : RecyclerView.ViewHolder(favoriteItemView) {

        private lateinit var favoriteModel: FavoriteModel
        private var disposable: Disposable? = null
        private val moveIcon: ImageView = favoriteItemView.findViewById(ViewIds.ic_move)

        fun bind(favoriteModel: FavoriteModel) {
            this.favoriteModel = favoriteModel
            favoriteItemView.name = favoriteModel.name
            favoriteItemView.address = favoriteModel.address
            favoriteItemView.setEditMode(editMode)
            // "..." stands in for the distance when the model has no station.
            favoriteItemView.distance = favoriteModel.station?.toShortText() ?: "..."
            // Unselected favorites are disabled, so clicks outside edit mode ignore them, and they
            // tell the listener to show its spinner.
            favoriteItemView.isEnabled = favoriteModel.isSelected
            if (!favoriteModel.isSelected) {
                listener.onLoadingChanged(true)
            }
            when (favoriteModel) {
                is FavoriteModel.FavoriteGasStationModel -> favoriteItemView.findViewById<ImageView>(ViewIds.favorite_icon).setImageBitmap(MapMarkerFactory.createGasStationIcon())
                is FavoriteModel.FavoritePoolModel -> {
                    // A cached pool gives the station marker only for selected favorites; an
                    // uncached or unselected one gets the plain pool icon. Either icon is replaced
                    // once subscribeDynamicData delivers.
                    detailsCache[favoriteModel.id]?.let {
                        if (favoriteModel.isSelected)
                            favoriteItemView.findViewById<ImageView>(ViewIds.favorite_icon).setImageBitmap(MapMarkerFactory.createStationMarker(it, false))
                        else
                            favoriteItemView.findViewById<ImageView>(ViewIds.favorite_icon).setImageBitmap(MapMarkerFactory.createPoolIcon(0))
                    } ?: run {
                        favoriteItemView.findViewById<ImageView>(ViewIds.favorite_icon).setImageBitmap(MapMarkerFactory.createPoolIcon(0))
                    }
                    // Only pool favorites fetch dynamic data; gas station favorites keep their
                    // fixed icon.
                    subscribeDynamicData(favoriteModel)
                }
            }

            bindCheckbox()
            bindClickListener()
            bindTouchListener()
            // With no known location the distance row is hidden, even when a station text was set
            // above.
            if (locationProviderService.lastLocation == null) {
                favoriteItemView.hideDistance()
            }
        }

        fun dispose() {
            disposable?.dispose()
            disposable = null
        }

        /**
         * Set the checked state and add an OnCheckedChangeListener to track the selection.
         */
        private fun bindCheckbox() {
            // Checked state comes from the adapter's map, not the view, so recycled views don't
            // carry over another item's checkbox.
            favoriteItemView.checked = favoritesById.containsKey(favoriteModel.id)
            favoriteItemView.setOnCheckedChangeListener {isChecked ->
                when (isChecked) {
                    true -> favoritesById[favoriteModel.id] = favoriteModel
                    false -> favoritesById.remove(favoriteModel.id)
                }
                notifySelectionChanged()
            }
        }

        /**
         * Add a ClickListener on the View to receive item clicks.
         */
        private fun bindClickListener() {
            favoriteItemView.setOnClickListener {
                // In edit mode a tap flips the checkbox instead of opening the item.
                if (editMode) {
                    favoriteItemView.checked = !favoriteItemView.checked
                } else if (favoriteItemView.isEnabled) {
                    listener.onItemClicked(favoriteModel)
                }
            }
        }

        /**
         * Add a TouchListener, so that the item can be dragged to move it.
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun bindTouchListener() {
            // Returning true consumes every touch on the move icon, and ACTION_DOWN starts the
            // drag at once without a long press.
            moveIcon.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(this)
                }
                true
            }
        }

        /**
         * Used when the fetch returns no pool: plain pool icon, disabled row, spinner requested.
         */
        private fun applyPlaceholder() {
            val icon = MapMarkerFactory.createPoolIcon(0)
            favoriteItemView.findViewById<ImageView>(ViewIds.favorite_icon).setImageBitmap(icon)
            favoriteItemView.setEnabled(false)
            listener.onLoadingChanged(true)
        }

        /**
         * A loaded pool enables the row, so taps outside edit mode reach onItemClicked.
         */
        private fun applyLoadedIcon(station: PointOfInterest) {
            val icon = MapMarkerFactory.createStationMarker(station, false)
            favoriteItemView.findViewById<ImageView>(ViewIds.favorite_icon).setImageBitmap(icon)
            favoriteItemView.setEnabled(true)
        }

        private fun subscribeDynamicData(favorite: FavoriteModel) {
            // The handle is kept so that dispose can cancel it. Results are observed on the main
            // thread because the callbacks touch views and detailsCache.
            disposable = fillingStationService.fetchDynamicPoolDataById(favorite.id, false)
                .observeOn(schedulerProvider.mainThreadScheduler)
                .subscribe(
                    {
                        when (it) {
                            is Option.Some -> {
                                detailsCache[it.element.id] = it.element
                                applyLoadedIcon(it.element)
                            }
                            else -> applyPlaceholder()
                        }

                    },
                    DynamicDataErrorHandler<Option<PointOfInterest.Pool>>(favorite)
                )
        }

        /**
         * On failure only a log entry is written; the icon and enabled state set in bind stay as
         * they were.
         */
        private inner class DynamicDataErrorHandler<T>(private val favorite: FavoriteModel) : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                val message = "Could not receive dynamic data for ${favorite.address}."
                Log.e("FavoritesAdapter", message, t)
            }
        }
    }
}
