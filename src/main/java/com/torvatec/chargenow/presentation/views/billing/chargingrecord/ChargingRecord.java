/*
 * Display model for one charging session: every field is ready-to-show text except iconRes, a
 * drawable resource id. Companion.create builds it from a ChargingData. It formats date and time
 * from the timestamp, duration as grouped minutes plus a unit string, and cost in the record's
 * currency or the default locale's. Energy uses three digits plus the current type, and the
 * location and icon depend on the access category. Duration, time and the fallback currency follow
 * the default locale read when create runs.
 */
package com.torvatec.chargenow.presentation.views.billing.chargingrecord;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.format.AddressFormattingKt;
import com.torvatec.chargenow.feedback.style.DefaultFormattingUtils;
import com.torvatec.chargenow.data.openinformer.AccessType;
import com.torvatec.chargenow.data.openinformer.CurrentType;
import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.R;

import java.text.DateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChargingRecord {
    @NotNull
    private final String date;
    @NotNull
    private final String time;
    @NotNull
    private final String duration;
    @NotNull
    private final String cost;
    @NotNull
    private final String energy;
    /**
     * The only nullable text; create fills it with the contract name as given.
     */
    @Nullable
    private final String detail;
    @NotNull
    private final String location;
    private final int iconRes;
    @NotNull
    public static final Companion companion = new Companion();

    @Nullable
    public final String getDetail() {
        return this.detail;
    }

    @NotNull
    public final String getCost() {
        return this.cost;
    }

    @NotNull
    public final String getDate() {
        return this.date;
    }

    @NotNull
    public final String getDuration() {
        return this.duration;
    }

    @NotNull
    public final String getEnergy() {
        return this.energy;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    @NotNull
    public final String getLocation() {
        return this.location;
    }

    @NotNull
    public final String getTime() {
        return this.time;
    }

    /**
     * detail is the only argument allowed to be null; a null in any other string fails its check
     * below with an exception.
     */
    public ChargingRecord(@NotNull String date, @NotNull String time, @NotNull String duration, @NotNull String cost, @NotNull String energy, @Nullable String detail, @NotNull String location, int iconRes) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(time, "time");
        Intrinsics.checkNotNullParameter(duration, "duration");
        Intrinsics.checkNotNullParameter(cost, "cost");
        Intrinsics.checkNotNullParameter(energy, "energy");
        Intrinsics.checkNotNullParameter(location, "location");
        this.date = date;
        this.time = time;
        this.duration = duration;
        this.cost = cost;
        this.energy = energy;
        this.detail = detail;
        this.location = location;
        this.iconRes = iconRes;
    }

    public static final class Companion {
        @NotNull
        public final ChargingRecord create(@NotNull ChargingData chargingData) {
            Intrinsics.checkNotNullParameter(chargingData, "chargingData");
            DefaultFormattingUtils formatter = new DefaultFormattingUtils();
            Locale locale = Locale.getDefault();
            // Lazy, so the dash resource is read only when the current type is UNKNOWN.
            Lazy<String> dash = LazyKt.lazy(DashProvider.INSTANCE);
            String date = formatter.formatEpochDate(chargingData.getTimestamp());
            // This uses the default locale's SHORT time style, and the same timestamp feeds both
            // the date and the time.
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
            long timestamp = chargingData.getTimestamp();
            String time = timeFormat.format(new Date(timestamp));
            ResourceHelper resourceHelper = ResourceHelper.INSTANCE;
            String durationUnit = ResourceHelper.getString$default(resourceHelper, R.string.general_duration_unit, null, 2, null);
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            // %,d groups digits by locale. For example, 1250 minutes with unit u gives "1,250 u"
            // under an English locale; other locales use their own grouping character.
            String duration = String.format(locale, "%,d %s", new Object[]{chargingData.getDurationInMinutes(), durationUnit});
            Intrinsics.checkNotNullExpressionValue(duration, "java.lang.String.format(locale, format, *args)");

            // Without a currency on the record the default locale's currency is used.
            String currencyCode = chargingData.getCurrency();
            if (currencyCode == null) {
                // Currency.getInstance(Locale) throws IllegalArgumentException when the locale's
                // country has no currency. A record without a currency then makes create throw.
                Currency currency = Currency.getInstance(locale);
                Intrinsics.checkNotNullExpressionValue(currency, "Currency.getInstance(defaultLocale)");
                currencyCode = currency.getCurrencyCode();
            }

            Intrinsics.checkNotNullExpressionValue(currencyCode, "currencyCode");
            String cost = formatter.formatCurrency(currencyCode, chargingData.getGrossAmount());
            String detail = chargingData.getContractName();
            CurrentType typeOfCurrent = chargingData.getTypeOfCurrent();
            String currentType;
            // UNKNOWN is the only mapped case (1), so only it shows the dash; every other current
            // type shows its enum name unchanged.
            switch (SwitchMapping.$EnumSwitchMapping$0[typeOfCurrent.ordinal()]) {
                case 1:
                    currentType = dash.getValue();
                    break;
                default:
                    currentType = chargingData.getTypeOfCurrent().name();
                    break;
            }

            // The energy text is the kWh formatted with 3 digits, then the current label in
            // parentheses. A type T ends in "(T)", and UNKNOWN ends in the dash string.
            String energy = formatter.formatNumberWithDigits(chargingData.getKWh(), 3) + " (" + currentType + ')';
            AccessType category = chargingData.getCategory();
            String location;
            // HOME (table value 1) shows a fixed home-address string in place of the record's
            // address. PUBLIC, WORK and a null category use the single-line address. Any other
            // AccessType constant reads 0 from the table and throws NoWhenBranchMatchedException,
            // so a new constant needs a case here.
            if (category != null) {
                switch (SwitchMapping.$EnumSwitchMapping$1[category.ordinal()]) {
                    case 1:
                        location = ResourceHelper.getString$default(resourceHelper, R.string.charging_data_home_address, null, 2, null);
                        break;
                    case 2:
                    case 3:
                        location = AddressFormattingKt.toSingleLineAddress(chargingData);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                location = AddressFormattingKt.toSingleLineAddress(chargingData);
            }

            AccessType iconAccessType = chargingData.getCategory();
            int iconRes;
            // The icon follows the same split: HOME gets the home charging icon, and PUBLIC, WORK
            // or null get the charge icon. Unmapped constants throw as above.
            if (iconAccessType != null) {
                switch (SwitchMapping.$EnumSwitchMapping$2[iconAccessType.ordinal()]) {
                    case 1:
                        iconRes = R.drawable.ic_home_charging_reports;
                        break;
                    case 2:
                    case 3:
                        iconRes = R.drawable.ic_charge;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                iconRes = R.drawable.ic_charge;
            }

            // time comes from DateFormat.format and is checked here because the constructor
            // rejects null.
            Intrinsics.checkNotNullExpressionValue(time, "time");
            return new ChargingRecord(date, time, duration, cost, energy, detail, location, iconRes);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
