package lnw.shopmanager.notifications;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarPrinterStatus;
import com.starmicronics.starioextension.StarIoExtManager;
import com.starmicronics.starioextension.StarIoExtManagerListener;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.PrinterUtil;

/**
 * The Star printer. The printer is a device: the app runs up to the Star SDK's Bluetooth port
 * search and connection; past that, OnlinePrinter plays the printer once it is online.
 */
public class PrinterTest extends AppTest {

    /** A Star printer online: its manager reports Online and its port keeps what is written. */
    static class OnlinePrinter extends StarIoExtManager {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        final StarIOPort port = new StarIOPort() {
            @Override public void writePort(byte[] data, int offset, int length) { written.write(data, offset, length); }
            @Override public int readPort(byte[] data, int offset, int length) { return 0; }
            @Override protected void a() { }
            @Override public StarPrinterStatus retreiveStatus() { return new StarPrinterStatus(); }
            @Override public StarPrinterStatus beginCheckedBlock() { return new StarPrinterStatus(); }
            @Override public StarPrinterStatus endCheckedBlock() { return new StarPrinterStatus(); }
            @Override public Map<String, String> getFirmwareInformation() { return null; }
            @Override public Map<String, Boolean> getDipSwitchInformation() { return null; }
            @Override public void setEndCheckedBlockTimeoutMillis(int millis) { }
            @Override public void setHoldPrintTimeoutMillis(int millis) { }
        };

        OnlinePrinter(Context context) {
            super(Type.Standard, "BT:TSP100", "", 10000, context);
        }

        @Override public PrinterStatus getPrinterOnlineStatus() { return PrinterStatus.Online; }
        @Override public StarIOPort getPort() { return port; }
    }

    @Test
    public void pairedPrinterIsFoundAndPrintsTheSlipOnceOnline() throws Exception {
        // The phone has a Star printer paired (Star's Bluetooth address prefix).
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:62:00:00:01");
        shadowOf(paired).setName("TSP100");
        shadowOf(adapter).setBondedDevices(Set.of(paired));

        ActivityController<MainActivity> main = openShop("anna", "anna-pass", "Anna Books");
        main.get().findViewById(R.id.fabButton).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        ActivityController<CreateOrderActivity> create = launch(CreateOrderActivity.class, next(main.get(), CreateOrderActivity.class));
        waitFor("prepared", () -> ShopManager.getInstance().getCachePrepare() != null);
        // Opening the create screen searched the Bluetooth ports and connects to the printer found.
        assertNotNull(PrinterUtil.getInstance().getSiem());
        create.get().findViewById(R.id.co_buyer_title).performClick();

        // The printer comes online: the SDK tells the listener.
        OnlinePrinter printer = new OnlinePrinter(RuntimeEnvironment.getApplication());
        Field siem = PrinterUtil.class.getDeclaredField("siem");
        siem.setAccessible(true);
        siem.set(PrinterUtil.getInstance(), printer);
        Field listener = PrinterUtil.class.getDeclaredField("mStarIoExtManagerListener");
        listener.setAccessible(true);
        ((StarIoExtManagerListener) listener.get(PrinterUtil.getInstance())).onPrinterOnline();
        waitFor("the slip printed", () -> printer.written.size() > 0);
        // The document without the slip's picture is 11 bytes; the 192x96 picture adds its raster.
        assertTrue(printer.written.size() > 500);
    }
}
