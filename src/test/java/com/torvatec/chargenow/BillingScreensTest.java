/*
 * Screen tests for the billing activities against the backend, each starting from user u-1001,
 * signed in and registered. The invoice test builds its expected row texts from this year's
 * invoices in the service. It opens InvoiceActivity, polls the main looper until the list fills,
 * lays it out at 1080 by 1920 and compares the row texts. The card and promo tests type into a
 * form field, click the button, poll until the screen moves on, and then confirm the change
 * through the services.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvatec.chargenow.R;
import com.torvatec.chargenow.billing.invoice.Invoice;
import com.torvatec.chargenow.presentation.customviews.input.DCSFormInputField;
import com.torvatec.chargenow.presentation.views.billing.CardActivatedActivity;
import com.torvatec.chargenow.presentation.views.billing.cardactivation.CardActivationActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceActivity;
import com.torvatec.chargenow.presentation.views.billing.invoice.InvoiceFormatterKt;
import com.torvatec.chargenow.presentation.views.billing.promocode.PromoCodeActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class BillingScreensTest extends BackendTest {

    @Before
    public void registeredUser() {
        signIn("u-1001");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
    }

    @Test
    public void invoiceScreenListsThisYearsInvoicesFromTheBackend() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<String> expected = new ArrayList<>();
        for (Invoice invoice : component.invoiceServiceProvider.get().getInvoices().blockingGet()) {
            // Uses the same year helper and the same string resource as the screen, so each
            // expected text equals a row text exactly.
            if (InvoiceFormatterKt.year(invoice) == year) {
                expected.add(app.getString(R.string.invoice_number_with_placeholder, invoice.getId()));
            }
        }
        InvoiceActivity screen = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.invoice_list);
        // Polls at most 500 times at 10 ms, about five seconds. When nothing is expected the loop
        // is skipped, since an empty list would never fill.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0 && !expected.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // RecyclerView creates its child views only during measure and layout; without these calls
        // getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        // Each list child holds several invoice rows inside invoice_details_layout, so the inner
        // loop collects every row's id text.
        for (int g = 0; g < list.getChildCount(); g++) {
            ViewGroup rows = list.getChildAt(g).findViewById(R.id.invoice_details_layout);
            for (int r = 0; r < rows.getChildCount(); r++) {
                shown.add(((TextView) rows.getChildAt(r).findViewById(R.id.invoice_contract_id)).getText().toString());
            }
        }
        // Count plus containsAll: the same number of rows and every expected text present, in any
        // order.
        assertEquals(expected.size(), shown.size());
        assertTrue(shown.containsAll(expected));
    }

    @Test
    public void cardActivationLeadsToTheConfirmation() throws Exception {
        ActivityController<CardActivationActivity> controller = Robolectric.buildActivity(CardActivationActivity.class).setup();
        CardActivationActivity screen = controller.get();
        ((DCSFormInputField) screen.findViewById(R.id.new_card_number_form)).setText(" DE-TVC-20000002 ");
        // The number was typed with surrounding spaces, and the last assertion expects it trimmed
        // on the contract.
        screen.findViewById(R.id.activate_button).performClick();
        Intent next = null;
        // Polls for about five seconds until the screen starts an activity.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            next = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(CardActivatedActivity.class.getName(), next.getComponent().getClassName());
        // After starting the confirmation screen, the activation screen must be finishing.
        assertTrue(screen.isFinishing());
        assertEquals("DE-TVC-20000002", component.userServiceProvider.get().fetchAllUsers().blockingGet().stream()
                .filter(c -> c.getId().equals(component.userServiceProvider.get().getCurrentUser().getId()))
                .findFirst().get().getCardNumber());
    }

    @Test
    public void appliedPromoCodeClosesTheScreenAndIsListed() throws Exception {
        PromoCodeActivity screen = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        ((DCSFormInputField) screen.findViewById(R.id.promo_code_input)).setText("FREEKWH50");
        screen.findViewById(R.id.promo_code_apply_button).performClick();
        // Success shows as the screen finishing, so the loop polls for that.
        for (int i = 0; i < 500 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        // The applied code must then appear among the payment records.
        assertTrue(component.promoCodeServiceProvider.get().getPaymentRecords().blockingGet().stream()
                .anyMatch(code -> code.getCode().equals("FREEKWH50")));
    }
}
