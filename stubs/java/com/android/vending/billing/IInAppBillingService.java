// Stand-in for the Play Store's in-app billing service, billing API 3: the AIDL interface
// com.android.vending.billing.IInAppBillingService, which an app binds with the action
// com.android.vending.billing.InAppBillingService.BIND in the package com.android.vending. The
// store (its account, its money, its purchase screen) can't be had here, so this is a plain
// stand-in with the members the app's BillingHelper calls, and no purchase is ever paid by it:
// - Billing is supported for in-app products ("inapp"); whatever binder the platform hands the
//   app for the store's service (the host hands none), Stub.asInterface answers with the store of
//   this process.
// - The store has no purchase screen: buying a product the store does not hold as paid answers
//   "cancelled by the user" (RESULT_USER_CANCELED), so nothing is bought and no money moves.
// - Only a test's own call, Stub.payForTest(productId), sets a purchase paid: the store then holds
//   that product as bought and not yet consumed (purchase data: productId, orderId, purchaseToken,
//   purchaseTime, purchaseState 0; a signature made from the data, with no key), as after a
//   completed purchase. Buying it again answers RESULT_ITEM_ALREADY_OWNED, getPurchases lists it,
//   consumePurchase takes it out. The app never calls payForTest; Stub.resetForTest empties the
//   store between tests.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        private static final int RESULT_OK = 0;
        private static final int RESULT_USER_CANCELED = 1;
        private static final int RESULT_BILLING_UNAVAILABLE = 3;
        private static final int RESULT_ITEM_ALREADY_OWNED = 7;
        private static final int RESULT_ITEM_NOT_OWNED = 8;

        /** The products bought and not consumed: productId -> {purchase data, signature, token}. */
        private static final Map<String, String[]> held = new LinkedHashMap<>();
        private static int orders;
        private static Stub store;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj != null) {
                IInterface local = obj.queryLocalInterface(DESCRIPTOR);
                if (local instanceof IInAppBillingService) {
                    return (IInAppBillingService) local;
                }
            }
            synchronized (held) {
                if (store == null) {
                    store = new Store();
                }
                return store;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Test hook, never called by the app: the user has paid for productId in the store. Returns
         * the purchase token.
         */
        public static String payForTest(String productId) {
            synchronized (held) {
                String token = "standin-" + UUID.randomUUID();
                JSONObject data = new JSONObject();
                try {
                    data.put("orderId", "GPA.STANDIN-" + (++orders));
                    data.put("productId", productId);
                    data.put("purchaseTime", System.currentTimeMillis());
                    data.put("purchaseState", 0);
                    data.put("developerPayload", "");
                    data.put("purchaseToken", token);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                String json = data.toString();
                held.put(productId, new String[]{json, sign(json), token});
                return token;
            }
        }

        /** Test hook, never called by the app: the store holds no purchase. */
        public static void resetForTest() {
            synchronized (held) {
                held.clear();
            }
        }

        /**
         * Gives a Base64 SHA-256 digest of the purchase data, whereas the Play Store signs
         * purchase data with an RSA key so that a public key can verify it; a plain digest like
         * this does not pass such a check.
         */
        private static String sign(String data) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        private static final class Store extends Stub {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // Subscriptions ("subs") get RESULT_BILLING_UNAVAILABLE here, while the Play Store
                // answers RESULT_OK for them where it supports subscriptions.
                return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle bundle = new Bundle();
                synchronized (held) {
                    // The bundle never holds a BUY_INTENT, unlike the Play Store, which for a
                    // product not yet owned returns RESULT_OK with a PendingIntent for its
                    // purchase screen.
                    bundle.putInt("RESPONSE_CODE", held.containsKey(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
                }
                return bundle;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                // apiVersion, packageName and continuationToken are ignored and no
                // INAPP_CONTINUATION_TOKEN is ever set, so every held purchase comes back in one
                // bundle, while the Play Store may split a long list across several calls.
                Bundle bundle = new Bundle();
                ArrayList<String> skus = new ArrayList<>();
                ArrayList<String> data = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                synchronized (held) {
                    if ("inapp".equals(type)) {
                        for (Map.Entry<String, String[]> e : held.entrySet()) {
                            skus.add(e.getKey());
                            data.add(e.getValue()[0]);
                            signatures.add(e.getValue()[1]);
                        }
                    }
                }
                bundle.putInt("RESPONSE_CODE", RESULT_OK);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
                bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                synchronized (held) {
                    for (Map.Entry<String, String[]> e : held.entrySet()) {
                        if (e.getValue()[2].equals(purchaseToken)) {
                            held.remove(e.getKey());
                            return RESULT_OK;
                        }
                    }
                }
                return RESULT_ITEM_NOT_OWNED;
            }
        }
    }
}
