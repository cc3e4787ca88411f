/*
 * Implements each InvoiceService call the same way: fetch the user through UserService, then pass
 * that user, or its ids, to the OpenInformer service inside a flatMap. The service call is made
 * only after the user arrives. A failed user fetch skips the call and reaches the subscriber as
 * the error. Two calls reshape the result: getAccountType maps the loaded profile to its account
 * type, and saveInvoice drops the written file and emits Unit.
 */
package com.torvatec.chargenow.billing.invoice;

import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.torvatec.chargenow.data.openinformer.AccountType;
import com.torvatec.chargenow.data.openinformer.IOpenInformerService;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserProfile;
import com.torvatec.chargenow.user.UserService;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InvoiceServiceImpl implements InvoiceService {

    @NotNull
    private final IOpenInformerService openInformerRepository;

    @NotNull
    private final UserService userService;

    public InvoiceServiceImpl(@NotNull IOpenInformerService openInformerRepository,
                              @NotNull UserService userService) {
        // Both collaborators are required; a null argument throws here, not on first use.
        Intrinsics.checkNotNullParameter(openInformerRepository, "openInformerRepository");
        Intrinsics.checkNotNullParameter(userService, "userService");
        this.openInformerRepository = openInformerRepository;
        this.userService = userService;
    }

    @NotNull
    @Override
    public Single<String> getInvoiceTemplate(@NotNull String locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        // locale is captured by the inner function and passed unchanged with the fetched user.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends String>>() {
            @Override
            public final SingleSource<? extends String> apply(User user) {
                return openInformerRepository.getInvoiceTemplate(user, locale);
            }
        });
        // Checks that the built chain is non-null; the message is only text for the exception.
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser()\n  …locale)\n                }");
        return result;
    }

    @NotNull
    @Override
    public Single<List<Invoice>> getInvoices() {
        // The whole user object goes to the service, and the list it returns is emitted as is.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends List<? extends Invoice>>>() {
            @Override
            public final SingleSource<? extends List<Invoice>> apply(User it) {
                return openInformerRepository.getInvoices(it);
            }
        });
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser()\n  …ository.getInvoices(it) }");
        return result;
    }

    @NotNull
    @Override
    public Single<List<ChargingData>> getChargingData(@Nullable Integer year, @Nullable Integer month) {
        // year and month are passed to getChargingSessions as given, null included; no range check
        // happens here, so a month of 13 reaches the service unchanged.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends List<? extends ChargingData>>>() {
            @Override
            public final SingleSource<? extends List<ChargingData>> apply(User user) {
                return openInformerRepository.getChargingSessions(user, year, month);
            }
        });
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser()\n  … month)\n                }");
        return result;
    }

    @NotNull
    @Override
    public Single<AccountType> getAccountType() {
        // Unlike the other calls, only oemId and userId are passed, to load the profile;
        // AccountTypeMapper then reduces the profile to its account type.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends UserProfile>>() {
            @Override
            public final SingleSource<? extends UserProfile> apply(User it) {
                return openInformerRepository.getUserProfile(it.getOemId(), it.getUserId());
            }
        }).map(AccountTypeMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser()\n  …  .map { it.accountType }");
        return result;
    }

    @NotNull
    @Override
    public Single<File> downloadInvoice(@NotNull String invoiceId, @NotNull File directory, @NotNull String filename) {
        Intrinsics.checkNotNullParameter(invoiceId, "invoiceId");
        Intrinsics.checkNotNullParameter(directory, "directory");
        Intrinsics.checkNotNullParameter(filename, "filename");
        // invoiceId chooses the invoice and the file goes under directory as filename; the Single
        // emits the File the service returns.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends File>>() {
            @Override
            public final SingleSource<? extends File> apply(User user) {
                return openInformerRepository.downloadInvoice(user, invoiceId, directory, filename);
            }
        });
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser()\n  …lename)\n                }");
        return result;
    }

    @NotNull
    @Override
    public Single<Unit> saveInvoice(@NotNull String locale, @NotNull File directory, @NotNull String filename) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        Intrinsics.checkNotNullParameter(directory, "directory");
        Intrinsics.checkNotNullParameter(filename, "filename");
        // Uses downloadDocument with a locale instead of an invoice id, then UnitMapper turns the
        // File into Unit, so callers learn only success or failure.
        Single result = userService.fetchUser().flatMap(new Function<User, SingleSource<? extends File>>() {
            @Override
            public final SingleSource<? extends File> apply(User it) {
                return openInformerRepository.downloadDocument(it, locale, directory, filename);
            }
        }).map(UnitMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(result, "userService.getUser()\n  …            .map { Unit }");
        return result;
    }
}
