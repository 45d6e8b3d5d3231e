/*
 * Drives in-app purchases for the product screen: it sets up a BillingHelper, loads products and
 * any failed orders, launches a purchase, then verifies the returned purchase with the wallet
 * service through createOrder and consumes it. Purchases whose verification fails with code 100 or
 * 500 are kept as failed orders, in failedOrders and in the purchaseToken and orderKey fields, and
 * retryFailedOrder can send them again. An item-already-owned result triggers an inventory query,
 * and the owned purchase goes through the same verify-and-consume steps. BillingHelper reports
 * back through the four listener methods implemented here.
 */
package com.alredor.lispon.ui.money;

import android.app.Activity;
import android.content.Intent;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.FailedOrder;
import com.alredor.lispon.datasource.model.GPProduct;
import com.alredor.lispon.datasource.model.ProductResp;
import com.alredor.lispon.datasource.model.payment.OrderResult;
import com.alredor.lispon.datasource.remote.WalletApi;
import com.alredor.lispon.error.BillingHelper;
import com.alredor.lispon.error.BillingResult;
import com.alredor.lispon.error.Inventory;
import com.alredor.lispon.error.PurchaseInfo;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.presenter.BasePresenter;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.WalletManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class PurchasePresenter extends BasePresenter implements BillingHelper.PurchaseListener, BillingHelper.OwnedPurchasesListener, BillingHelper.BillingSetupListener, BillingHelper.ConsumeListener
{
    private WalletManager walletManager;

    private BillingHelper billingHelper;
    private MoneyContract.GPProductView view;

    /**
     * Orders sent to retryFailedOrder that are not yet settled; while it is non-empty,
     * ProductItemBinder shows them instead of starting a new purchase. Removals use newly built
     * FailedOrder objects, so they match stored ones only if FailedOrder equality depends on its
     * token and key.
     */
    private Set<FailedOrder> failedOrders = new HashSet<>();

    /**
     * Makes startSetup run only on the first start call; later calls still reload products and
     * failed orders.
     */
    private boolean started;

    private WalletApi remoteSource;
    /**
     * Product of the latest purchase launch, reused when an owned item is looked up and when a
     * consumed purchase is launched again.
     */
    private String productId;

    /**
     * Token and key that retryFailedOrder sends; set from the first failed order fetched in start
     * and from purchases whose verification fails with code 100 or 500.
     */
    private String purchaseToken;
    private String orderKey;

    /**
     * False until onSetupFinished records a successful setup; ProductItemBinder checks it before
     * purchasing.
     */
    private boolean billingReady;

    PurchasePresenter(Activity activity, MoneyContract.GPProductView view)
    {
        this.view = view;
        billingHelper = new BillingHelper(activity, "");
        remoteSource = LisponApp.getInstance().getDataComponent().getWalletApi();
        this.walletManager = LisponApp.getInstance().getAppComponent().getRepository();
    }

    @Override
    public void start()
    {
        if (!started)
        {
            started = true;
            billingHelper.startSetup((BillingHelper.BillingSetupListener) this);
        }

        // Called with true before the requests; the end of the product request and a non-empty
        // failed-order fetch call it with false.
        view.updateCoins(1, true);

        loadProducts();

        remoteSource.fetchFailedOrders(new WalletApi.Callback2<List<FailedOrder>>()
        {
            @Override
            public void onResult(List<FailedOrder> list)
            {
                // Every fetched order is added and the first one becomes the retry target; a
                // non-empty list also calls showEmpty, the same call showFailedOrders makes.
                failedOrders.addAll(list);

                if (list.size() > 0)
                {
                    purchaseToken = list.get(0).getPurchase();
                    orderKey = list.get(0).getKey();

                    if (isViewActive(view))
                    {
                        view.updateCoins(1, false);
                        view.showEmpty();
                    }
                }
            }
        });
    }

    public boolean isBillingReady()
    {
        return billingReady;
    }

    private void loadProducts()
    {
        remoteSource.fetchProducts(new ResponseListener<ProductResp>()
        {
            @Override
            public void onSuccess(NetRequest request, ResponseData<ProductResp> response)
            {
                // Both outcomes pass false to updateCoins, and an error passes the server's code
                // to showCoins.
                if (isViewActive(view))
                {
                    view.updateCoins(1, false);
                    view.showProducts(response.getData().products);
                }
            }

            @Override
            public void onError(NetRequest request, int errCode)
            {
                if (isViewActive(view))
                {
                    view.updateCoins(1, false);
                    view.showCoins(errCode);
                }
            }
        });
    }

    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Passes the activity result to the billing helper; purchase launches the flow with
        // request code 2001.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    void purchase(GPProduct gpProduct)
    {
        try
        {
            // productId is stored before the launch so onPurchaseFinished, onQueryOwnedFinished
            // and onConsumeFinished know which product it was; a BillingException calls
            // showPrice(1).
            productId = gpProduct.productId;
            billingHelper.launchPurchaseFlow(view.getActivity(), gpProduct.productId, 2001, this);
        }
        catch (BillingHelper.BillingException e)
        {
            if (isViewActive(view))
            {
                view.showPrice(1);
            }
        }
    }

    void retryFailedOrder()
    {
        // Resends the stored purchaseToken and orderKey to createOrder, so call it only after
        // start or a failed verification has set those fields.
        StatisticHelper2.recordOnce("user_retry");

        view.updateCoins(0, true);

        remoteSource.createOrder(purchaseToken, orderKey, new ResponseListener<OrderResult>()
        {
            @Override
            public void onSuccess(NetRequest request, ResponseData<OrderResult> response)
            {
                try
                {
                    // The verified purchase is consumed without a listener, so onConsumeFinished
                    // is not given this result and no new purchase is launched.
                    consumeOrder(new PurchaseInfo("inapp", purchaseToken, orderKey), false, false);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                if (isViewActive(view))
                {
                    view.updateCoins(0, false);
                    view.onStartPurchase();
                }

                // The new balance is stored whether or not the view is active; the order is then
                // settled with resubmitFailedOrder and dropped from failedOrders when that call
                // answers.
                walletManager.setRechargeBalance(response.getData().rechargeBalance);
                final FailedOrder failedOrder = new FailedOrder(purchaseToken, orderKey);
                remoteSource.resubmitFailedOrder(failedOrder, new WalletApi.Callback2<Boolean>()
                {
                    @Override
                    public void onResult(Boolean aBoolean)
                    {
                        failedOrders.remove(failedOrder);
                    }
                });
            }

            @Override
            public void onError(NetRequest request, int errCode)
            {
                StatisticHelper2.recordValue("verify_failed", StatisticHelper2.toJsonArrayString(new String[]{String.valueOf(errCode), "retry"}));

                boolean isFailed = true;
                // Codes 100 and 500 keep the order pending, sending it to retryFailedOrder and
                // back into failedOrders; any other code settles it with resubmitFailedOrder,
                // removes it and calls showPrice(0).
                if (errCode == 100 || errCode == 500)
                {
                    final FailedOrder failedOrder = new FailedOrder(purchaseToken, orderKey);
                    remoteSource.retryFailedOrder(failedOrder, new WalletApi.Callback2<Boolean>()
                    {
                        @Override
                        public void onResult(Boolean aBoolean)
                        {
                            failedOrders.add(failedOrder);

                            if (isViewActive(view))
                            {
                                view.showEmpty();
                            }
                        }
                    });
                    isFailed = true;
                }
                else
                {
                    final FailedOrder failedOrder = new FailedOrder(purchaseToken, orderKey);
                    remoteSource.resubmitFailedOrder(failedOrder, new WalletApi.Callback2<Boolean>()
                    {
                        @Override
                        public void onResult(Boolean aBoolean)
                        {
                            failedOrders.remove(failedOrder);
                        }
                    });
                    isFailed = false;
                }

                if (isViewActive(view))
                {
                    view.updateCoins(0, false);

                    if (!isFailed)
                        view.showPrice(0);
                }
            }
        });
    }

    public boolean hasFailedOrders()
    {
        // ProductItemBinder uses this to block new purchases while any failed order is pending.
        return failedOrders.isEmpty() == false;
    }

    public void showFailedOrders()
    {
        view.showEmpty();
    }

    /**
     * With showError true, onConsumeFinished here receives the result and a BillingException calls
     * showPrice(1); with false there is no listener and the exception is dropped. A null
     * purchaseInfo does nothing.
     */
    private void consumeOrder(PurchaseInfo purchaseInfo, boolean showError, boolean addFailedOrder)
    {
        if (purchaseInfo != null)
        {
            try
            {
                if (showError)
                    billingHelper.consume(purchaseInfo, this);
                else
                    billingHelper.consume(purchaseInfo, null);
            }
            catch (BillingHelper.BillingException e)
            {
                if (showError)
                {
                    if (isViewActive(view))
                    {
                        view.showPrice(1);
                    }
                }
            }
        }
    }

    @Override
    public void onPurchaseFinished(BillingResult result, final PurchaseInfo purchaseInfo)
    {
        // On success the order first goes to retryFailedOrder with no callback and only then is
        // verified with createOrder; a successful verification sends it to resubmitFailedOrder and
        // consumes it.
        if (result.isSuccess())
        {
            StatisticHelper2.recordValue("purchase_flow_done", purchaseInfo.getType());
            Logger.debug("PurchasePresenter", "key is %s and json is %s", purchaseInfo.getOrderKey(), purchaseInfo.getPurchaseJson());

            if (view.isActive())
            {
                view.updateCoins(0, true);
            }

            // Built from the purchase JSON and order key, the same pair that createOrder receives.
            final FailedOrder order = new FailedOrder(purchaseInfo.getPurchaseJson(), purchaseInfo.getOrderKey());
            remoteSource.retryFailedOrder(order, null);

            remoteSource.createOrder(purchaseInfo.getPurchaseJson(), purchaseInfo.getOrderKey(), new ResponseListener<OrderResult>()
            {
                @Override
                public void onSuccess(NetRequest request, ResponseData<OrderResult> response)
                {
                    StatisticHelper2.recordValue("payment", purchaseInfo.getType());
                    remoteSource.resubmitFailedOrder(order, null);
                    consumeOrder(purchaseInfo, false, false);

                    if (isViewActive(view))
                    {
                        view.updateCoins(0, false);
                        walletManager.setRechargeBalance(response.getData().rechargeBalance);
                        view.onStartPurchase();
                    }
                }

                @Override
                public void onError(NetRequest request, int errCode)
                {
                    StatisticHelper2.recordValue("verify_failed", String.valueOf(errCode));

                    boolean isFailed = true;
                    // For codes 100 and 500 the purchase's token and key are copied into the
                    // fields, so a later retryFailedOrder call resends this order.
                    if (errCode == 100 || errCode == 500)
                    {
                        orderKey = purchaseInfo.getOrderKey();
                        purchaseToken = purchaseInfo.getPurchaseJson();

                        final FailedOrder failedOrder = new FailedOrder(purchaseToken, orderKey);
                        remoteSource.retryFailedOrder(failedOrder, new WalletApi.Callback2<Boolean>()
                        {
                            @Override
                            public void onResult(Boolean aBoolean)
                            {
                                StatisticHelper2.recordValue("gp_order_retry", orderKey);
                                failedOrders.add(failedOrder);

                                if (isViewActive(view))
                                {
                                    view.showEmpty();
                                }
                            }
                        });

                        isFailed = true;
                    }
                    else
                    {
                        final FailedOrder failedOrder = new FailedOrder(purchaseToken, orderKey);
                        remoteSource.resubmitFailedOrder(failedOrder, new WalletApi.Callback2<Boolean>()
                        {
                            @Override
                            public void onResult(Boolean aBoolean)
                            {
                                failedOrders.remove(failedOrder);
                            }
                        });
                        isFailed = false;
                    }

                    if (isViewActive(view))
                    {
                        view.updateCoins(0, false);

                        if (!isFailed)
                            view.showPrice(0);
                    }
                }
            });
        }
        else
        {
            // Each failed flow records its response code before the code-specific handling.
            StatisticHelper2.recordValue("purchase_flow_error", String.valueOf(result.getResponseCode()));

            // Item already owned: look up the existing purchase
            if (result.getResponseCode() == 7)
            {
                // Queries owned purchases for the last launched productId; the result arrives in
                // onQueryOwnedFinished.
                List<String> skus = new ArrayList<>();
                skus.add(productId);

                try
                {
                    billingHelper.queryInventory(true, skus, null, this);
                }
                catch (BillingHelper.BillingException e)
                {
                    e.printStackTrace();
                }
            }
            else if (result.getResponseCode() != -1005)
            {
                // Any other code except -1005 is reported with showCoins(-1); -1005 shows nothing.
                view.showCoins(-1);
            }
        }
    }

    @Override
    public void onQueryOwnedFinished(BillingResult result, Inventory inv)
    {
        // Repeats the verify steps of onPurchaseFinished for the owned purchase of productId, with
        // statistics under owned names; a null inventory or a missing purchase does nothing.
        if (result.isSuccess())
        {
            StatisticHelper2.recordValue("purchase_flow_owned_done", productId);

            if (inv != null)
            {
                final PurchaseInfo purchaseInfo = inv.getPurchaseInfo(productId);

                if (purchaseInfo != null)
                {
                    Logger.debug("PurchasePresenter", "key is %s and json is %s", purchaseInfo.getOrderKey(), purchaseInfo.getPurchaseJson());

                    if (view.isActive())
                    {
                        view.updateCoins(0, true);
                    }

                    // Built from the owned purchase's JSON and order key, the same pair that
                    // createOrder receives.
                    final FailedOrder order = new FailedOrder(purchaseInfo.getPurchaseJson(), purchaseInfo.getOrderKey());

                    remoteSource.retryFailedOrder(order, null);
                    remoteSource.createOrder(purchaseInfo.getPurchaseJson(), purchaseInfo.getOrderKey(), new ResponseListener<OrderResult>()
                    {
                        @Override
                        public void onSuccess(NetRequest request, ResponseData<OrderResult> response)
                        {
                            StatisticHelper2.recordValue("payment_owned", purchaseInfo.getType());
                            remoteSource.resubmitFailedOrder(order, null);
                            consumeOrder(purchaseInfo, false, false);

                            walletManager.setRechargeBalance(response.getData().rechargeBalance);
                            if (isViewActive(view))
                            {
                                view.updateCoins(0, false);
                                view.onStartPurchase();
                            }
                        }

                        @Override
                        public void onError(NetRequest request, int errCode)
                        {
                            StatisticHelper2.recordValue("verify_failed_owned", String.valueOf(errCode));

                            boolean isFailed = true;
                            if (errCode == 100 || errCode == 500)
                            {
                                // The fields are set to this purchase so retryFailedOrder can
                                // resend it.
                                orderKey = purchaseInfo.getOrderKey();
                                purchaseToken = purchaseInfo.getPurchaseJson();

                                remoteSource.retryFailedOrder(order, new WalletApi.Callback2<Boolean>()
                                {
                                    @Override
                                    public void onResult(Boolean aBoolean)
                                    {
                                        StatisticHelper2.recordValue("gp_order_retry", orderKey);
                                        failedOrders.add(order);

                                        if (isViewActive(view))
                                        {
                                            view.showEmpty();
                                        }
                                    }
                                });

                                isFailed = true;
                            }
                            else
                            {
                                remoteSource.resubmitFailedOrder(order, new WalletApi.Callback2<Boolean>()
                                {
                                    @Override
                                    public void onResult(Boolean aBoolean)
                                    {
                                        failedOrders.remove(order);
                                    }
                                });

                                isFailed = false;
                            }

                            if (isViewActive(view))
                            {
                                view.updateCoins(0, false);

                                if (!isFailed)
                                    view.showPrice(0);
                            }
                        }
                    });
                }
            }
        }
        else
        {
            // A failed query only passes false to updateCoins.
            if (isViewActive(view))
            {
                view.updateCoins(1, false);
            }
        }
    }

    @Override
    public void onConsumeFinished(PurchaseInfo purchase, BillingResult result)
    {
        // Reached only for consumes given this presenter as listener; once the item is consumed,
        // the purchase flow for productId is launched again.
        if (result.isSuccess())
        {
            try
            {
                billingHelper.launchPurchaseFlow(view.getActivity(), productId, 2001, this);
            }
            catch (BillingHelper.BillingException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSetupFinished(BillingResult result)
    {
        // billingReady is updated only while the view is active, so a setup that ends after the
        // view is gone leaves it unchanged.
        if (isViewActive(view))
        {
            billingReady = result.isSuccess();

            view.showPurchaseResult(result);
        }
    }

}
