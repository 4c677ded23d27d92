/*
 * Drives a Bluetooth receipt printer through the StarIO library behind a process-wide singleton
 * created by initInstance. The constructor picks the first "BT:" printer found and connects a
 * manager whose listener reports when the printer comes online. Print requests that arrive while
 * the printer is not ready are parked in commandToRun or bmpToPrint, and a reconnect is requested.
 * onPrinterOnline then replays whichever item is parked. Sends are deferred through
 * Handler.postDelayed and share one retry counter, so calls must come from a thread with a Looper.
 */
package lnw.shopmanager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;
import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.IConnectionCallback;
import com.starmicronics.starioextension.StarIoExt;
import com.starmicronics.starioextension.StarIoExtManager;
import com.starmicronics.starioextension.StarIoExtManagerListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class PrinterUtil {

    /**
     * Stays null when no printer was found at construction, and every send path then reports not
     * ready.
     */
    StarIoExtManager siem = null;
    byte[] commandToRun = null;
    Bitmap bmpToPrint = null;
    /**
     * Shared by every pending send, so starting a new document resets the budget of any retry
     * already in flight.
     */
    int retry_printer;
    int MAX_RETRY = 2;
    static String bill_log_title = "bill_printer";

    StarIoExtManagerListener mStarIoExtManagerListener = new StarIoExtManagerListener() {
        @Override
        public void onPrinterOnline() {
            super.onPrinterOnline();
            if(siem.getPort() != null) {
                Log.d(bill_log_title, "connected to " + siem.getPort().getPortName());
                // A parked command wins over a parked bitmap; only one runs per online event. The
                // command stays parked until it prints successfully or a scheduled retry takes it.
                if (commandToRun != null) {
                    Log.d(bill_log_title, "run command after get port");
                    boolean result = runCommand(commandToRun);
                    if(result){
                        commandToRun = null;
                    }
                } else if(bmpToPrint != null){
                    Log.d(bill_log_title, "run bitmap after get port");
                    testPrint(bmpToPrint);
                    bmpToPrint = null;
                }
            }
        }

        @Override
        public void onPrinterOffline() {
            super.onPrinterOffline();
        }

        @Override
        public void onCashDrawerOpen() {
            super.onCashDrawerOpen();
        }

        @Override
        public void onCashDrawerClose() {
            super.onCashDrawerClose();
        }

        @Override
        public void onBarcodeDataReceive(byte[] data) {
            super.onBarcodeDataReceive(data);
            try {
                Log.d("myapp", new String(data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusUpdate(String message) {
            super.onStatusUpdate(message);
        }
    };

    IConnectionCallback connectionCallback = new IConnectionCallback() {
        @Override
        public void onConnected(ConnectResult connectResult) {
            Log.d(bill_log_title, "connected to printer ");
        }

        @Override
        public void onDisconnected() {
            Log.d(bill_log_title, "failed to connect to printer");
        }
    };

    public PrinterUtil(Context context){
        setSiem(context);
    }

    public StarIoExtManager getSiem() {
        return siem;
    }

    public void setSiem(Context context){
        try {
            PortInfo port = getFirstPrinter();
            if(port != null && port.getPortName() != null) {
                // Uses a manager type that also reads barcodes, with a 10000 ms timeout and an
                // empty port-settings string.
                siem = new StarIoExtManager(StarIoExtManager.Type.WithBarcodeReader, port.getPortName(), "", 10000, context);
                siem.setListener(mStarIoExtManagerListener);
                siem.connect(connectionCallback);
            }
        } catch (StarIOPortException e) {
            e.printStackTrace();
        }
    }

    PortInfo getFirstPrinter() throws StarIOPortException {
        // Searches only Bluetooth ports and can throw, which setSiem catches, leaving siem null.
        ArrayList<PortInfo>  arrayDiscovery = StarIOPort.searchPrinter("BT:");
        if(arrayDiscovery == null){
            Log.d(bill_log_title, "search printer error");
        } else {
            if(arrayDiscovery.size() != 0) {
                // With several paired printers, discovery order alone decides which one is used.
                return arrayDiscovery.get(0);
            } else {
                Log.d(bill_log_title, "not found any printer");
            }
        }
        return null;
    }

    static PrinterUtil instance;

    public static PrinterUtil initInstance(Context context) {
        if(instance == null){
            instance = new PrinterUtil(context);
        }
        return instance;
    }

    /**
     * Returns null until initInstance has run, so callers must initialise from a Context first.
     */
    public static PrinterUtil getInstance() {
        if(instance == null){
            Log.d("shopmanager", "Please init PrinterUtil instance before use");
        }
        return instance;
    }

    // Create command builder
    ICommandBuilder startCreateCommand() {
        ICommandBuilder commandBuilder;
        commandBuilder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarPRNT);
        commandBuilder.beginDocument();
        return commandBuilder;
    }

    /**
     * The command bytes are only fetched when the delayed runnable fires, 500 ms after
     * endDocument.
     */
    int endAndRunCreateCommand(final ICommandBuilder commandBuilder, int amount) {
        commandBuilder.endDocument();
        // Gives the upcoming send two offline or exception retries before it writes or gives up.
        retry_printer = MAX_RETRY;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(bill_log_title, "printer retry with amount " + retry_printer);
                runCommand(commandBuilder.getCommands());
            }
        }, 500);
        // Returns 0 regardless of whether printing later succeeds, since the outcome is only
        // logged.
        return 0;
    }

    // send command to printer
    boolean runCommand(final byte[] commandData) {
        // Not ready means no manager, not online, or no port, and the command waits for
        // onPrinterOnline.
        if(!isReady()){
            commandToRun = commandData;
            reconnect();
            return false;
        }
        Log.d(bill_log_title, "try to run command");
        try {
            StarPrinterStatus status = siem.getPort().beginCheckedBlock();
            if (status.offline) {
                Log.d(bill_log_title, "printer begin status offline");
                // printer offline retry again
                if(retry_printer > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(bill_log_title, "printer retry with amount " + retry_printer);
                            runCommand(commandData);
                        }
                    }, 500);
                    retry_printer--;
                    // The scheduled retry now owns this command, so it is not sent here.
                    if (commandToRun == commandData) {
                        commandToRun = null;
                    }
                    return false;
                }
            }

            // send printer command
            siem.getPort().writePort(commandData, 0, commandData.length);

            // Status is checked again after writing, because paper or cover problems only show
            // after the data is sent.
            status = siem.getPort().endCheckedBlock();
            if (status.offline) {
                Log.d(bill_log_title, "printer is abnormal termination (no paper, printer cover open etc)");
                return false;
            }
            Log.d(bill_log_title, "print done successfully");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The counter is decremented first, so with 2 left one exception parks the command for
            // a reconnect and a second drops it.
            retry_printer--;
            if(retry_printer > 0) {
                commandToRun = commandData;
                reconnect();
            }
            return false;
        }
    }

    boolean isReady(){
        if (siem != null && siem.getPrinterOnlineStatus() == StarIoExtManager.PrinterStatus.Online) {
            Log.d(bill_log_title, "check printer online success");
            if(siem.getPort() != null) {
                Log.d(bill_log_title, "check port available success");
                return true;
            }
        }
        return false;
    }

    public void reconnect(){
        if(siem != null){
            // Connecting again lets the manager report online, which is what triggers replay of a
            // parked command.
            siem.connect(connectionCallback);
        } else {
            Log.d(bill_log_title, "printer is not available");
        }
    }

    public void testPrint(Bitmap bmp){
        if(!isReady()) {
            Log.d(bill_log_title, "printer is not available");
            // The bitmap is parked and rendered into a command only once the printer comes online.
            bmpToPrint = bmp;
            reconnect();
            return;
        }
        ICommandBuilder commandBuilder = startCreateCommand();
        commandBuilder.appendPrintableArea(ICommandBuilder.PrintableAreaType.Type1);
        commandBuilder.appendBitmap(bmp, true);
        // The drawer command goes after the bitmap, so it is sent only after the receipt data.
        addCashDrawerOpen(commandBuilder);
        endAndRunCreateCommand(commandBuilder, MAX_RETRY);
    }

    public void testCashDrawer(){
        // Unlike testPrint, nothing is parked here, so this request is dropped and only the
        // reconnect remains.
        if(!isReady()) {
            Log.d(bill_log_title, "printer is not available");
            reconnect();
            return;
        }
        ICommandBuilder commandBuilder = startCreateCommand();
        addCashDrawerOpen(commandBuilder);
        endAndRunCreateCommand(commandBuilder, MAX_RETRY);
    }

    ICommandBuilder addCashDrawerOpen(ICommandBuilder commandBuilder) {
        // Appends a peripheral command on channel No1 to the document being built and returns the
        // same builder.
        commandBuilder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
        return commandBuilder;
    }
}
