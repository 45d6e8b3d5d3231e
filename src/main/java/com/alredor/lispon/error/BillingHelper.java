/*
 * Drives the store's billing service binder as a small state machine. startSetup binds the service
 * and, once connected, checks in-app support and sets setupDone, which every later operation
 * needs. Each operation claims the single asyncOperation slot in startAsync and releases it in
 * endAsync. For queries and consumes that happens on the main thread after an AsyncTask finishes;
 * for purchases, when handleActivityResult gets the matching request code. Outcomes travel as
 * BillingResult values: store codes are passed through, and local failures get the helper's own
 * negative codes.
 */
package com.alredor.lispon.error;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.alredor.library.utils.ThreadUtil;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's side of store billing (the store's in-app billing service, API 3): binds the service,
 * buys a product through the store's purchase screen (its result comes back through
 * handleActivityResult), lists the purchases the store holds for the user and consumes a purchase
 * so it can be bought again. One asynchronous operation runs at a time; listeners are called on the
 * main thread. The purchase data and its signature are not checked here: the server checks them
 * when the app reports the purchase (verifyGPOrder), so the key given here is not used.
 */
public class BillingHelper {
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private static final int BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes are negative, so they never collide with the store's response codes,
     * which are zero or above.
     */
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int SEND_INTENT_FAILED = -1004;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int MISSING_TOKEN = -1007;
    private static final int UNKNOWN_ERROR = -1008;
    private static final int NOT_SET_UP = -1009;
    private static final int ASYNC_IN_PROGRESS = -1010;

    private final Context context;
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Becomes true only when the connected service reports in-app support at API 3, and is cleared
     * on disconnect.
     */
    private boolean setupDone;
    /**
     * Holds the name of the running operation, or null when idle. It blocks overlapping operations
     * and names the blocker in the error message.
     */
    private String asyncOperation;

