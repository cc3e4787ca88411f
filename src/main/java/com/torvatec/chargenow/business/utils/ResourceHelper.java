/*
 * Looks up Android resources (bitmaps, colors, drawables, strings, plurals, fonts, numbers and
 * dimensions) and converts dp to pixels. Each context-taking method has a $default partner that
 * substitutes the application context from App when the caller omits it, and several methods use
 * App's context directly. Lookups that can come back null are turned into
 * Resources.NotFoundException, so callers always get a non-null result or an exception.
 */
package com.torvatec.chargenow.business.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.torvatec.chargenow.App;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ResourceHelper {

    @NotNull
    public static final ResourceHelper INSTANCE = new ResourceHelper();

    private ResourceHelper() {
    }

    // The *$default helpers fall back to the application context when the context bit of mask is set
    public static Bitmap loadBitmap$default(ResourceHelper helper, int id, Context context, int mask, Object unused) {
        // Bit 2 marks the second parameter, the context, as omitted; for example a mask of 2 swaps
        // whatever context was passed for the application context.
        if ((mask & 2) != 0) {
            context = App.Companion.getContext();
        }
        return helper.loadBitmap(id, context);
    }

    public static int getColor$default(ResourceHelper helper, int id, Context context, int mask, Object unused) {
        if ((mask & 2) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getColor(id, context);
    }

    public static Drawable getDrawable$default(ResourceHelper helper, int id, Context context, int mask, Object unused) {
        if ((mask & 2) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getDrawable(id, context);
    }

    public static int dpToPx$default(ResourceHelper helper, Number value, Context context, int mask, Object unused) {
        if ((mask & 2) != 0) {
            context = App.Companion.getContext();
        }
        return helper.dpToPx(value, context);
    }

    public static String getQuantityString$default(ResourceHelper helper, int id, int quantity, Context context,
            int mask, Object unused) {
        // Here the context is the third parameter, so its omitted flag is bit 4 rather than 2.
        if ((mask & 4) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getQuantityString(id, quantity, context);
    }

    public static Bitmap getScaledBitmap$default(ResourceHelper helper, int id, int sizeDp, Context context,
            int mask, Object unused) {
        if ((mask & 4) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getScaledBitmap(id, sizeDp, context);
    }

    public static String getString$default(ResourceHelper helper, int id, Context context, int mask, Object unused) {
        if ((mask & 2) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getString(id, context);
    }

    public static String getFormattedString$default(ResourceHelper helper, int id, Object[] formatArgs,
            Context context, int mask, Object unused) {
        if ((mask & 4) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getFormattedString(id, formatArgs, context);
    }

    public static String[] getStringArray$default(ResourceHelper helper, int id, Context context, int mask,
            Object unused) {
        if ((mask & 2) != 0) {
            context = App.Companion.getContext();
        }
        return helper.getStringArray(id, context);
    }

    @NotNull
    public static Bitmap loadBitmap(int id, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // decodeResource returns null for resources it cannot decode as a raster image, and that
        // null is what triggers the drawing fallback below.
        Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), id);
        if (decodeResource != null) {
            return decodeResource;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable == null) {
            throw new Resources.NotFoundException("Could not find drawable with ID '" + id + "'");
        }
        Intrinsics.checkNotNullExpressionValue(drawable, "ContextCompat.getDrawabl… drawable with ID '$id'\")");
        // Vector drawables cannot be decoded, so they are rendered onto a bitmap
        Canvas canvas = new Canvas();
        // The bitmap takes the drawable's intrinsic size; Bitmap.createBitmap rejects a width or
        // height of zero or less, so a drawable that reports no intrinsic size (-1) fails here.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(createBitmap);
        // A drawable paints only inside its bounds, so without setBounds nothing would appear on
        // the bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "bitmap");
        return createBitmap;
    }

    public static boolean getBoolean(int id) {
        // Reads from the application context, so values come from the app's resources and
        // configuration rather than any activity's.
        return App.Companion.getContext().getResources().getBoolean(id);
    }

    public static int getColor(int id, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextCompat.getColor(context, id);
    }

    @NotNull
    public static ColorStateList getColorStateList(int id, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // ContextCompat returns null when nothing is found, and that null becomes a
        // NotFoundException naming the id.
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, id);
        if (colorStateList == null) {
            throw new Resources.NotFoundException("Could not find color list with ID '" + id + "'");
        }
        return colorStateList;
    }

    @NotNull
    public static Drawable getDrawable(int id, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Passing a null theme means theme attributes inside the drawable are not resolved against
        // any theme.
        Drawable drawable = context.getResources().getDrawable(id, null);
        Intrinsics.checkNotNullExpressionValue(drawable, "context.resources.getDrawable(id, null)");
        return drawable;
    }

    public static float getFloatValue(int id) {
        TypedValue typedValue = new TypedValue();
        // The true flag follows resource references to the final value, and getFloat is only
        // meaningful when that value is stored as a float.
        App.Companion.getContext().getResources().getValue(id, typedValue, true);
        return typedValue.getFloat();
    }

    public static int getInteger(int id) {
        return App.Companion.getContext().getResources().getInteger(id);
    }

    public static int dpToPx(@NotNull Number value, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // The result is value times density plus 0.5, truncated toward zero; for example, 10 dp at
        // density 2.0 gives 20.5 and then 20 px, and 7 dp at 1.5 gives 11.0 and then 11 px.
        // Negative inputs truncate toward zero, so -10 dp at 1.5 gives -14.5 and then -14, and any
        // Number type not listed yields 0.
        float density = resources.getDisplayMetrics().density;
        return (int) (value instanceof Integer ? (value.floatValue() * density) + 0.5d
                : value instanceof Float ? (value.floatValue() * density) + 0.5d
                : value instanceof Long ? (value.floatValue() * density) + 0.5d
                : value instanceof Short ? (value.floatValue() * density) + 0.5d
                : value instanceof Byte ? (value.floatValue() * density) + 0.5d
                : value instanceof Double ? (value.doubleValue() * density) + 0.5d
                : 0.0d);
    }

    public static int getDimensionPixelSize(int id) {
        return App.Companion.getContext().getResources().getDimensionPixelSize(id);
    }

    @NotNull
    public static String getQuantityString(int id, int quantity, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The quantity both picks the plural form and fills the string's single format argument;
        // for example, a quantity of 3 selects the "other" form, which can print 3.
        String quantityString = context.getResources().getQuantityString(id, quantity, Integer.valueOf(quantity));
        Intrinsics.checkNotNullExpressionValue(quantityString, "context.resources.getQua…g(id, quantity, quantity)");
        return quantityString;
    }

    @NotNull
    public static Bitmap getScaledBitmap(int id, int sizeDp, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Unlike loadBitmap, this never tries raster decoding and always draws the drawable.
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable == null) {
            throw new Resources.NotFoundException("Could not find drawable with ID '" + id + "'");
        }
        Intrinsics.checkNotNullExpressionValue(drawable, "ContextCompat.getDrawabl… drawable with ID '$id'\")");
        Canvas canvas = new Canvas();
        // The dp size converts using the application context's density, not the passed context;
        // for example, 24 dp at density 3.0 gives 72.5 and then a 72 x 72 px bitmap.
        int size = dpToPx$default(INSTANCE, sizeDp, null, 2, null);
        Bitmap createBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(createBitmap);
        // The drawable is stretched to fill the square whatever its own aspect ratio.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        Intrinsics.checkNotNullExpressionValue(createBitmap, "bitmap");
        return createBitmap;
    }

    @NotNull
    public static String getString(int id, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getResources().getString(id);
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(id)");
        return string;
    }

    @NotNull
    public static String getFormattedString(int id, @NotNull Object[] formatArgs, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        Intrinsics.checkNotNullParameter(context, "context");
        // The copy of the arguments is spread as varargs into the format call.
        String string = context.getResources().getString(id, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(id, *formatArgs)");
        return string;
    }

    @NotNull
    public static String[] getStringArray(int id, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String[] stringArray = context.getResources().getStringArray(id);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStringArray(id)");
        return stringArray;
    }

    @NotNull
    public static Typeface getFont(int id) {
        Typeface font;
        // Resources.getFont exists from API 26 and throws NotFoundException when the font is
        // missing; older versions go through ResourcesCompat, and a null result there falls back
        // to Typeface.DEFAULT.
        if (Build.VERSION.SDK_INT >= 26) {
            font = App.Companion.getContext().getResources().getFont(id);
            Intrinsics.checkNotNullExpressionValue(font, "App.context.resources.getFont(id)");
        } else {
            font = ResourcesCompat.getFont(App.Companion.getContext(), id);
            if (font == null) {
                font = Typeface.DEFAULT;
            }
            Intrinsics.checkNotNullExpressionValue(font, "ResourcesCompat.getFont(…, id) ?: Typeface.DEFAULT");
        }
        return font;
    }

    // Kotlin callers read these without a context; they use the application context from App.
    public static int getColor(int id) {
        return getColor(id, App.Companion.getContext());
    }

    @NotNull
    public static Drawable getDrawable(int id) {
        return getDrawable(id, App.Companion.getContext());
    }

    @NotNull
    public static String getString(int id) {
        return getString(id, App.Companion.getContext());
    }

    @NotNull
    public static String getFormattedString(int id, @NotNull Object... formatArgs) {
        return getFormattedString(id, formatArgs, App.Companion.getContext());
    }

    public static int dpToPx(@NotNull Number value) {
        // Converts with the application context's screen density.
        return dpToPx(value, App.Companion.getContext());
    }

}
