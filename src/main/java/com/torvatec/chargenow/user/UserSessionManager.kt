/*
 * Manages the signed-in user's charging session. It reads the user id from a claim in the OEM
 * token, loads user parameters for the configured brand, and keeps those parameters, the selected
 * contract and a display name in the session store. isUserRegistered runs the full chain:
 * fetchUserId, then parameters, then loadContracts, then activateContract. fetchUser, and every
 * method built on it, only reads parameters already stored and returns an error when none are
 * there. Many failures call deleteUser, which runs the finish action and clears the store.
 */
package com.torvatec.chargenow.user

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT
import com.torvatec.chargenow.data.auth.AuthorizationLauncher
import com.torvatec.chargenow.data.auth.CredentialsProvider
import com.torvatec.chargenow.data.openinformer.ContractState
import com.torvatec.chargenow.data.openinformer.IOpenInformerService
import com.torvatec.chargenow.exception.ExtendedRuntimeException
import com.torvatec.chargenow.exception.IllegalArgumentError
import com.torvatec.chargenow.brand.features.ChargingProvider
import com.torvatec.chargenow.billing.invoice.Contract
import com.torvatec.chargenow.preferences.session.UserSessionStore
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import retrofit2.HttpException

internal class UserSessionManager(
    private val accessRepository: CredentialsProvider,
    private val oemAuthenticationRepository: AuthorizationLauncher,
    private val openInformerRepository: IOpenInformerService,
    private val userContractsRepository: UserSessionStore,
    private val brand: ChargingProvider,
    private val userIdClaim: String
) : UserService {

    /**
     * For BMW_CHARGING and MINI, the parameters are built locally from the profile's country code;
     * every other brand asks the service for them. On success the parameters are stored, and then
     * a contract is loaded and activated. Any error in the chain clears the session through
     * deleteUser.
     */
    override fun isUserRegistered(currentLocale: String): Single<Boolean> {
        return fetchUserId()
            .flatMap { userId ->
                when (brand) {
                    ChargingProvider.BMW_CHARGING -> loadUserParameters(userId, "BMW")
                    ChargingProvider.MINI -> loadUserParameters(userId, "MINI")

                    ChargingProvider.CHARGENOW_FOR_BUSINESS,
                    ChargingProvider.E_CHARGE,
                    ChargingProvider.ROUTING,
                    ChargingProvider.CHARGE_AND_FUEL,
                    ChargingProvider.SIEMENS,
                    ChargingProvider.HYUNDAI,
                    ChargingProvider.KIA,
                    ChargingProvider.FCA,
                    ChargingProvider.B2C -> openInformerRepository.getUserParameters(userId)
                }
            }
            .doOnSuccess { userParameters ->
                userContractsRepository.setUserParameters(userParameters)
            }
            .flatMap { loadContracts(UserMappingKt.toUser(it)) }
            .map { true }
            .doOnError { deleteUser() }
    }

    override fun getCurrentUser(): Contract? {
        return userContractsRepository.getSelectedContract()
    }

    /**
     * Despite its name, it emits the hotline number for the stored user's company code.
     */
    override fun observeUserId(): Single<String> {
        return fetchUser()
            .flatMap { openInformerRepository.fetchHotlineNumber(it.companyCode) }
    }

    override fun clearSession() {
        userContractsRepository.clear()
    }

    /**
     * Unlike clearSession, it also runs the authorization launcher's finish action before clearing
     * the stored data.
     */
    override fun deleteUser() {
        oemAuthenticationRepository.finishAction.execute()
        userContractsRepository.clear()
    }

    override fun fetchUser(): Single<User> {
        return fetchUserId()
            .flatMap {

                val userParameter = userContractsRepository.getUserParameters()

                // Parameters come only from the store, so a missing entry gives an error and no
                // network call is made.
                if (userParameter != null) {
                    Single.just(UserMappingKt.toUser(userParameter))
                } else {
                    Single.error(IllegalStateException("No contract information."))
                }
            }
            .doOnError { error ->
                if (error is HttpException && error.code() == 401) {
                    deleteUser()
                }
            }
    }

    override fun fetchAllUsers(): Single<List<Contract>> {
        return fetchUser()
            .flatMap { user -> loadContracts(user) }
    }

    override fun getCurrentUserId(): String? {
        return userContractsRepository.getUserName()
    }

    /**
     * Any failure, including having no stored parameters, clears the session.
     */
    override fun updateUser(contract: Contract): Single<Unit> {
        return fetchUser()
            .flatMap { user ->
                activateContract(user, contract)
            }
            .doOnError { deleteUser() }
    }

    /**
     * Requests the profile with the brand name as the OEM id, then maps it with
     * UserParametersMapper.
     */
    private fun loadUserParameters(userId: String, brand: String): Single<UserParameters> {
        return openInformerRepository.getUserProfile(brand, userId)
            .map(UserParametersMapper(brand, userId))
    }

    /**
     * Keeps the previously selected contract if its id is still in the fetched list. Otherwise it
     * picks a default, which throws IllegalArgumentError on an empty list and so fails the Single.
     */
    private fun loadContracts(user: User): Single<List<Contract>> {
        return openInformerRepository.getContracts(user)
            .flatMap { contracts ->
                val contract = getCurrentUser()
                    ?.let { selectedContract ->
                        contracts.find { it.id == selectedContract.id }
                    }
                    ?: selectDefaultContract(contracts)

                // The list is emitted only after activation finishes, so callers receive it once
                // the selection and name are stored.
                activateContract(user, contract)
                    .map { contracts }
            }
    }

    private fun activateContract(user: User, contract: Contract): Single<Unit> {
        // The selection is stored when this method is called, before anyone subscribes, so it
        // stays set even if the profile request later fails.
        userContractsRepository.setSelectedContract(contract)

        return openInformerRepository.getUserProfile(
            user.oemId,
            user.userId
        ).map { status: UserProfile ->
            val userName: String? = resolveDisplayName(
                address = status.address,
                contractId = contract.id
            )
            // A null name leaves any previously stored name in place.
            if (userName != null) {
                userContractsRepository.setUserName(userName)
            }
        }
    }

    /**
     * Reads the userIdClaim claim from the OEM token. A missing claim gives an error, and a
     * malformed token's DecodeException is wrapped in ExtendedRuntimeException.
     */
    fun fetchUserId(): Single<String> {
        return accessRepository.getOemCredentials()
            .flatMap { oemCredentials ->
                try {
                    val userId = JWT(oemCredentials.oemAuthenticationToken)
                        .getClaim(userIdClaim)
                        .asString()

                    userId?.let { Single.just(it) }
                        ?: Single.error(
                            ExtendedRuntimeException("Unable to extract userId from accessToken.")
                        )
                } catch (error: DecodeException) {
                    Single.error(ExtendedRuntimeException(error))
                }
            }
            .doOnError {
                // Errors from either the credentials call or the token decoding clear the session.
                deleteUser()
            }
    }

    /**
     * Selects the default contract from given [Contract] list.
     *
     * Contracts with an active state are preferred; within the same state
     * the contract with the highest activation date is chosen.
     *
     * @return single contract.
     */
    fun selectDefaultContract(contracts: List<Contract>): Contract {
        // An empty list cannot yield a default, so this throws instead of letting first() fail.
        if (contracts.isEmpty()) {
            throw IllegalArgumentError()
        }

        // Example: A (inactive, activated 300), B (active, 100) and C (active, 200) get the keys
        // (1,-300), (0,-100) and (0,-200). They sort to C, B, A, so C is chosen.
        return contracts
            .sortedWith(
                compareBy(
                    { contract -> if (contract.state == ContractState.ACTIVE) 0 else 1 }, // 1. Active contracts are preferred
                    { -it.activationDate } // 2. Sort contracts within the same state by descending activationDate
                )
            )
            // 3. Select the first contract in the sorted list
            .first()
    }

    // Joins the non-blank name parts of the address, falling back to the contract id.
    fun resolveDisplayName(address: UserAddress?, contractId: String?): String? {
        // Example: a first name of " Jo " and a null last name give "Jo". If both parts are blank
        // the result is empty, so contractId is returned, and it may itself be null.
        val userName = listOfNotNull(address?.firstName, address?.lastName)
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .joinToString(separator = " ")

        return userName.ifBlank { contractId }
    }

    private class UserParametersMapper(
        private val brand: String,
        private val userId: String
    ) : Function<UserProfile, UserParameters> {

        /**
         * A missing address or country code throws, which fails the mapped Single. Brand "MINI"
         * with country "DE" gives the contract context "MINI_DE".
         */
        override fun apply(status: UserProfile): UserParameters {
            val countryCode = status.address?.countryCode
                ?: throw Exception("No country code found.")

            val contractContext = "${brand}_$countryCode"

            return UserParameters(brand, contractContext, userId)
        }
    }
}
