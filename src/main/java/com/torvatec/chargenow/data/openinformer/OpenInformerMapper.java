/*
 * Static mappers that turn OpenInformer transfer objects into billing and user domain objects by
 * copying getter values into the domain constructors. Only toChargePoint changes values: a null
 * duration, energy or gross amount becomes zero, and the duration loses its fraction. toPoolEntry
 * builds its nested address through the private toCoordinates helper. The class holds no state,
 * and each call returns a new object.
 */
package com.torvatec.chargenow.data.openinformer;

import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;
import com.torvatec.chargenow.user.UserAddress;
import com.torvatec.chargenow.user.UserParameters;
import com.torvatec.chargenow.user.UserProfile;

public final class OpenInformerMapper {
    /**
     * Each temporary holds one getter result, so the value is read once for both the null test and
     * the conversion. For example, a duration of 12.9 minutes becomes 12 through the int cast, and
     * a null duration becomes 0.
     */
    public static ChargingData toChargePoint(ChargingDataTransactionDto transaction) {
        Double duration;
        Double energyKwh;
        Double grossAmount;
        return new ChargingData(transaction.getContractId(), transaction.getContractName(), transaction.getTimestamp(),
                (duration = transaction.getDurationInMinutes()) != null ? (int) duration.doubleValue() : 0,
                (energyKwh = transaction.getKWh()) != null ? energyKwh.doubleValue() : 0.0,
                transaction.getCurrentType(), transaction.getLocation(), transaction.getCity(),
                transaction.getCountryCode(), transaction.getPostalCode(), transaction.getStreet(),
                (grossAmount = transaction.getGrossAmount()) != null ? grossAmount.doubleValue() : 0.0,
                transaction.getCurrency(), transaction.getCategory());
    }

    public static com.torvatec.chargenow.billing.invoice.Invoice toLocation(Invoice invoice) {
        return new com.torvatec.chargenow.billing.invoice.Invoice(invoice.getId(), invoice.getPeriodStart(),
                invoice.getPeriodEnd(), invoice.getCurrencyCode(), invoice.getCountryCode(), invoice.getGrossAmount(),
                invoice.getType());
    }

    public static PromoCodeInfo toAddress(PromoCode promoCode) {
        return new PromoCodeInfo(promoCode.getCode(), promoCode.getMessage(), promoCode.getStatus(),
                promoCode.getUnit(), promoCode.getValue(), promoCode.getCurrencyCode());
    }

    public static UserParameters toPool(CustomerOemInfoDto oemInfo) {
        return new UserParameters(oemInfo.getCompanyCodeId(), oemInfo.getOemId(), oemInfo.getUserId());
    }

    /**
     * The customer must have a non-null address, because toCoordinates calls getters on it
     * directly and would throw NullPointerException.
     */
    public static UserProfile toPoolEntry(CustomerDto customer) {
        return new UserProfile(customer.getUserId(), customer.getAccountType(), toCoordinates(customer.getAddress()));
    }

    /**
     * Only first name, last name and country code are carried over into the domain address.
     */
    private static UserAddress toCoordinates(CustomerAddressDto address) {
        return new UserAddress(address.getFirstName(), address.getLastName(), address.getCountryCode());
    }
}
