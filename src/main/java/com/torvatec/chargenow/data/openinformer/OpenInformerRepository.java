/*
 * Wraps a private and a public remote API behind RxJava Singles that return billing, contract,
 * tariff, customer and promo-code data as domain types. A typical method first asks the
 * credentials provider for authorization credentials, then issues the request, subscribing on the
 * I/O scheduler, and then maps transfer objects through the mapper classes. Many methods use
 * Single.defer with a nested supplier that holds the call arguments and reads the enclosing
 * repository's private fields. Error handling varies by chain: some turn an HTTP 404 into
 * IllegalArgumentError, some replace failures with empty values, and the two downloads stream a
 * response body into a file in a caller-given directory.
 */
package com.torvatec.chargenow.data.openinformer;

import com.torvatec.chargenow.business.utils.Option;
import com.torvatec.chargenow.data.auth.CredentialsProvider;
import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.billing.invoice.PricingData;
import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.user.User;
import com.torvatec.chargenow.user.UserParameters;
import com.torvatec.chargenow.user.UserProfile;
import com.torvatec.chargenow.exception.IllegalArgumentError;
import com.torvatec.chargenow.exception.MessageException;
import com.torvatec.chargenow.exception.MessageRuntimeFailure;
import com.torvatec.chargenow.extension.OptionalExtensions;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every private API call here passes the OEM subscription key, the DCS authorization token and the
 * OEM authentication token, in that order, as its first three arguments. The public API call takes
 * only the DCS subscription key and the DCS token.
 */
public final class OpenInformerRepository implements IOpenInformerService {
    /**
     * Source of credentials at the start of every chain. Where a chain has no error replacement
     * that covers the credentials step, a credentials failure ends the Single before any request
     * is sent.
     */
    private final CredentialsProvider accessRepository;
    private final IPrivateOpenInformerApi privateApi;
    private final IPublicOpenInformerApi publicApi;
    /**
     * Supplies the I/O scheduler that the chains pass to subscribeOn, so network calls and file
     * writes are subscribed away from the caller's thread.
     */
    private final SchedulerProvider schedulers;
    /**
     * Used only by getTariffs. It converts each TariffDto to PricingData and may throw
     * ParseException, which fails the whole tariff list.
     */
    private final TariffConverter tariffMapper;

    public OpenInformerRepository(@NotNull CredentialsProvider accessRepository,
                                  @NotNull IPrivateOpenInformerApi privateOpenInformerApi,
                                  @NotNull IPublicOpenInformerApi publicOpenInformerApi,
                                  @NotNull SchedulerProvider schedulerProvider,
                                  @NotNull TariffConverter tariffMapper) {
        this.accessRepository = accessRepository;
        this.privateApi = privateOpenInformerApi;
        this.publicApi = publicOpenInformerApi;
        this.schedulers = schedulerProvider;
        this.tariffMapper = tariffMapper;
    }

    /**
     * The returned Single never errors. Failures in the credentials lookup, the request or the
     * wrapping all become Option.None through TariffNameErrorFallback, so one unknown tariff name
     * does not fail getContracts.
     */
    private Single<Option<TariffNameDto>> createTariffName(final User user, final String tariffId, final String str) {
        Single<Option<TariffNameDto>> single = Single.defer(new TariffNameSupplier<>(this, user, tariffId, str));
        return single;
    }

    // Writes the body into the given directory; returns null if the file cannot be written.
    private File saveBodyToFile(ResponseBody responseBody, File file, String str) {
        // The target is the given directory joined with the given name. The name is not checked,
        // and the directory is expected to exist already.
        File file2 = new File(file, str);
        try {
            // Okio.sink on a File opens a non-appending file stream, so an existing file of that
            // name is overwritten.
            BufferedSink sink = Okio.buffer(Okio.sink(file2));
            try {
                // writeAll drains the whole response source into the buffered sink, so the
                // complete body passes through this call.
                sink.writeAll(responseBody.source());
                // Closing with a null cause flushes the buffer and closes the stream before the
                // file is returned. A failure during this close is an IOException and also leads
                // to null.
                CloseableKt.closeFinally(sink, null);
                return file2;
            } catch (Throwable th) {
                // On failure the sink is still closed, any close error is attached to the original
                // as suppressed, and the original is rethrown. IOExceptions then reach the outer
                // catch.
                CloseableKt.closeFinally(sink, th);
                throw th;
            }
        } catch (IOException unused) {
            // Both file savers turn this null into a MessageException with a generic message.
            return null;
        }
    }

    // An HTTP 404 becomes an IllegalArgumentError; any other error yields null.
    private IllegalArgumentError mapNotFoundError(Throwable th) {
        // Only an HttpException with status 404 maps. Any other status, network error or non-HTTP
        // throwable gives null, and callers then re-emit the original throwable unchanged.
        if (!(th instanceof HttpException) || ((HttpException) th).code() != 404) {
            return null;
        }
        return new IllegalArgumentError();
    }

