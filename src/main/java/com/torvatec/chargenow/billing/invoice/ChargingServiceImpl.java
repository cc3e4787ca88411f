/*
 * Registers a charging card in three steps. It fetches the user, reads the current contract, then
 * asks the OpenInformer service to activate the card for the user's oemId and the contract id. All
 * of this runs inside one Single, so a failed user fetch, a missing contract or a failed
 * activation each reaches the subscriber as an error.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserService;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class ChargingServiceImpl implements ChargingService {

    @NotNull
    private final IOpenInformerService openInformerRepository;

    @NotNull
    private final UserService userService;

    public ChargingServiceImpl(@NotNull IOpenInformerService openInformerRepository,
                               @NotNull UserService userService) {
        // Both collaborators are required; a null throws here rather than on first use.
        Intrinsics.checkNotNullParameter(openInformerRepository, "openInformerRepository");
        Intrinsics.checkNotNullParameter(userService, "userService");
        this.openInformerRepository = openInformerRepository;
        this.userService = userService;
    }

    @NotNull
    @Override
    public Single<Unit> registerCard(@NotNull String cardNumber) {
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        // The contract is read inside flatMap, so it reflects the state at the moment the user is
        // emitted, not at the moment registerCard is called.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends Unit>>() {
            @Override
            public final SingleSource<? extends Unit> apply(User it) {
                Contract contract = userService.getCurrentUser();
                // Without a current contract, no activation request is sent and the Single fails
                // with IllegalStateException.
                if (contract != null) {
                    return openInformerRepository.activateCard(it.getOemId(), contract.getId(), cardNumber);
                } else {
                    return Single.error(new IllegalStateException("No current contract"));
                }
            }
        });
        // Checks that the built chain is non-null; the message text is used only if this throws.
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser().fl…)\n            }\n        }");
        return result;
    }
}
