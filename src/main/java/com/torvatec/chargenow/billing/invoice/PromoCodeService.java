/*
 * Reads and checks promo codes through the open informer service for the current user. Both
 * methods fetch the user, then read the current contract, and call the service only when a
 * contract exists. Otherwise, and on any error along the way, they return a neutral value: an
 * empty list for getPaymentRecords and false for checkPaymentStatus.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserService;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * This service is used to interact with open informer to handle promo codes
 */
public final class PromoCodeService implements PaymentSource {
    private final IOpenInformerService openInformerRepository;
    private final UserService userService;

    public PromoCodeService(@NotNull IOpenInformerService openInformerRepository, @NotNull UserService userService) {
        Intrinsics.checkNotNullParameter(openInformerRepository, "openInformerRepository");
        Intrinsics.checkNotNullParameter(userService, "userService");
        this.openInformerRepository = openInformerRepository;
        this.userService = userService;
    }

    @Override // com.torvatec.chargenow.billing.invoice.PaymentSource
    @NotNull
    public Single<List<PromoCodeInfo>> getPaymentRecords() {
        Single<List<PromoCodeInfo>> promoCodeList = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends List<? extends PromoCodeInfo>>>() {
            @Override // io.reactivex.rxjava3.functions.Function
            public final SingleSource<? extends List<PromoCodeInfo>> apply(User user) {
                Single validPromoCodes;
                // A missing contract is answered with an empty list directly rather than with an
                // error; the outcome matches the onErrorReturn fallback, which also yields an
                // empty list.
                Contract contract = userService.getCurrentUser();
                // The fetched list is narrowed by ValidPromoCodeFilter, so callers receive only
                // VALID codes.
                return (contract == null || (validPromoCodes = openInformerRepository.getPromoCodes(user.getOemId(), contract.getId()).map(ValidPromoCodeFilter.INSTANCE)) == null) ? Single.just(CollectionsKt.emptyList()) : validPromoCodes;
            }
        }).onErrorReturn(EmptyPromoCodeListOnError.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(promoCodeList, "userService.getUser()\n  …istOf()\n                }");
        return promoCodeList;
    }

    @Override // com.torvatec.chargenow.billing.invoice.PaymentSource
    @NotNull
    public Single<Boolean> checkPaymentStatus(@NotNull List<String> promoCodes) {
        Intrinsics.checkNotNullParameter(promoCodes, "promoCodes");
        Single<Boolean> checkResult = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends Boolean>>() {
            @Override // io.reactivex.rxjava3.functions.Function
            public final SingleSource<? extends Boolean> apply(User user) {
                Single eligibility;
                Contract contract = userService.getCurrentUser();
                // Eligibility is requested for the whole promoCodes list in one call, with the
                // user's OEM id and the contract id; without a contract, the method answers false
                // and makes no request.
                return (contract == null || (eligibility = openInformerRepository.checkEligibility(user.getOemId(), contract.getId(), promoCodes)) == null) ? Single.just(Boolean.FALSE) : eligibility;
            }
        }).onErrorReturn(PromoCodeCheckFallback.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(checkResult, "userService.getUser()\n  …  false\n                }");
        return checkResult;
    }
}