    /**
     * Returns the success body when there is one. The instanceof test holds for any non-null body,
     * so only a null body reaches the error path. The thrown message is the error body's text, or
     * a fixed text when there is no error body. For example, a failed response whose error body
     * reads "bad id" throws MessageException("bad id").
     */
    private ResponseBody extractBody(Response<ResponseBody> response) throws IOException {
        ResponseBody body = response.body();
        String str = null;
        if (body instanceof ResponseBody) {
            return body;
        }
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            // string() reads the whole error body and may throw IOException, which the method
            // declares.
            str = errorBody.string();
        }
        if (str == null) {
            str = "data fetch failed";
        }
        throw new MessageException(str);
    }

    /**
     * str is the tariff name, which may be null when the name lookup returned None. The card
     * number is taken from the DTO's services.
     */
    private Contract buildContract(String str, ContractDto contractDto) {
        Object obj;
        String cardNumber;
        Iterable<ServiceDto> services = contractDto.getServices();
        String str2 = null;
        // When the services list is null, the card number stays null.
        if (services != null) {
            Iterator iterator = services.iterator();
            // A linear search for the first service whose code is CARD; obj is null when none
            // matches. The loop stops at the first CARD service, so if that service has a null
            // card number, a later CARD service is not consulted and the result stays null.
            while (true) {
                if (!iterator.hasNext()) {
                    obj = null;
                    break;
                }
                obj = iterator.next();
                if (((ServiceDto) obj).getCode() == ServiceCodeType.CARD) {
                    break;
                }
            }
            ServiceDto serviceDto = (ServiceDto) obj;
            if (!(serviceDto == null || (cardNumber = serviceDto.getCardNumber()) == null)) {
                str2 = cardNumber;
            }
        }
        // A null activation date becomes 0. Under getContracts' descending sort, such contracts
        // fall after any contract with a positive date.
        Long activationDate = contractDto.getActivationDate();
        return new Contract(contractDto.getId(), activationDate != null ? activationDate.longValue() : 0L, contractDto.getContractState(), contractDto.getTariffId(), contractDto.getContractName(), str, str2, false, false, 256, null);
    }

    @Override
    @NotNull
    public Single<File> downloadDocument(@NotNull User user, @NotNull String str, @NotNull File file, @NotNull String str2) {
        // str is passed to the pricing PDF request as the locale, file is the target directory and
        // str2 is the file name.
        Single<File> single = Single.defer(new PricingPdfDownloadSupplier<>(this, user, str, file, str2));
        return single;
    }

    @Override
    @NotNull
    public Single<Boolean> checkEligibility(@NotNull final String str, @NotNull final String str2, @NotNull List<String> list) {
        // Request body with a single key, promoCodes, that maps to the caller's list of codes.
        final HashMap hashMap = new HashMap();
        hashMap.put("promoCodes", list);
        // The two strings go unchanged to applyPromoCodes after the credentials. The request has
        // no error replacement, so network and credentials failures still error the Single.
        Single<Boolean> single = this.accessRepository.getCredentials().flatMap(new Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends Boolean>>() {
            @Override
            public final SingleSource<? extends Boolean> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // The request returns a Retrofit Response, so a non-2xx status arrives as a value
                // rather than an HttpException, and SuccessStatusMapper turns it into false. A 2xx
                // status gives true.
                return privateApi.applyPromoCodes(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), str, str2, hashMap).map(SuccessStatusMapper.INSTANCE).subscribeOn(schedulers.getIoScheduler());
            }
        }).doOnError(ErrorLogConsumer.INSTANCE);
        return single;
    }

    @Override
    @NotNull
    public Single<Unit> activateCard(@NotNull final String str, @NotNull final String str2, @NotNull final String str3) {
        // str3 becomes the CardActivationRequest body. ActivateCardCheck turns any non-2xx
        // response into a MessageRuntimeFailure error and otherwise emits Unit, discarding the
        // returned ContractDto.
        Single<Unit> single = this.accessRepository.getCredentials().flatMap(new Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends Response<ContractDto>>>() {
            @Override
            public final SingleSource<? extends Response<ContractDto>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                return privateApi.activateCard(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), str, str2, new CardActivationRequest(str3)).subscribeOn(schedulers.getIoScheduler());
            }
        }).map(ActivateCardCheck.INSTANCE);
        return single;
    }

    @Override
    @NotNull
    public Single<String> fetchHotlineNumber(@NotNull final String str) {
        // The only call that uses DCS credentials and the public API instead of the authorization
        // credentials and the private API.
        Single<String> single = this.accessRepository.getDcsCredentials().flatMap(new Function<CredentialsProvider.DcsCredentials, SingleSource<? extends String>>() {
            @Override
            public final SingleSource<? extends String> apply(CredentialsProvider.DcsCredentials dcsCredentials) {
                // onErrorReturn sits inside flatMap, so request and mapping failures become an
                // empty string, but a failure of getDcsCredentials is not caught and reaches the
                // subscriber. An empty result can mean no number, an empty body or a failed
                // request.
                return publicApi.fetchHotlineNumber(dcsCredentials.getDcsSubscriptionKey(), dcsCredentials.getDcsAuthorizationToken(), str).subscribeOn(schedulers.getIoScheduler()).map(HotlineNumberMapper.INSTANCE).onErrorReturn(EmptyHotlineOnError.INSTANCE);
            }
        });
        return single;
    }

    @Override
    @NotNull
    public Single<List<PricingData>> getTariffs(@NotNull String str, @NotNull String str2, @NotNull List<String> list) {
        // str and str2 become the supplier's oemId and contractId, and the list is sent with them
        // to fetchTariffs. The result keeps the order of the returned tariffs.
        Single<List<PricingData>> single = Single.defer(new TariffListSupplier<>(this, str, str2, list));
        return single;
    }

    @Override
    @NotNull
    public Single<List<Contract>> getContracts(@NotNull User user) {
        // The contracts pipeline in ContractsSupplier runs once per subscription because of defer,
        // including one tariff-name request per contract.
        Single<List<Contract>> single = Single.defer(new ContractsSupplier<>(this, user));
        return single;
    }

    @Override
    @NotNull
    public Single<UserParameters> getUserParameters(@NotNull final String str) {
        // Deferred, so the credentials lookup and the request are repeated on every subscription
        // of the returned Single.
        Single<UserParameters> single = Single.defer(new Supplier<SingleSource<? extends UserParameters>>() {
            @Override
            public final SingleSource<? extends UserParameters> get() {
                return accessRepository.getCredentials().flatMap(new Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends CustomerOemInfoDto>>() {
                    @Override
                    public final SingleSource<? extends CustomerOemInfoDto> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                        return privateApi.fetchCustomerOemInfo(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), str).subscribeOn(schedulers.getIoScheduler());
                    }
                }).map(CustomerOemInfoMapper.INSTANCE).onErrorResumeNext(new Function<Throwable, SingleSource<? extends UserParameters>>() {
                    @Override
                    public final SingleSource<? extends UserParameters> apply(Throwable th) {
                        OpenInformerRepository repository = OpenInformerRepository.this;
                        // A 404 from the credentials step, the request or the mapping becomes
                        // IllegalArgumentError. Any other throwable is re-emitted as received.
                        IllegalArgumentError mapNotFoundError = repository.mapNotFoundError(th);
                        return Single.error(mapNotFoundError != null ? mapNotFoundError : th);
                    }
                });
            }
        });
        return single;
    }

    @Override
    @NotNull
    public Single<List<PromoCodeInfo>> getPromoCodes(@NotNull final String str, @NotNull final String str2) {
        Single<List<PromoCodeInfo>> single = this.accessRepository.getCredentials().flatMap(new Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends List<PromoCodeInfo>>>() {
            @Override
            public final SingleSource<? extends List<PromoCodeInfo>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // onErrorReturn follows map inside flatMap, so both request failures and
                // conversion failures give an empty list. Only a credentials failure still reaches
                // doOnError and the subscriber.
                return privateApi.fetchPromoCodes(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), str, str2).map(PromoCodeMapper.INSTANCE).onErrorReturn(EmptyPromoCodesOnError.INSTANCE).subscribeOn(schedulers.getIoScheduler());
            }
        }).doOnError(PromoCodeErrorLogConsumer.INSTANCE);
        return single;
    }

    @Override
    @NotNull
    public Single<List<ChargingData>> getChargingSessions(@NotNull User user, @Nullable Integer num, @Nullable Integer num2) {
        // The page number and page size may be null and are forwarded unchanged. What null means
        // is left to the API.
        Single<List<ChargingData>> single = Single.defer(new ChargingTransactionsSupplier<>(this, user, num, num2));
        return single;
    }

    @Override
    @NotNull
    public Single<List<com.torvatec.chargenow.billing.invoice.Invoice>> getInvoices(@NotNull final User user) {
        Single<List<com.torvatec.chargenow.billing.invoice.Invoice>> single = Single.defer(new Supplier<SingleSource<? extends List<com.torvatec.chargenow.billing.invoice.Invoice>>>() {
            @Override
            public final SingleSource<? extends List<com.torvatec.chargenow.billing.invoice.Invoice>> get() {
                return accessRepository.getCredentials().flatMap(new Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends List<? extends Invoice>>>() {
                    @Override
                    public final SingleSource<? extends List<Invoice>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                        // Identifies the user by company code and user ID. There is no error
                        // mapping here, so HTTP failures reach the subscriber unchanged.
                        return privateApi.fetchInvoices(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), user.getCompanyCode(), user.getUserId()).subscribeOn(schedulers.getIoScheduler());
                    }
                }).map(InvoiceMapper.INSTANCE);
            }
        });
        return single;
    }

    @Override
    @NotNull
    public Single<UserProfile> getUserProfile(@NotNull String str, @NotNull String str2) {
        // str becomes the OEM ID and str2 the user ID for the customer request. A 404 is reported
        // as IllegalArgumentError.
        Single<UserProfile> single = Single.defer(new CustomerSupplier<>(this, str, str2));
        return single;
    }

    @Override
    @NotNull
    public Single<String> getInvoiceTemplate(@NotNull final User user, @NotNull final String str) {
        Single<String> single = Single.defer(new Supplier<SingleSource<? extends String>>() {
            @Override
            public final SingleSource<? extends String> get() {
                return accessRepository.getCredentials().flatMap(new Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends Response<ResponseBody>>>() {
                    @Override
                    public final SingleSource<? extends Response<ResponseBody>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                        // This request has no subscribeOn of its own. The subscribeOn at the end
                        // of the chain moves subscription of the whole chain, credentials lookup
                        // included, onto the I/O scheduler.
                        return privateApi.downloadTerms(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), user.getCompanyCode(), str);
                    }
                }).map(new Function<Response<ResponseBody>, String>() {
                    @Override
                    public final String apply(Response<ResponseBody> response) throws IOException {
                        OpenInformerRepository repository = OpenInformerRepository.this;
                        // The body is read fully into memory as a string. A null body raises
                        // MessageException through extractBody, and a read failure surfaces as
                        // IOException.
                        return repository.extractBody(response).string();
                    }
                }).subscribeOn(schedulers.getIoScheduler());
            }
        });
        return single;
    }

    @Override
    @NotNull
    public Single<File> downloadInvoice(@NotNull User user, @NotNull String str, @NotNull File file, @NotNull String str2) {
        // str is the invoice ID, file the target directory and str2 the file name. The result is
        // the written file, or an error if the body is missing or the write fails.
        Single<File> single = Single.defer(new InvoiceDownloadSupplier<>(this, user, str, file, str2));
        return single;
    }

    /**
     * A raw Function used as a map step: it throws for a failed response and otherwise emits Unit.
     */
    static final class ActivateCardCheck<T, R> implements Function {
        public static final ActivateCardCheck INSTANCE = new ActivateCardCheck<>();

        public final void checkResponse(Response<ContractDto> response) throws IOException {
            // isSuccessful covers statuses 200 to 299. Outside that range the message is the error
            // body's text, or an empty string when there is no error body.
            if (!response.isSuccessful()) {
                ResponseBody errorBody = response.errorBody();
                String str = "";
                if (errorBody != null) {
                    String string = errorBody.string();
                    if (string != null) {
                        str = string;
                    }
                }
                // An unchecked exception thrown inside map becomes the Single's error, so
                // activateCard fails instead of emitting Unit.
                throw new MessageRuntimeFailure(str);
            }
        }

        @Override
        public Object apply(Object o) throws IOException {
            checkResponse((Response) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds the arguments of one downloadInvoice call. The nested call and saver functions read
     * them, together with the repository's private fields, through $this_run.
     */
    static final class InvoiceDownloadSupplier<T> implements Supplier<SingleSource<? extends File>> {
        final File directory;
        final String filename;
        final String invoiceId;
        final OpenInformerRepository repository;
        final User user;

        InvoiceDownloadSupplier(OpenInformerRepository openInformerRepository, User user, String str, File file, String str2) {
            this.repository = openInformerRepository;
            this.user = user;
            this.invoiceId = str;
            this.directory = file;
            this.filename = str2;
        }

        @Override
        public final SingleSource<? extends File> get() {
            // Order matters: credentials first, then the download request, then writing the body
            // to disk. The trailing subscribeOn starts this whole sequence on the I/O scheduler.
            return this.repository.accessRepository.getCredentials().flatMap(new InvoiceDownloadCall<>(this)).map(new InvoiceFileSaver<>(this)).subscribeOn(this.repository.schedulers.getIoScheduler());
        }

        static final class InvoiceDownloadCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends Response<ResponseBody>>> {
            final InvoiceDownloadSupplier $this_run;

            InvoiceDownloadCall(InvoiceDownloadSupplier invoiceDownloadSupplier) {
                this.$this_run = invoiceDownloadSupplier;
            }

            @Override
            public final SingleSource<? extends Response<ResponseBody>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // Identifies the invoice by the user's company code and user ID plus the invoice
                // ID given to downloadInvoice.
                return this.$this_run.repository.privateApi.downloadInvoice(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.user.getCompanyCode(), this.$this_run.user.getUserId(), this.$this_run.invoiceId);
            }
        }

        static final class InvoiceFileSaver<T, R> implements Function<Response<ResponseBody>, File> {
            final InvoiceDownloadSupplier $this_run;

            InvoiceFileSaver(InvoiceDownloadSupplier invoiceDownloadSupplier) {
                this.$this_run = invoiceDownloadSupplier;
            }

            @Override
            public final File apply(Response<ResponseBody> response) throws IOException {
                OpenInformerRepository repository = this.$this_run.repository;
                // A missing body raises MessageException here, before any file is created.
                ResponseBody extractBody = repository.extractBody(response);
                File saveBodyToFile = this.$this_run.repository.saveBodyToFile(extractBody, this.$this_run.directory, this.$this_run.filename);
                if (saveBodyToFile != null) {
                    return saveBodyToFile;
                }
                // The write failed with an IOException, so the file result is replaced by an error
                // carrying the same fixed message extractBody uses.
                throw new MessageException("data fetch failed");
            }
        }
    }

    /**
     * Same flow as InvoiceDownloadSupplier; only the request differs, being keyed by company code
     * and locale.
     */
    static final class PricingPdfDownloadSupplier<T> implements Supplier<SingleSource<? extends File>> {
        final File directory;
        final String filename;
        final String locale;
        final OpenInformerRepository repository;
        final User user;

        PricingPdfDownloadSupplier(OpenInformerRepository openInformerRepository, User user, String str, File file, String str2) {
            this.repository = openInformerRepository;
            this.user = user;
            this.locale = str;
            this.directory = file;
            this.filename = str2;
        }

        @Override
        public final SingleSource<? extends File> get() {
            return this.repository.accessRepository.getCredentials().flatMap(new PricingPdfDownloadCall<>(this)).map(new PricingPdfFileSaver<>(this)).subscribeOn(this.repository.schedulers.getIoScheduler());
        }

        static final class PricingPdfDownloadCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends Response<ResponseBody>>> {
            final PricingPdfDownloadSupplier $this_run;

            PricingPdfDownloadCall(PricingPdfDownloadSupplier pricingPdfDownloadSupplier) {
                this.$this_run = pricingPdfDownloadSupplier;
            }

            @Override
            public final SingleSource<? extends Response<ResponseBody>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // Unlike the invoice download, no user ID is sent, only the user's company code
                // and the locale string.
                return this.$this_run.repository.privateApi.downloadPricingPdf(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.user.getCompanyCode(), this.$this_run.locale);
            }
        }

        static final class PricingPdfFileSaver<T, R> implements Function<Response<ResponseBody>, File> {
            final PricingPdfDownloadSupplier $this_run;

            PricingPdfFileSaver(PricingPdfDownloadSupplier pricingPdfDownloadSupplier) {
                this.$this_run = pricingPdfDownloadSupplier;
            }

            @Override
            public final File apply(Response<ResponseBody> response) throws IOException {
                OpenInformerRepository repository = this.$this_run.repository;
                ResponseBody extractBody = repository.extractBody(response);
                File saveBodyToFile = this.$this_run.repository.saveBodyToFile(extractBody, this.$this_run.directory, this.$this_run.filename);
                if (saveBodyToFile != null) {
                    return saveBodyToFile;
                }
                // Same failure handling as the invoice saver: a write failure becomes a
                // MessageException with a generic message.
                throw new MessageException("data fetch failed");
            }
        }
    }

    static final class SuccessStatusMapper<T, R> implements Function<Response<ResponseBody>, Boolean> {
        public static final SuccessStatusMapper INSTANCE = new SuccessStatusMapper<>();

        @Override
        public final Boolean apply(Response<ResponseBody> response) {
            // Maps only the HTTP status and ignores the body, so a 2xx response with any content
            // counts as success.
            return Boolean.valueOf(response.isSuccessful());
        }
    }

    static final class HotlineNumberMapper<T, R> implements Function<Response<CompanyCodeDto>, String> {
        public static final HotlineNumberMapper INSTANCE = new HotlineNumberMapper<>();

        @Override
        public final String apply(Response<CompanyCodeDto> response) {
            CompanyCodeDto body = response.body();
            // A null body and a body without a phone number both give an empty string, so the
            // mapper never emits null.
            String phoneNumber = body != null ? body.getPhoneNumber() : null;
            return phoneNumber != null ? phoneNumber : "";
        }
    }

    static final class EmptyHotlineOnError<T, R> implements Function<Throwable, String> {
        public static final EmptyHotlineOnError INSTANCE = new EmptyHotlineOnError<>();

        @Override
        public final String apply(Throwable th) {
            // Used as the fallback for any request or mapping failure, which makes an empty string
            // the "no number" result.
            return "";
        }
    }

    /**
     * Holds oemId, contractId and $chargePoints for one getTariffs subscription and builds the
     * credentials → fetchTariffs → convert chain.
     */
    static final class TariffListSupplier<T> implements Supplier<SingleSource<? extends List<PricingData>>> {
        final String contractId;
        final List $chargePoints;
        final String oemId;
        final OpenInformerRepository repository;

        TariffListSupplier(OpenInformerRepository openInformerRepository, String str, String str2, List list) {
            this.repository = openInformerRepository;
            this.oemId = str;
            this.contractId = str2;
            this.$chargePoints = list;
        }

        @Override
        public final SingleSource<? extends List<PricingData>> get() {
            return this.repository.accessRepository.getCredentials().flatMap(new TariffsFetchCall<>(this)).map(new TariffMapping<>(this));
        }

        static final class TariffsFetchCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends List<TariffDto>>> {
            final TariffListSupplier $this_run;

            TariffsFetchCall(TariffListSupplier tariffListSupplier) {
                this.$this_run = tariffListSupplier;
            }

            @Override
            public final SingleSource<? extends List<TariffDto>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // The request alone is subscribed on the I/O scheduler, and the tariffs are then
                // converted in TariffMapping.
                return this.$this_run.repository.privateApi.fetchTariffs(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.oemId, this.$this_run.contractId, this.$this_run.$chargePoints).subscribeOn(this.$this_run.repository.schedulers.getIoScheduler());
            }
        }

        static final class TariffMapping<T, R> implements Function<List<TariffDto>, List<PricingData>> {
            final TariffListSupplier $this_run;

            TariffMapping(TariffListSupplier tariffListSupplier) {
                this.$this_run = tariffListSupplier;
            }

            @Override
            public final List<PricingData> apply(List<TariffDto> list) throws ParseException {
                // The new list is sized to the tariff count in advance; collectionSizeOrDefault
                // falls back to 10 only for a non-Collection iterable.
                ArrayList<PricingData> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                for (TariffDto tariff : list) {
                    // Conversion keeps the input order. A ParseException from any one tariff fails
                    // the whole Single, with no partial list.
                    arrayList.add(this.$this_run.repository.tariffMapper.convert(tariff));
                }
                return arrayList;
            }
        }
    }

    /**
     * Holds the user and the nullable page parameters for one getChargingSessions subscription.
     */
    static final class ChargingTransactionsSupplier<T> implements Supplier<SingleSource<? extends List<ChargingData>>> {
        final Integer pageNumber;
        final Integer pageSize;
        final OpenInformerRepository repository;
        final User user;

        ChargingTransactionsSupplier(OpenInformerRepository openInformerRepository, User user, Integer num, Integer num2) {
            this.repository = openInformerRepository;
            this.user = user;
            this.pageNumber = num;
            this.pageSize = num2;
        }

        @Override
        public final SingleSource<? extends List<ChargingData>> get() {
            return this.repository.accessRepository.getCredentials().flatMap(new ChargingTransactionsFetchCall<>(this));
        }

        static final class ChargingTransactionsFetchCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends List<ChargingData>>> {
            final ChargingTransactionsSupplier $this_run;

            ChargingTransactionsFetchCall(ChargingTransactionsSupplier chargingTransactionsSupplier) {
                this.$this_run = chargingTransactionsSupplier;
            }

            @Override
            public final SingleSource<? extends List<ChargingData>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // The page parameters are sent after the company code and user ID. The transaction
                // list is converted after the response arrives.
                return this.$this_run.repository.privateApi.fetchChargingDataTransactions(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.user.getCompanyCode(), this.$this_run.user.getUserId(), this.$this_run.pageNumber, this.$this_run.pageSize).subscribeOn(this.$this_run.repository.schedulers.getIoScheduler()).map(ChargingTransactionMapper.INSTANCE);
            }

            static final class ChargingTransactionMapper<T, R> implements Function<List<ChargingDataTransactionDto>, List<ChargingData>> {
                public static final ChargingTransactionMapper INSTANCE = new ChargingTransactionMapper<>();

                @Override
                public final List<ChargingData> apply(List<ChargingDataTransactionDto> list) {
                    // One ChargingData per transaction, in response order. An empty response gives
                    // an empty list.
                    ArrayList<ChargingData> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                    for (ChargingDataTransactionDto chargePoint : list) {
                        arrayList.add(OpenInformerMapper.toChargePoint(chargePoint));
                    }
                    return arrayList;
                }
            }
        }
    }

    static final class CustomerOemInfoMapper<T, R> implements Function<CustomerOemInfoDto, UserParameters> {
        public static final CustomerOemInfoMapper INSTANCE = new CustomerOemInfoMapper<>();

        @Override
        public final UserParameters apply(CustomerOemInfoDto customerOemInfoDto) {
            // Delegates the whole conversion to OpenInformerMapper.toPool, and its result is what
            // getUserParameters emits.
            return OpenInformerMapper.toPool(customerOemInfoDto);
        }
    }

    /**
     * Holds the user for one getContracts subscription and builds the contract pipeline.
     */
    static final class ContractsSupplier<T> implements Supplier<SingleSource<? extends List<Contract>>> {
        final OpenInformerRepository repository;
        final User user;

        ContractsSupplier(OpenInformerRepository openInformerRepository, User user) {
            this.repository = openInformerRepository;
            this.user = user;
        }

        @Override
        public final SingleSource<? extends List<Contract>> get() {
            // Contracts are fetched, a 404 becomes IllegalArgumentError, each ContractDto is
            // emitted on its own, a tariff name is looked up per contract, the results are
            // collected and then sorted. flatMapSingle runs the lookups concurrently and emits in
            // completion order, so the final sort is what fixes the order. For example, contracts
            // with activation dates 5 and null come out as [date 5, date 0]. An empty contract
            // list gives an empty result without any name lookups.
            return this.repository.accessRepository.getCredentials().flatMap(new ContractsFetchCall<>(this)).onErrorResumeNext(new ContractsErrorHandler<>(this)).toObservable().flatMapIterable(ContractsFlattener.INSTANCE).flatMapSingle(new ContractTariffLookup(this)).toList().map(ContractSorter.INSTANCE);
        }

        static final class ContractSorter<T, R> implements Function<List<Contract>, List<? extends Contract>> {
            public static final ContractSorter INSTANCE = new ContractSorter<>();

            @Override
            public final List<Contract> apply(List<Contract> list) {
                // sortedWith returns a new list and is stable. Contracts with equal dates keep the
                // completion order of their lookups, which can differ between calls.
                return CollectionsKt.sortedWith(list, new ContractComparator<>());
            }

            // Orders contracts by descending sort key.
            public static final class ContractComparator<T> implements Comparator<T> {
                @Override
                public final int compare(T t, T t2) {
                    // The arguments are swapped to get descending order. With dates 5 and 9,
                    // compare(5, 9) evaluates compareValues(9, 5), which is positive, so 9 comes
                    // first.
                    return ComparisonsKt.compareValues(((Contract) t2).getActivationDate(), ((Contract) t).getActivationDate());
                }
            }
        }

        static final class ContractTariffLookup implements Function<ContractDto, SingleSource<? extends Contract>> {
            final ContractsSupplier this$0;

            ContractTariffLookup(ContractsSupplier contractsSupplier) {
                this.this$0 = contractsSupplier;
            }

            @Override
            public final SingleSource<? extends Contract> apply(final ContractDto contractDto) {
                OpenInformerRepository repository = this.this$0.repository;
                User user = this.this$0.user;
                String tariffId = contractDto.getTariffId();
                // The name is requested in the device's default locale at subscription time, in
                // Java's language_COUNTRY string form such as en_US.
                String locale = Locale.getDefault().toString();
                return repository.createTariffName(user, tariffId, locale).map(new Function<Option<TariffNameDto>, Contract>() {
                    @Override
                    public final Contract apply(Option<TariffNameDto> option) {
                        OpenInformerRepository repository = ContractTariffLookup.this.this$0.repository;
                        // None becomes a null name. The contract is still built, so a failed name
                        // lookup only leaves its name empty.
                        TariffNameDto nullable = OptionalExtensions.toNullable(option);
                        String str = null;
                        if (nullable != null) {
                            str = nullable.getName();
                        }
                        return repository.buildContract(str, contractDto);
                    }
                });
            }
        }

        static final class ContractsErrorHandler<T, R> implements Function<Throwable, SingleSource<? extends List<ContractDto>>> {
            final ContractsSupplier $this_run;

            ContractsErrorHandler(ContractsSupplier contractsSupplier) {
                this.$this_run = contractsSupplier;
            }

            @Override
            public final SingleSource<? extends List<ContractDto>> apply(Throwable th) {
                OpenInformerRepository repository = this.$this_run.repository;
                IllegalArgumentError mapNotFoundError = repository.mapNotFoundError(th);
                // This handler sits before toObservable, so it covers only the credentials lookup
                // and the contract request, not the per-contract name lookups or buildContract.
                return Single.error(mapNotFoundError != null ? mapNotFoundError : th);
            }
        }

        static final class ContractsFetchCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends List<ContractDto>>> {
            final ContractsSupplier $this_run;

            ContractsFetchCall(ContractsSupplier contractsSupplier) {
                this.$this_run = contractsSupplier;
            }

            @Override
            public final SingleSource<? extends List<ContractDto>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // Contracts are requested by the user's OEM ID and user ID, whereas most other
                // user-scoped calls here send the company code.
                return this.$this_run.repository.privateApi.fetchContracts(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.user.getOemId(), this.$this_run.user.getUserId()).subscribeOn(this.$this_run.repository.schedulers.getIoScheduler());
            }
        }

        /**
         * A raw Function for flatMapIterable: it returns the list unchanged as an Iterable so that
         * each ContractDto is emitted as its own item.
         */
        static final class ContractsFlattener<T, R> implements Function {
            public static final ContractsFlattener INSTANCE = new ContractsFlattener<>();

            public final Iterable<ContractDto> toIterable(List<ContractDto> list) {
                return list;
            }

            @Override
            public Object apply(Object obj) {
                List list = (List) obj;
                toIterable(list);
                return list;
            }
        }
    }

    static final class CustomerSupplier<T> implements Supplier<SingleSource<? extends UserProfile>> {
        final OpenInformerRepository repository;
        final String oemId;
        final String userId;

        CustomerSupplier(OpenInformerRepository openInformerRepository, String str, String str2) {
            this.repository = openInformerRepository;
            this.oemId = str;
            this.userId = str2;
        }

        @Override
        public final SingleSource<? extends UserProfile> get() {
            // map comes before onErrorResumeNext, so a 404 during the credentials lookup or the
            // request becomes IllegalArgumentError, and any other failure, including a mapping
            // failure, passes through unchanged.
            return this.repository.accessRepository.getCredentials().flatMap(new CustomerFetchCall<>(this)).map(CustomerMapper.INSTANCE).onErrorResumeNext(new CustomerErrorHandler<>(this));
        }

        static final class CustomerFetchCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends CustomerDto>> {
            final CustomerSupplier $this_run;

            CustomerFetchCall(CustomerSupplier customerSupplier) {
                this.$this_run = customerSupplier;
            }

            @Override
            public final SingleSource<? extends CustomerDto> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // oemId and userId from getUserProfile identify the customer. The request is
                // subscribed on the I/O scheduler.
                return this.$this_run.repository.privateApi.fetchCustomer(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.oemId, this.$this_run.userId).subscribeOn(this.$this_run.repository.schedulers.getIoScheduler());
            }
        }

        static final class CustomerErrorHandler<T, R> implements Function<Throwable, SingleSource<? extends UserProfile>> {
            final CustomerSupplier $this_run;

            CustomerErrorHandler(CustomerSupplier customerSupplier) {
                this.$this_run = customerSupplier;
            }

            @Override
            public final SingleSource<? extends UserProfile> apply(Throwable th) {
                OpenInformerRepository repository = this.$this_run.repository;
                IllegalArgumentError mapNotFoundError = repository.mapNotFoundError(th);
                return Single.error(mapNotFoundError != null ? mapNotFoundError : th);
            }
        }

        static final class CustomerMapper<T, R> implements Function<CustomerDto, UserProfile> {
            public static final CustomerMapper INSTANCE = new CustomerMapper<>();

            @Override
            public final UserProfile apply(CustomerDto customerDto) {
                // Delegates to OpenInformerMapper.toPoolEntry, and its result is the UserProfile
                // that getUserProfile emits.
                return OpenInformerMapper.toPoolEntry(customerDto);
            }
        }
    }

    static final class PromoCodeMapper<T, R> implements Function<List<PromoCode>, List<PromoCodeInfo>> {
        public static final PromoCodeMapper INSTANCE = new PromoCodeMapper<>();

        @Override
        public final List<PromoCodeInfo> apply(List<PromoCode> list) {
            String str = "Promo codes: " + list;
            // One PromoCodeInfo per promo code, converted by OpenInformerMapper.toAddress in list
            // order. An empty list gives an empty result.
            ArrayList<PromoCodeInfo> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<PromoCode> iterator = list.iterator();
            while (iterator.hasNext()) {
                arrayList.add(OpenInformerMapper.toAddress(iterator.next()));
            }
            return arrayList;
        }
    }

    /**
     * Holds the user, tariffId and locale for one tariff-name lookup requested by
     * ContractTariffLookup.
     */
    static final class TariffNameSupplier<T> implements Supplier<SingleSource<? extends Option<TariffNameDto>>> {
        final String locale;
        final User user;
        final OpenInformerRepository this$0;
        final String tariffId;

        TariffNameSupplier(OpenInformerRepository openInformerRepository, User user, String str, String str2) {
            this.this$0 = openInformerRepository;
            this.user = user;
            this.tariffId = str;
            this.locale = str2;
        }

        @Override
        public final SingleSource<? extends Option<TariffNameDto>> get() {
            // onErrorReturn is outermost, so failures from the credentials lookup, the request and
            // the wrapping all become Option.None, and this Single never signals an error.
            return this.this$0.accessRepository.getCredentials().flatMap(new TariffNameFetchCall<>(this)).onErrorReturn(TariffNameErrorFallback.INSTANCE);
        }

        static final class TariffNameErrorFallback<T, R> implements Function<Throwable, Option<? extends TariffNameDto>> {
            public static final TariffNameErrorFallback INSTANCE = new TariffNameErrorFallback<>();

            @Override
            public final Option<TariffNameDto> apply(Throwable th) {
                return Option.None.INSTANCE;
            }
        }

        static final class TariffNameFetchCall<T, R> implements Function<CredentialsProvider.AuthorizationCredentials, SingleSource<? extends Option<? extends TariffNameDto>>> {
            final TariffNameSupplier $this_run;

            TariffNameFetchCall(TariffNameSupplier tariffNameSupplier) {
                this.$this_run = tariffNameSupplier;
            }

            @Override
            public final SingleSource<? extends Option<TariffNameDto>> apply(CredentialsProvider.AuthorizationCredentials authorizationCredentials) {
                // The name is requested by the user's company code, the tariff ID and the locale.
                // A successful response is wrapped as Option.Some.
                return this.$this_run.this$0.privateApi.fetchTariffName(authorizationCredentials.getOemSubscriptionKey(), authorizationCredentials.getDcsAuthorizationToken(), authorizationCredentials.getOemAuthenticationToken(), this.$this_run.user.getCompanyCode(), this.$this_run.tariffId, this.$this_run.locale).subscribeOn(this.$this_run.this$0.schedulers.getIoScheduler()).map(TariffNameResultWrapper.INSTANCE);
            }

            static final class TariffNameResultWrapper<T, R> implements Function<TariffNameDto, Option<? extends TariffNameDto>> {
                public static final TariffNameResultWrapper INSTANCE = new TariffNameResultWrapper<>();

                @Override
                public final Option<TariffNameDto> apply(TariffNameDto tariffNameDto) {
                    // Any emitted DTO becomes Some. Only an error path leads to None.
                    return new Option.Some<>(tariffNameDto);
                }
            }
        }
    }

    static final class ErrorLogConsumer<T> implements Consumer<Throwable> {
        public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer<>();

        @Override
        public final void accept(Throwable th) {
        }
    }

    static final class EmptyPromoCodesOnError<T, R> implements Function<Throwable, List<? extends PromoCodeInfo>> {
        public static final EmptyPromoCodesOnError INSTANCE = new EmptyPromoCodesOnError<>();

        @Override
        public final List<PromoCodeInfo> apply(Throwable th) {
            // Fallback for getPromoCodes: a request or conversion failure yields an empty list,
            // the same as having no codes.
            return CollectionsKt.emptyList();
        }
    }

    static final class PromoCodeErrorLogConsumer<T> implements Consumer<Throwable> {
        public static final PromoCodeErrorLogConsumer INSTANCE = new PromoCodeErrorLogConsumer<>();

        @Override
        public final void accept(Throwable th) {
        }
    }

    static final class InvoiceMapper<T, R> implements Function<List<Invoice>, List<com.torvatec.chargenow.billing.invoice.Invoice>> {
        public static final InvoiceMapper INSTANCE = new InvoiceMapper<>();

        @Override
        public final List<com.torvatec.chargenow.billing.invoice.Invoice> apply(List<Invoice> list) {
            // One domain invoice per API invoice, converted by OpenInformerMapper.toLocation in
            // response order. An empty response gives an empty list.
            ArrayList<com.torvatec.chargenow.billing.invoice.Invoice> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<Invoice> iterator = list.iterator();
            while (iterator.hasNext()) {
                arrayList.add(OpenInformerMapper.toLocation(iterator.next()));
            }
            return arrayList;
        }
    }
}
