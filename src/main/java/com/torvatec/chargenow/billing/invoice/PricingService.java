/*
 * Provides connector pricing for a pool and tells the UI how to show the pricing link.
 * getContracts collects the pool's charge point ids. When the operator name equals the one fixed
 * operator string, it builds link or no-data entries locally. Every other pool goes through
 * loadUserPrices, which needs the fetched user and the current contract before it asks the open
 * informer service for tariffs. observeContracts maps each login-state emission to LIST, LOGIN or
 * HIDDEN from the injected brand, and for one brand from the stored company code.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.CurrentType2;
import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.availability.PointOfInterest;
import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserAuthenticator;
import com.torvatec.chargenow.user.UserParameters;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.exception.IllegalArgumentError;
import com.torvatec.chargenow.preferences.session.UserSessionStore;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * This service handles fetching the connectors' pricing information from open informer
 *
 * The contract ID of the logged in user is needed to access pricing information; pools operated by Pod Point use the
 * pool's pricing link instead.
 */
public final class PricingService implements ContractSource {
    private final UserAuthenticator authService;
    /**
     * Session store, read only for the user parameters whose company code decides link visibility
     * in one brand case.
     */
    private final UserSessionStore contractsRepository;
    private final IOpenInformerService openInformerRepository;
    private final UserService userService;
    private final ChargingProvider brand;

    public PricingService(@NotNull UserAuthenticator userAuthenticationService, @NotNull UserSessionStore userContractsRepository, @NotNull IOpenInformerService openInformerRepository, @NotNull UserService userService, @NotNull ChargingProvider brand) {
        Intrinsics.checkNotNullParameter(userAuthenticationService, "userAuthenticationService");
        Intrinsics.checkNotNullParameter(userContractsRepository, "userContractsRepository");
        Intrinsics.checkNotNullParameter(openInformerRepository, "openInformerRepository");
        Intrinsics.checkNotNullParameter(userService, "userService");
        Intrinsics.checkNotNullParameter(brand, "brand");
        this.authService = userAuthenticationService;
        this.contractsRepository = userContractsRepository;
        this.openInformerRepository = openInformerRepository;
        this.userService = userService;
        this.brand = brand;
    }

