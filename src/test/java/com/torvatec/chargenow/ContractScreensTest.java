/*
 * Screen tests for the contract, charging-record and contract-switching activities, signed in as
 * u-1001. Each test builds an activity and lets the main looper run through idleUntil until the
 * screen shows data. It then compares what is shown with what the user or invoice service returns.
 */
package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordActivity;
import com.torvatec.chargenow.presentation.views.billing.contract.ContractActivity;
import com.torvatec.chargenow.presentation.views.billing.switchcontract.SwitchContractActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.threeten.bp.YearMonth;

public class ContractScreensTest extends BackendTest {

    @Before
    public void registeredUser() {
        signIn("u-1001");
        assertTrue(component.userServiceProvider.get().isUserRegistered("de_DE").blockingGet());
    }

    /**
     * Unlike waitFor in BackendTest it asserts nothing: after at most 500 passes of sleeping 10 ms
     * and idling, it returns and leaves the check to the next assertion.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void contractScreenShowsTheSelectedContract() throws Exception {
        Contract selected = component.userServiceProvider.get().getCurrentUser();
        ContractActivity screen = Robolectric.buildActivity(ContractActivity.class).setup().get();
        TextView id = screen.findViewById(R.id.contract_id);
        // The id view stays empty until the contract has loaded.
        idleUntil(() -> id.getText().length() > 0);
        assertEquals(selected.getId(), id.getText().toString());
    }

    @Test
    public void chargingRecordScreenListsThisMonthsRecordsOfTheContracts() throws Exception {
        List<String> contractIds = component.userServiceProvider.get().fetchAllUsers().blockingGet().stream()
                .map(Contract::getId).collect(Collectors.toList());
        YearMonth month = YearMonth.now();
        // YearMonth months are one-based, so they pass straight through. Only records of the
        // user's own contracts are counted.
        List<ChargingData> expected = component.invoiceServiceProvider.get()
                .getChargingData(month.getYear(), month.getMonthValue()).blockingGet().stream()
                .filter(record -> contractIds.contains(record.getContractId())).collect(Collectors.toList());
        assertTrue(!expected.isEmpty());
        ChargingRecordActivity screen = Robolectric.buildActivity(ChargingRecordActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.charging_transaction_scroll_view);
        // Waits only for the first item, so the count is compared as soon as the adapter holds
        // any.
        idleUntil(() -> records.getAdapter().getItemCount() > 0);
        assertEquals(expected.size(), records.getAdapter().getItemCount());
    }

    @Test
    public void switchingContractSelectsItForTheUser() throws Exception {
        List<Contract> contracts = component.userServiceProvider.get().fetchAllUsers().blockingGet();
        // Picks the first contract that is not currently selected; the user needs at least two
        // contracts or get throws.
        Contract other = contracts.stream()
                .filter(c -> !c.getId().equals(component.userServiceProvider.get().getCurrentUser().getId())).findFirst().get();
        // The fetched contracts reach the screen through its own intent factory.
        SwitchContractActivity screen = Robolectric.buildActivity(SwitchContractActivity.class,
                SwitchContractActivity.IntentFactory.createIntent(app, contracts)).setup().get();
        RecyclerView list = screen.findViewById(R.id.contracts_list);
        // 4000 px high so that the rows are laid out and can be reached by child index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child index equals the index in the fetched list only while the screen keeps that order
        // and shows the rows from the top.
        list.getChildAt(contracts.indexOf(other)).performClick();
        // The switch may complete later, so poll until the current user's id becomes the clicked
        // contract's.
        idleUntil(() -> other.getId().equals(component.userServiceProvider.get().getCurrentUser().getId()));
        assertEquals(other.getId(), component.userServiceProvider.get().getCurrentUser().getId());
    }
}