    /**
     * The request code and listener of the one pending purchase. handleActivityResult matches on
     * both and then clears the listener.
     */
    private int purchaseRequestCode;
    private PurchaseListener purchaseListener;

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, PurchaseInfo purchaseInfo);
    }

    public interface OwnedPurchasesListener {
        void onQueryOwnedFinished(BillingResult result, Inventory inv);
    }

    public interface ConsumeListener {
        void onConsumeFinished(PurchaseInfo purchase, BillingResult result);
    }

    /**
     * Thrown when an operation can't start now: billing is not set up, or another asynchronous
     * operation is still running.
     */
    public static class BillingException extends Exception {
        private final BillingResult result;

        BillingException(BillingResult result) {
            super(result.getMessage());
            this.result = result;
        }

        BillingResult getResult() {
            return result;
        }
    }

    public BillingHelper(Context context, String base64PublicKey) {
        // Keeps the application context, which the service binding and the package name lookups
        // below use.
        this.context = context.getApplicationContext();
    }

    public void startSetup(final BillingSetupListener listener) {
        // The platform calls these callbacks on the main thread, so the setup listener is told the
        // outcome there.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                BillingResult result;
                try {
                    // Setup succeeds only when the store answers 0. Any other code goes to the
                    // listener unchanged, and setupDone stays false.
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response == 0) {
                        setupDone = true;
                        result = new BillingResult(0, "Setup successful.");
                    } else {
                        result = new BillingResult(response, "Billing v3 is not supported.");
                    }
                } catch (RemoteException e) {
                    result = new BillingResult(REMOTE_EXCEPTION, "RemoteException while setting up billing.");
                }
                if (listener != null) {
                    listener.onSetupFinished(result);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, every later operation fails in startAsync with NOT_SET_UP
                // until setup runs again.
                service = null;
                setupDone = false;
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // If bindService returns false, no store service exists and the listener hears at once. If
        // it returns true, the listener hears later from onServiceConnected.
        if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE) && listener != null) {
            listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Opens the store's purchase screen for sku; its answer comes to handleActivityResult with
     * requestCode. When the store refuses at once (e.g. the item is already owned), the listener
     * gets that answer with no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener)
            throws BillingException {
        // Throws before the service is touched if setup is not done or another operation is
        // pending.
        startAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = responseCode(buyIntentBundle);
            if (response != 0) {
                // The slot is freed before the listener is called, here and in each catch below,
                // so the listener may start another operation right away.
                endAsync();
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Both are stored before the screen starts, and the slot stays claimed until
            // handleActivityResult takes the answer.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endAsync();
            listener.onPurchaseFinished(new BillingResult(SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            endAsync();
            listener.onPurchaseFinished(new BillingResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        }
    }

    /**
     * Takes the store's answer to the purchase screen. Returns false for a result that is not the
     * pending purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // An unmatched result leaves the pending purchase and the claimed slot exactly as they
        // were.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared, and the slot is freed, before any callback. A second
        // result with the same code then returns false, and the listener can start a new
        // operation.
        PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        endAsync();

        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        // Missing extras count as code 0, so the purchase data checks below decide the outcome.
        int response = data.getExtras() == null ? 0 : responseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // RESULT_OK with code 0 is a purchase. RESULT_OK with a nonzero code passes that store
        // code on. RESULT_CANCELED becomes USER_CANCELLED, and any other result code becomes
        // UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            if (purchaseData == null || dataSignature == null) {
                listener.onPurchaseFinished(new BillingResult(UNKNOWN_ERROR, "The store returned no purchase data or signature."), null);
                return true;
            }
            PurchaseInfo purchase;
            try {
                // Building PurchaseInfo can throw JSONException on malformed purchase data; that
                // is reported as BAD_RESPONSE with no purchase.
                purchase = new PurchaseInfo(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onPurchaseFinished(new BillingResult(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    public void queryInventory(OwnedPurchasesListener listener) throws BillingException {
        // The same as the full form, with nothing extra requested.
        queryInventory(true, null, null, listener);
    }

    /**
     * Lists the in-app purchases the store holds for the user. The app reads no product details
     * and sells no subscriptions, so querySkuDetails and the sku lists ask for nothing more.
     */
    public void queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                               final OwnedPurchasesListener listener) throws BillingException {
        // The slot is claimed on the calling thread, so a second call throws before any background
        // work starts.
        startAsync("queryInventory");
        new AsyncTask<Void, Void, BillingResult>() {
            private Inventory inventory;

            @Override
            protected BillingResult doInBackground(Void... voids) {
                try {
                    // The store query runs on ThreadUtil's pool. A failure comes back as the
                    // BillingException's result instead of being thrown across threads.
                    inventory = queryPurchases();
                    return new BillingResult(0, "Inventory refresh successful.");
                } catch (BillingException e) {
                    return e.getResult();
                }
            }

            @Override
            protected void onPostExecute(BillingResult result) {
                // Runs on the main thread and frees the slot before the listener, so the listener
                // can chain another call. inventory stays null when the query failed.
                endAsync();
                if (listener != null) {
                    listener.onQueryOwnedFinished(result, inventory);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pages through the owned purchases until the store returns no continuation token. One failed
     * page or unparsable entry fails the whole query, and the purchases gathered so far are
     * dropped.
     */
    private Inventory queryPurchases() throws BillingException {
        Inventory inventory = new Inventory();
        String continuationToken = null;
        // For example, with two pages the first call passes null and gets token T. The second
        // passes T and gets none, and both pages' purchases end in one Inventory.
        do {
            Bundle owned;
            try {
                owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
            } catch (RemoteException e) {
                throw new BillingException(new BillingResult(REMOTE_EXCEPTION, "Remote exception while refreshing inventory."));
            }
            int response = responseCode(owned);
            if (response != 0) {
                throw new BillingException(new BillingResult(response, "Error refreshing inventory (querying owned items)."));
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (dataList == null || signatureList == null) {
                throw new BillingException(new BillingResult(BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields."));
            }
            // Entries pair by index: purchase data i goes with signature i.
            for (int i = 0; i < dataList.size(); i++) {
                try {
                    inventory.addPurchase(new PurchaseInfo(ITEM_TYPE_INAPP, dataList.get(i), signatureList.get(i)));
                } catch (JSONException e) {
                    throw new BillingException(new BillingResult(BAD_RESPONSE, "Failed to parse purchase data."));
                }
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && !continuationToken.isEmpty());
        return inventory;
    }

    /**
     * Consumes the purchase in the store, so its product can be bought again. listener may be null.
     */
    public void consume(final PurchaseInfo purchaseInfo, final ConsumeListener listener) throws BillingException {
        // Claimed on the calling thread; purchaseInfo is read in the background, so it must not be
        // null.
        startAsync("consume");
        new AsyncTask<Void, Void, BillingResult>() {
            @Override
            protected BillingResult doInBackground(Void... voids) {
                // A missing or empty token is reported as MISSING_TOKEN without calling the store.
                if (purchaseInfo.token == null || purchaseInfo.token.isEmpty()) {
                    return new BillingResult(MISSING_TOKEN, "The purchase has no token for sku " + purchaseInfo.sku + ".");
                }
                try {
                    // The store's code is passed through: 0 becomes a success result, and anything
                    // else an error result carrying that code.
                    int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchaseInfo.token);
                    if (response == 0) {
                        return new BillingResult(0, "Successful consume of sku " + purchaseInfo.sku + ".");
                    }
                    return new BillingResult(response, "Error consuming sku " + purchaseInfo.sku + ".");
                } catch (RemoteException e) {
                    return new BillingResult(REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchaseInfo.sku + ".");
                }
            }

            @Override
            protected void onPostExecute(BillingResult result) {
                // The slot is freed on the main thread before the listener runs.
                endAsync();
                if (listener != null) {
                    listener.onConsumeFinished(purchaseInfo, result);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    private void startAsync(String operation) throws BillingException {
        // Setup is checked first, so a helper that is not set up reports NOT_SET_UP even while an
        // operation is pending.
        if (!setupDone) {
            throw new BillingException(new BillingResult(NOT_SET_UP, "Billing is not set up, can't " + operation + "."));
        }
        if (asyncOperation != null) {
            throw new BillingException(new BillingResult(ASYNC_IN_PROGRESS,
                    "Can't start " + operation + " because " + asyncOperation + " is in progress."));
        }
        asyncOperation = operation;
    }

    private void endAsync() {
        asyncOperation = null;
    }

    /** A missing RESPONSE_CODE means success, as the store leaves it out then. */
    private static int responseCode(Bundle bundle) {
        // The code may come as an Integer or a Long, and both are narrowed to int. Any other type
        // maps to UNKNOWN_ERROR. For example, a Long 7 gives 7, while a String gives
        // UNKNOWN_ERROR.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        return UNKNOWN_ERROR;
    }
}