    /**
     * Fetches the user first, because the tariff request needs the user's OEM id together with the
     * current contract id and the given charge point ids. A missing contract, or a null Single
     * from getTariffs, becomes an IllegalArgumentError, so it takes the same path as a fetch or
     * network failure: onErrorReturn replaces any of these with an empty list.
     */
    private final Single<List<PricingData>> loadUserPrices(final List<String> chargePointIds) {
        Single<List<PricingData>> prices = userService.fetchUser().flatMap(
                new Function<User, SingleSource<? extends List<? extends PricingData>>>() {
                    @Override // io.reactivex.rxjava3.functions.Function
                    public final SingleSource<? extends List<PricingData>> apply(User user) {
                        Single tariffs;
                        // Read inside flatMap, so it is evaluated on each subscription after
                        // fetchUser emits, not when loadUserPrices is called.
                        Contract contract = userService.getCurrentUser();
                        return (contract == null || (tariffs = openInformerRepository.getTariffs(user.getOemId(), contract.getId(), chargePointIds)) == null) ? Single.error(new IllegalArgumentError()) : tariffs;
                    }
                }).onErrorReturn(EmptyPriceListOnError.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(prices, "userService.getUser()\n  …istOf()\n                }");
        return prices;
    }

    /**
     * Builds prices without any network call: one PricingData per CurrentType2 constant, each
     * listing every given charge point id and empty component lists. With a link, every entry is
     * of type LINK and carries the link; without one, every entry is NO_DATA with a null link. For
     * example, three charge points and a non-null link give one LINK entry per current type, each
     * holding all three ids.
     */
    private final Single<List<PricingData>> createPodPointPrices(List<String> chargePointIds, String pricingLink) {
        List list;
        if (pricingLink != null) {
            CurrentType2[] values = CurrentType2.values();
            List arrayList = new ArrayList(values.length);
            for (CurrentType2 currentType : values) {
                arrayList.add(new PricingData(currentType, chargePointIds, CollectionsKt.emptyList(), CollectionsKt.emptyList(), PricingData.PricingType.LINK, pricingLink));
            }
            list = arrayList;
        } else {
            CurrentType2[] values = CurrentType2.values();
            List arrayList = new ArrayList(values.length);
            for (CurrentType2 currentType : values) {
                arrayList.add(new PricingData(currentType, chargePointIds, CollectionsKt.emptyList(), CollectionsKt.emptyList(), PricingData.PricingType.NO_DATA, null));
            }
            list = arrayList;
        }
        Single<List<PricingData>> prices = Single.just(list);
        Intrinsics.checkNotNullExpressionValue(prices, "Single.just(pricingData)");
        return prices;
    }

    @Override
    @NotNull
    public Flowable<PricingLinkDisplay> observeContracts() {
        // Each isAuthenticated emission is mapped on its own, so the result follows login and
        // logout changes as they arrive.
        Flowable<PricingLinkDisplay> linkDisplay = authService.isAuthenticated().map(new Function<Boolean, PricingLinkDisplay>() {
            @Override
            public final PricingLinkDisplay apply(Boolean isLoggedIn) {
                PricingLinkDisplay pricingLinkDisplay;

                Intrinsics.checkNotNullExpressionValue(isLoggedIn, "isLoggedIn");

                if (isLoggedIn.booleanValue()) {
                    // Logged in: every brand in the first group shows the price list, while the
                    // remaining listed brand depends on the stored company code.
                    switch (brand) {
                        case BMW_CHARGING:
                        case E_CHARGE:
                        case ROUTING:
                        case CHARGE_AND_FUEL:
                        case MINI:
                        case SIEMENS:
                        case HYUNDAI:
                        case KIA:
                        case FCA:
                        case B2C:
                            pricingLinkDisplay = PricingLinkDisplay.LIST;
                            break;
                        case CHARGENOW_FOR_BUSINESS:
                            // User parameters are read on every logged-in emission, so a company
                            // code stored later takes effect on the next login-state emission.
                            // Null parameters or a null company code fall through to HIDDEN.
                            UserParameters userParameters = contractsRepository.getUserParameters();
                            String companyCodeId = userParameters != null ? userParameters.getCompanyCodeId() : null;
                            if (companyCodeId != null) {
                                // The hash comparison only picks a candidate; equals then confirms
                                // the exact string, so a code that merely collides on hash still
                                // ends as HIDDEN. Only the two codes compared below give LIST.
                                int hashCode = companyCodeId.hashCode();
                                if (hashCode != -1012982323) {
                                    if (hashCode == 2461655) {
                                        if (companyCodeId.equals("POME")) {
                                            pricingLinkDisplay = PricingLinkDisplay.LIST;
                                            break;
                                        }
                                    }
                                } else if (companyCodeId.equals("ALPHABET_DE")) {
                                    pricingLinkDisplay = PricingLinkDisplay.LIST;
                                    break;
                                }
                            }
                            pricingLinkDisplay = PricingLinkDisplay.HIDDEN;
                            break;
                        default:
                            // A brand constant missing from this switch throws here, which errors
                            // the returned Flowable instead of mapping to a default display.
                            throw new NoWhenBranchMatchedException();
                    }
                } else {
                    // Logged out: the first brand group gets a login prompt, and the remaining
                    // brand hides the link.
                    switch (brand) {
                        case BMW_CHARGING:
                        case E_CHARGE:
                        case ROUTING:
                        case CHARGE_AND_FUEL:
                        case MINI:
                        case SIEMENS:
                        case HYUNDAI:
                        case KIA:
                        case FCA:
                        case B2C:
                            pricingLinkDisplay = PricingLinkDisplay.LOGIN;
                            break;
                        case CHARGENOW_FOR_BUSINESS:
                            pricingLinkDisplay = PricingLinkDisplay.HIDDEN;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                return pricingLinkDisplay;
            }
        });
        Intrinsics.checkNotNullExpressionValue(linkDisplay, "userAuthenticationServic\u2026}\n            }\n        }");
        return linkDisplay;
    }

    @Override // com.torvatec.chargenow.billing.invoice.ContractSource
    @NotNull
    public Single<List<PricingData>> getContracts(@NotNull PointOfInterest.Pool pool) {
        Intrinsics.checkNotNullParameter(pool, "pool");
        // Ids are gathered in the pool's charge point order; collectionSizeOrDefault only presizes
        // the list. An empty pool yields an empty id list, which is still passed on.
        List<ChargePoint> allChargePoints = pool.getAllChargePoints();
        List arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(allChargePoints, 10));
        for (ChargePoint chargePoint : allChargePoints) {
            arrayList.add(chargePoint.getChargePointId());
        }
        // Intrinsics.areEqual accepts a null operator name, which simply routes the pool to
        // loadUserPrices. The match is exact and case-sensitive.
        if (Intrinsics.areEqual(pool.getOperatorName(), "Pod Point Ltd.")) {
            return createPodPointPrices(arrayList, pool.getPricingLink());
        }
        return loadUserPrices(arrayList);
    }
}
