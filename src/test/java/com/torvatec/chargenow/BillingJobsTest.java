/*
 * Runs the billing services of the test component against the backend that BackendTest starts.
 * Before each test, user u-1001 is signed in and asserted to be registered for de_DE. The tests
 * check contract order and a tariff name, and that the first invoice downloads as a file starting
 * with the PDF signature. They also check that this month's charging records fall in this month
 * while a distant past month yields none. The last two cover promo codes, unknown and known, and
 * card registration on the selected contract.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.billing.invoice.Invoice;
import com.torvatec.chargenow.billing.invoice.InvoiceServiceImpl;
import com.torvatec.chargenow.billing.invoice.PromoCodeInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class BillingJobsTest extends BackendTest {

    @Before
    public void registeredUser() {
        signIn("u-1001");
        // blockingGet waits for registration to finish before any test body runs.
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
    }

    @Test
    public void contractsComeWithTariffNamesNewestFirst() {
        List<Contract> contracts = component.userServiceProvider.get().fetchAllUsers().blockingGet();
        // Positions 0 to 2 are read, so the list must hold at least three contracts, in this
        // order, or the test fails.
        assertEquals("C-1001-HOME", contracts.get(0).getId());
        assertEquals("C-1001-FLEX", contracts.get(1).getId());
        assertEquals("C-1001-OLD", contracts.get(2).getId());
        assertEquals("ChargeNow Flex", contracts.get(1).getTariffName());
    }

    @Test
    public void invoicesListAndPdf() throws Exception {
        List<Invoice> invoices = component.invoiceServiceProvider.get().getInvoices().blockingGet();
        assertFalse(invoices.isEmpty());
        File pdf = ((InvoiceServiceImpl) component.invoiceServiceProvider.get())
                .downloadInvoice(invoices.get(0).getId(), app.getCacheDir(), "invoice.pdf").blockingGet();
        // Compares the first four bytes with the PDF header. Arrays.copyOf pads a shorter file
        // with zeros, so a tiny file fails the comparison instead of throwing.
        assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4), "US-ASCII"));
    }

    @Test
    public void chargingRecordsOfOneMonth() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 passes March (2) as month 3.
        List<ChargingData> records = component.invoiceServiceProvider.get()
                .getChargingData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1).blockingGet();
        assertFalse(records.isEmpty());
        for (ChargingData record : records) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(record.getTimestamp());
            // Checked in the default time zone; the year is not compared.
            assertEquals(now.get(Calendar.MONTH), at.get(Calendar.MONTH));
        }
        // A month long past must give an empty list rather than an error.
        assertTrue(component.invoiceServiceProvider.get().getChargingData(2001, 1).blockingGet().isEmpty());
    }

    @Test
    public void promoCodeIsCheckedThenListedOnTheContract() {
        // The unknown code must check false before the known code checks true and then appears
        // first among the payment records.
        assertFalse(component.promoCodeServiceProvider.get().checkPaymentStatus(Arrays.asList("NOSUCHCODE")).blockingGet());
        assertTrue(component.promoCodeServiceProvider.get().checkPaymentStatus(Arrays.asList("WELCOME10")).blockingGet());
        List<PromoCodeInfo> codes = component.promoCodeServiceProvider.get().getPaymentRecords().blockingGet();
        assertEquals("WELCOME10", codes.get(0).getCode());
    }

    @Test
    public void chargingCardIsActivatedOnTheSelectedContract() {
        component.chargingServiceProvider.get().registerCard("DE-TVC-20000001").blockingGet();
        Contract selected = component.userServiceProvider.get().getCurrentUser();
        // The card number is read from a fresh fetch of all contracts, matched by the id of the
        // contract selected at that moment.
        Contract reloaded = component.userServiceProvider.get().fetchAllUsers().blockingGet().stream()
                .filter(c -> c.getId().equals(selected.getId())).findFirst().get();
        assertEquals("DE-TVC-20000001", reloaded.getCardNumber());
    }
}
