/*
 * Renders Google Maps marker bitmaps for charging pools, gas stations, clusters and amenity
 * categories. Shared sizes and fixed icons are loaded once into static fields. A marker builder
 * loads a base drawable and makes a larger transparent bitmap with createPaddedBitmap.
 * drawBadgeOnCanvas draws the icon centred in it and optionally the favorite badge in the
 * top-right corner, and drawMarkerText can then add a count label. Loaded source bitmaps are
 * recycled after drawing, and each call returns a new bitmap. createStationMarker picks the
 * drawable and label from the pool's status and selection.
 */
package com.torvatec.chargenow.feedback;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.data.abrp.AmenityCategory;
import com.torvatec.chargenow.availability.ChargePointStatus;
import com.torvatec.chargenow.availability.ChargePointsStatus;
import com.torvatec.chargenow.availability.Cluster;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.format.AmenityResourcesKt;
import com.torvatec.chargenow.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.math.BigDecimal;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

public final class MapMarkerFactory {

    @NotNull public static final MapMarkerFactory INSTANCE = new MapMarkerFactory();
    /**
     * Edge length in pixels that the favorite badge is scaled to in the static block.
     */
    private static final int favoriteBadgeSize = ResourceHelper.INSTANCE.getDimensionPixelSize(R.dimen.favorite_badge_size);
    /**
     * BadgeOffset takes top before left. Both amounts are added to a marker's size and split half
     * on each side.
     */
    private static final BadgeOffset favoriteBadgeOffset = new BadgeOffset(ResourceHelper.INSTANCE.getDimensionPixelSize(R.dimen.favorite_badge_offset_top), ResourceHelper.INSTANCE.getDimensionPixelSize(R.dimen.favorite_badge_offset_left));
    /**
     * Fraction of the canvas height, measured from the bottom, where pool labels are vertically
     * centred.
     */
    private static final float markerTextCenter = ResourceHelper.INSTANCE.getFloatValue(R.dimen.marker_text_center);
    /**
     * Same as markerTextCenter, but used for cluster count labels.
     */
    private static final float clusterMarkerTextCenter = ResourceHelper.INSTANCE.getFloatValue(R.dimen.cluster_marker_text_center);
    /**
     * Fixed icons loaded once and handed out by the getters below.
     */
    @NotNull private static final Bitmap routeStartIcon = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_map_route_start_point, null, 2, null);
    @NotNull private static final Bitmap stationAddedIcon = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_filling_station_added_to_route, null, 2, null);
    @NotNull private static final Bitmap amenityAddedIcon = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_filling_station_added_amenity_to_route, null, 2, null);
    @NotNull private static final Bitmap routeEndIcon = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_map_route_end_point, null, 2, null);
    @NotNull private static final Bitmap routeEndIconAlt = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_map_route_end_point, null, 2, null);
    /**
     * Assigned in the static block once the badge is scaled.
     */
    private static final Bitmap favoriteBadgeIcon;
    /**
     * Text size in pixels for every marker label.
     */
    private static final int markerTextSize = ResourceHelper.INSTANCE.getDimensionPixelSize(R.dimen.marker_text_size);

    /**
     * Pixel padding pair. The constructor takes top first, then left.
     */
    public static final class BadgeOffset {
        private final int left;
        private final int top;

        public BadgeOffset(int top, int left) {
            this.top = top;
            this.left = left;
        }

        public final int getLeft() {
            return this.left;
        }

        public final int getTop() {
            return this.top;
        }
    }

    static {
        // Loads the badge at its drawable size and scales it, with filtering, to a
        // favoriteBadgeSize square.
        Bitmap scaledBadge = Bitmap.createScaledBitmap(ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_filling_station_favorite_badge, null, 2, null), favoriteBadgeSize, favoriteBadgeSize, true);
        Intrinsics.checkNotNullExpressionValue(scaledBadge, "Bitmap.createScaledBitma…           true\n        )");
        favoriteBadgeIcon = scaledBadge;
    }

    private MapMarkerFactory() {
    }

    /**
     * Centres text horizontally and places its vertical middle at textCenter of the height,
     * measured from the bottom. The Paint is built on each call, and its colour depends on
     * selected.
     */
    private final void drawMarkerText(Canvas canvas, String text, float textCenter, boolean selected) {
        Paint paint = new Paint();
        paint.setTextSize((float) markerTextSize);
        paint.setTypeface(ResourceHelper.INSTANCE.getFont(R.font.bold));
        paint.setAntiAlias(true);
        paint.setColor(ResourceHelper.getColor$default(ResourceHelper.INSTANCE, selected ? R.color.marker_selected_text_color : R.color.marker_unselected_text_color, null, 2, null));
        float textWidth = paint.measureText(text);
        // The canvas half-width uses integer division and the text width is truncated before
        // halving, with rounding mode 0 at 10 decimals. For example, width 80 and text 31.6 give
        // 40 - 31/2 = 24.5.
        BigDecimal x = BigDecimal.valueOf((long) (canvas.getWidth() / 2)).subtract(BigDecimal.valueOf((long) textWidth).divide(BigDecimal.valueOf(2), 10, 0));
        // The baseline is shifted by minus half of (ascent + descent) so the glyph middle sits on
        // the target line. For example, height 100, textCenter 0.6, ascent -30 and descent 8 give
        // 40 + 11 = 51.
        canvas.drawText(text, x.floatValue(), (float) MathKt.roundToInt(canvas.getHeight() * (1 - textCenter) - (paint.descent() + paint.ascent()) / 2), paint);
    }

    /**
     * Draws a category glyph at 65% of size on top of the plain or plus outline. The glyph is
     * offset by 17.5% of the outline width on both axes, so on a 100 px square outline it spans
     * 17.5 to 82.5 and sits centred.
     */
    private final Bitmap createAmenityIcon(int amenityDrawableId, int size, boolean hasMultiple) {
        Bitmap amenityBitmap = ResourceHelper.getScaledBitmap$default(ResourceHelper.INSTANCE, amenityDrawableId, MathKt.roundToInt(((double) size) * 0.65d), null, 4, null);
        Bitmap outlineBitmap = hasMultiple ? ResourceHelper.getScaledBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_pool_amenities_outline_plus, size, null, 4, null) : ResourceHelper.getScaledBitmap$default(ResourceHelper.INSTANCE, R.drawable.ic_pool_amenities_outline, size, null, 4, null);
        Bitmap createTransparentBitmap = createTransparentBitmap(outlineBitmap);
        Canvas canvas = new Canvas(createTransparentBitmap);
        canvas.drawBitmap(outlineBitmap, 0.0f, 0.0f, null);
        float width = (float) (((double) outlineBitmap.getWidth()) * 0.175d);
        canvas.drawBitmap(amenityBitmap, width, width, null);
        // Both sources are recycled once drawn, and only the composed bitmap is returned.
        amenityBitmap.recycle();
        outlineBitmap.recycle();
        return createTransparentBitmap;
    }

    /**
     * Returns a blank ARGB_8888 bitmap of the same size, whose pixels start transparent. The
     * input's pixels are not copied.
     */
    private final Bitmap createTransparentBitmap(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "Bitmap.createBitmap(\n   …onfig.ARGB_8888\n        )");
        return createBitmap;
    }

    // Enlarged by the badge offset so the favorite badge fits beside the icon.
    private final Bitmap createPaddedBitmap(Bitmap bitmap) {
        // For example, a 60×80 icon with left 10 and top 6 gives a 70×86 bitmap.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth() + favoriteBadgeOffset.getLeft(), bitmap.getHeight() + favoriteBadgeOffset.getTop(), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "Bitmap.createBitmap(\n   …onfig.ARGB_8888\n        )");
        return createBitmap;
    }

    /**
     * Draws bitmap into target shifted by half of each offset, so the padding is even around it,
     * then puts the badge flush in the top-right corner. In the 70×86 case with a 24 px badge, the
     * icon sits at (5,3) and the badge at (46,0). The canvas is returned so that more can be drawn
     * on top.
     */
    private final Canvas drawBadgeOnCanvas(Bitmap bitmap, Bitmap target, boolean favorite) {
        Canvas canvas = new Canvas(target);
        float left = ((float) favoriteBadgeOffset.getLeft()) / 2.0f;
        float top = ((float) favoriteBadgeOffset.getTop()) / 2.0f;
        canvas.drawBitmap(bitmap, left, top, null);
        if (favorite) {
            canvas.drawBitmap(favoriteBadgeIcon, (float) (target.getWidth() - favoriteBadgeIcon.getWidth()), 0.0f, null);
        }
        return canvas;
    }

    /**
     * Builds a marker with no text: a padded copy of the drawable with an optional badge. The
     * loaded source is recycled.
     */
    private final Bitmap createStationIcon(int drawableId, boolean favorite) {
        Bitmap icon = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, drawableId, null, 2, null);
        Bitmap padded = createPaddedBitmap(icon);
        drawBadgeOnCanvas(icon, padded, favorite);
        icon.recycle();
        return padded;
    }

    /**
     * Mask bits 4, 8 and 16 replace favorite with false, textCenter with the pool value from
     * resources, and selected with false. createClusterIcon passes 16, so it keeps its own
     * favorite and textCenter.
     */
    public static Bitmap createMarkerIcon$default(MapMarkerFactory factory, int drawableId, String markerText, boolean favorite, float textCenter, boolean selected, int mask, Object marker) {
        if ((mask & 4) != 0) {
            favorite = false;
        }
        if ((mask & 8) != 0) {
            textCenter = ResourceHelper.INSTANCE.getFloatValue(R.dimen.marker_text_center);
        }
        if ((mask & 16) != 0) {
            selected = false;
        }
        return factory.createMarkerIcon(drawableId, markerText, favorite, textCenter, selected);
    }

    @NotNull
    public final Bitmap createMarkerIcon(int drawableId, @NotNull String markerText, boolean favorite, float textCenter, boolean selected) {
        Intrinsics.checkNotNullParameter(markerText, "markerText");
        Bitmap icon = ResourceHelper.loadBitmap$default(ResourceHelper.INSTANCE, drawableId, null, 2, null);
        Bitmap padded = createPaddedBitmap(icon);
        // The label is drawn last, so it paints over both the icon and the badge.
        drawMarkerText(drawBadgeOnCanvas(icon, padded, favorite), markerText, textCenter, selected);
        icon.recycle();
        return padded;
    }

    @NotNull
    public final Bitmap createCategoryIcon(@NotNull List<? extends AmenityCategory> amenityCategories, int size) {
        Intrinsics.checkNotNullParameter(amenityCategories, "amenityCategories");
        // The plus outline is used only for two or more categories. The glyph comes from the first
        // category, or RESTAURANT when the list is empty.
        boolean hasMultiple = amenityCategories.size() > 1;
        AmenityCategory amenityCategory = CollectionsKt.firstOrNull(amenityCategories);
        if (amenityCategory == null) {
            amenityCategory = AmenityCategory.RESTAURANT;
        }
        return createAmenityIcon(AmenityResourcesKt.getAmenityDrawableId(amenityCategory), size, hasMultiple);
    }

    @NotNull
    public final BitmapDescriptor createClusterIcon(@NotNull Cluster cluster) {
        Intrinsics.checkNotNullParameter(cluster, "cluster");
        // The cluster count is the label, drawn with the cluster text centre, without a badge and
        // unselected, then wrapped for the Maps API.
        BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(createMarkerIcon$default(this, R.drawable.ic_map_cluster, String.valueOf(cluster.getCount()), false, clusterMarkerTextCenter, false, 16, null));
        Intrinsics.checkNotNullExpressionValue(fromBitmap, "BitmapDescriptorFactory.fromBitmap(clusterIcon)");
        return fromBitmap;
    }

    @NotNull
    public final Bitmap createGasStationIcon() {
        return createStationIcon(R.drawable.ic_gas_station, false);
    }

    @NotNull
    public final Bitmap createPoolIcon(int totalCount) {
        // A positive total shows "?/total" (5 gives "?/5") on the unknown-status pool drawable. A
        // zero or negative total gives the same drawable without text.
        return totalCount > 0 ? createMarkerIcon(R.drawable.ic_pool_unknown, "?/" + totalCount, false, markerTextCenter, false) : createStationIcon(R.drawable.ic_pool_unknown, false);
    }

    /**
     * Mask bit 1 defaults totalCount to 0, which gives the text-free icon.
     */
    public static Bitmap createPoolIcon$default(MapMarkerFactory factory, int totalCount, int mask, Object marker) {
        if ((mask & 1) != 0) {
            totalCount = 0;
        }
        return factory.createPoolIcon(totalCount);
    }

    /**
     * These getters return the same static bitmaps on every call, so callers must not recycle
     * them.
     */
    @NotNull
    public final Bitmap getAmenityAddedIcon() {
        return amenityAddedIcon;
    }

    @NotNull
    public final Bitmap getRouteEndIcon() {
        return routeEndIcon;
    }

    @NotNull
    public final Bitmap getRouteStartIcon() {
        return routeStartIcon;
    }

    @NotNull
    public final Bitmap getStationAddedIcon() {
        return stationAddedIcon;
    }

    @NotNull
    public final Bitmap getRouteEndIconAlt() {
        return routeEndIconAlt;
    }

    @NotNull
    public final Bitmap createStationMarker(@NotNull PointOfInterest station, boolean selected) {
        Intrinsics.checkNotNullParameter(station, "station");
        // Gas stations still get their selected drawable here but never a label. For both kinds,
        // getVisible() decides whether the favorite badge is drawn.
        int stationIconResource = getStationIconResource(station, selected);
        String stationLabel = getStationLabel(station);
        if (station instanceof PointOfInterest.GasStation) {
            return createStationIcon(stationIconResource, station.getVisible());
        }
        if (station instanceof PointOfInterest.Pool) {
            return createMarkerIcon(stationIconResource, stationLabel, station.getVisible(), markerTextCenter, selected);
        }
        // Reached only for a subtype other than these two, although getStationIconResource already
        // throws first for such a subtype.
        throw new NoWhenBranchMatchedException();
    }

    public static Bitmap createStationMarker$default(MapMarkerFactory factory, PointOfInterest station, boolean selected, int mask, Object marker) {
        // Mask bit 2 defaults selected to false.
        if ((mask & 2) != 0) {
            selected = false;
        }
        return factory.createStationMarker(station, selected);
    }

    /**
     * Each of the four pool statuses and the gas station has a plain and a selected drawable. Any
     * other status or subtype throws NoWhenBranchMatchedException.
     */
    private final int getStationIconResource(PointOfInterest pointOfInterest, boolean selected) {
        if (pointOfInterest instanceof PointOfInterest.Pool) {
            switch (((PointOfInterest.Pool) pointOfInterest).getStatus()) {
                case OUT_OF_ORDER:
                    return selected ? R.drawable.ic_pool_out_of_order_selected : R.drawable.ic_pool_out_of_order;
                case OCCUPIED:
                    return selected ? R.drawable.ic_pool_occupied_selected : R.drawable.ic_pool_occupied;
                case UNKNOWN:
                    return selected ? R.drawable.ic_pool_unknown_selected : R.drawable.ic_pool_unknown;
                case AVAILABLE:
                    return selected ? R.drawable.ic_pool_available_selected : R.drawable.ic_pool_available;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        } else if (pointOfInterest instanceof PointOfInterest.GasStation) {
            if (selected) {
                return R.drawable.ic_gas_station_selected;
            }
            return R.drawable.ic_gas_station;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    // Pool label in the form "available/total"; "?" when the availability is unknown.
    private final String getStationLabel(PointOfInterest pointOfInterest) {
        if (pointOfInterest instanceof PointOfInterest.Pool) {
            PointOfInterest.Pool pool = (PointOfInterest.Pool) pointOfInterest;
            // Out-of-order pools get an empty label, so no count is drawn.
            if (pool.getStatus() == ChargePointStatus.OUT_OF_ORDER) {
                return "";
            }
            Object obj;
            if (pool.getStatus() == ChargePointStatus.UNKNOWN) {
                obj = "?";
            } else {
                ChargePointsStatus chargePointsStatus = pool.getChargePointsStatus();
                // A known status without a breakdown counts as 0 available.
                obj = chargePointsStatus != null ? chargePointsStatus.getAvailableCount() : 0;
            }
            ChargePointsStatus totalStatus = pool.getChargePointsStatus();
            // The total prefers the status breakdown and falls back to the pool's charge point
            // count. For example, AVAILABLE with 2 of 4 free gives "2/4", and UNKNOWN with 6
            // points and no breakdown gives "?/6".
            return obj + "/" + (totalStatus != null ? totalStatus.getTotalCount() : pool.getChargePointCount());
        } else if (pointOfInterest instanceof PointOfInterest.GasStation) {
            return "";
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
