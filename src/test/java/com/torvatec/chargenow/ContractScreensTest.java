package com.torvatec.chargenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.torvatec.chargenow.billing.invoice.ChargingData;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.presentation.views.billing.chargingrecord.ChargingRecordActivity;
import com.torvatec.chargenow.presentation.views.billing.contract.ContractActivity;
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
        idleUntil(() -> id.getText().length() > 0);
        assertEquals(selected.getId(), id.getText().toString());
    }

    @Test
    public void chargingRecordScreenListsThisMonthsRecordsOfTheContracts() throws Exception {
        List<String> contractIds = component.userServiceProvider.get().fetchAllUsers().blockingGet().stream()
                .map(Contract::getId).collect(Collectors.toList());
        YearMonth month = YearMonth.now();
        List<ChargingData> expected = component.invoiceServiceProvider.get()
                .getChargingData(month.getYear(), month.getMonthValue()).blockingGet().stream()
                .filter(record -> contractIds.contains(record.getContractId())).collect(Collectors.toList());
        assertTrue(!expected.isEmpty());
        ChargingRecordActivity screen = Robolectric.buildActivity(ChargingRecordActivity.class).setup().get();
        RecyclerView records = screen.findViewById(R.id.charging_transaction_scroll_view);
        idleUntil(() -> records.getAdapter().getItemCount() > 0);
        assertEquals(expected.size(), records.getAdapter().getItemCount());
    }
}
