/*
 * Collects statistic items on a dedicated looper thread and uploads them in batches grouped by a
 * purpose string. The static record methods wrap each item in a message with code 88 and a
 * "purpose" bundle entry, then post it to the thread's handler; until init has started the thread
 * the handler is null and those calls drop the item. On the looper thread each item lands in a
 * StatisticHelper bucket for its purpose, and the first item schedules a code 66 message 120
 * seconds later that reports every bucket, while code 100 saves the buckets to file instead. Init
 * also queues an upload of earlier saved reports on the single-thread executor, and
 * reportOfflineIfDue repeats it.
 */
package com.alredor.lispon.statistic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.CompressUtils;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.remote.ApiClients;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatisticHelper2 extends Thread {
    /**
     * Single worker, so offline uploads queued by reportOfflineData run one after another rather
     * than in parallel.
     */
    public static Executor executor = Executors.newFixedThreadPool(1);
    /**
     * These three are filled by initAppInfo, and a non-empty value is kept on later calls.
     */
    public static String appId = "";
    public static String osVersion = "";
    public static String deviceModel = "";

    private static final Map<String, Object> playCounts = new HashMap();

    /**
     * Starts at zero, so the first reportActiveState call always records.
     */
    private long lastActiveTime;
    /**
     * Set at construction, so reportOfflineIfDue does nothing until 30 seconds after the instance
     * was created.
     */
    private long lastOfflineCheckTime = System.currentTimeMillis();
    /**
     * Buckets keyed by purpose; all accesses shown here run inside handleMessage on the looper
     * thread.
     */
    private HashMap<String, StatisticHelper> buckets;

    private StatisticHelper2() {
        this.buckets = new HashMap();
        this.initialized = new AtomicBoolean(false);
        this.handler = null;
    }

    public static StatisticHelper2 getInstance() {
        return instance;
    }

    private AtomicBoolean initialized;

    /**
     * Runs once: the flag is set before starting the thread, so a second call skips Thread.start,
     * which throws on a thread already started. After start it blocks until run has created the
     * handler, then queues the offline upload.
     */
    public synchronized void init(Context context, String appId) {
        Log.d("StatisticHelper", "enter init");
        if (!this.initialized.get()) {
            Log.d("StatisticHelper", "==do init==");
            this.initialized.set(true);
            this.initAppInfo(appId);
            this.start();
            this.waitForThreadStart();
            reportOfflineData(context);
        }
    }

    private static Handler getHandler() {
        return instance != null ? instance.handler : null;
    }

    /**
     * Called while init already holds this monitor; wait releases it so run can enter its
     * synchronized block and call notifyAll once the handler exists.
     */
    private synchronized void waitForThreadStart() {
        try {
            this.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Log.d("StatisticHelper", "waitThreadStart : " + System.currentTimeMillis());
    }

    /**
     * Only empty values are replaced, e.g. a second call with another app id leaves the first one
     * in place.
     */
    private void initAppInfo(String newAppId) {
        if (TextUtils.isEmpty(appId)) {
            appId = newAppId;
        }

        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }

        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.BRAND + "|" + Build.MODEL;
        }

    }

    public void reportActiveState() {
        // Throttles to once per 300000 ms (5 minutes); abs also lets a clock set back by more than
        // that trigger a report.
        if (Math.abs(System.currentTimeMillis() - this.lastActiveTime) > 300000L) {
            recordAmountGeneric("active", AccountManager.isLoggedIn() ? 1 : 0);
            // Records 1 only when logged in and the user reports VIP; getUser is checked for null
            // before isVip is called.
            recordAmountGeneric("is_anchor", AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().isVip() ? 1 : 0);
            this.lastActiveTime = System.currentTimeMillis();
        }

    }

    private static void reportOfflineData(final Context context) {
        logEvent("StatisticHelper", "enter report offline data");

        try {
            executor.execute(new Runnable() {
                public void run() {
                    try {
                        // Waits 15 seconds on the executor thread before checking the network;
                        // with no connection nothing is loaded in this run.
                        Thread.sleep(15000L);
                        if (AppUtils.isNetworkConnected(context)) {
                            StatisticHelper[] helpers = StatisticHelper.loadSavedReports(context);
                            StatisticHelper2.logEvent("StatisticHelper", "offline report count = " + helpers.length);
                            if (helpers != null && helpers.length > 0) {
                                StatisticHelper[] tmp = helpers;
                                int len = helpers.length;

                                for(int i = 0; i < len; ++i) {
                                    StatisticHelper helper = tmp[i];
                                    // Each saved report is sent in turn on this executor thread.
                                    helper.report();
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private StatisticHelper createBucket(String purpose) {
        return new StatisticHelper(purpose);
    }

    private Handler handler = null;

    /**
     * Posts a count item (type 1) with the int turned into a string; returns the singleton for
     * chaining even when the item was dropped.
     */
    public static StatisticHelper2 recordCount(String attribute, int value, String purpose) {
        Handler handler = getHandler();
        if (handler != null) {
            sendToHandler(handler.obtainMessage(88, new StatisticHelper.StatisticItem(attribute, value + "", 1)), purpose);
        }

        return instance;
    }

    /**
     * Counts one occurrence under the generic purpose.
     */
    public static StatisticHelper2 recordOnce(String attribute) {
        return recordCount(attribute, 1, "generic");
    }

    /**
     * Logs the pair, then posts it as a type 4 item under the generic purpose.
     */
    public static StatisticHelper2 recordValue(String attribute, String value) {
        Logger.qaLog(attribute + ":" + value);
        Handler handler = getHandler();
        if (handler != null) {
            sendToHandler(handler.obtainMessage(88, new StatisticHelper.StatisticItem(attribute, value, 4)), "generic");
        }

        return instance;
    }

    public void reportOfflineIfDue(Context context) {
        if (System.currentTimeMillis() - this.lastOfflineCheckTime > 30000L) {
            this.lastOfflineCheckTime = System.currentTimeMillis();
            reportOfflineData(context);
        }
    }

    /**
     * Same path as recordCount, but with item type 2.
     */
    public static StatisticHelper2 recordAmount(String item, int amount, String purpose) {
        Handler handler = getHandler();
        if (handler != null) {
            sendToHandler(handler.obtainMessage(88, new StatisticHelper.StatisticItem(item, String.valueOf(amount), 2)), purpose);
        }

        return instance;
    }

    public static StatisticHelper2 recordAmountGeneric(String item, int amount) {
        return recordAmount(item, amount, "generic");
    }

    /**
     * Bypasses the buckets: builds one JSON record, compresses its bytes and posts it
     * asynchronously with Retrofit; a failure is only logged, and nothing is retried or saved.
     */
    public static void reportToServer(String purpose, final int seconds) {
        JsonObject obj = new JsonObject();
        obj.addProperty("w", purpose);
        obj.addProperty("device", "android");
        obj.addProperty("app_version", "3.3.1");
        obj.addProperty("act", String.valueOf(seconds));
        obj.addProperty("system_version", AppUtils.getOsRelease());
        String dataStr = obj.toString();
        Logger.qaLog(dataStr);
        byte[] data = CompressUtils.compress(dataStr.getBytes());
        ApiClients.getReportApi().report(data).enqueue(new Callback<JsonObject>() {
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Logger.qaLog("response is " + response.body().toString());
                }

            }

            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.debug("SearchReport", "report error %s", t.getMessage());
            }
        });
    }

    /**
     * The purpose travels in the message's data bundle so handleEvent can pick the bucket; the
     * handler is looked up again and the message is dropped if it is null.
     */
    private static void sendToHandler(Message message, String purpose) {
        Bundle bundle = new Bundle();
        bundle.putString("purpose", purpose);
        message.setData(bundle);
        Handler handler = getHandler();
        if (handler != null) {
            handler.sendMessage(message);
        }

    }

    /**
     * A null or empty purpose falls back to "generic"; a missing bucket is created and stored, so
     * each purpose maps to one StatisticHelper while the thread lives.
     */
    private StatisticHelper getBucket(String purpose) {
        if (TextUtils.isEmpty(purpose)) {
            purpose = "generic";
        }

        StatisticHelper bucket;
        if (this.buckets.containsKey(purpose)) {
            bucket = this.buckets.get(purpose);
        } else if (this.buckets.containsKey(purpose)) {
            bucket = this.buckets.get(purpose);
        } else {
            bucket = this.createBucket(purpose);
            this.buckets.put(purpose, bucket);
        }

        return bucket;
    }

    public void run() {
        // The looper must be prepared before the handler is built on it, and notifyAll comes after
        // the assignment so init resumes only once getHandler can return the handler.
        Looper.prepare();
        this.handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                StatisticHelper2.this.handleMessage(msg);
            }
        };
        synchronized(this) {
            this.notifyAll();
        }

        // Blocks for the life of the thread, dispatching posted messages to handleMessage.
        Looper.loop();
    }

    private void handleMessage(Message msg) {
        // 66 reports every bucket, 88 adds an item, 99 adds a named parameter to a bucket and 100
        // saves every bucket to file; other codes are ignored.
        switch(msg.what) {
            case 66:
                this.flushAll(msg);
                break;
            case 88:
                this.handleEvent(msg);
                break;
            case 99:
                this.handleSetParam(msg);
                break;
            case 100:
                this.flushBuckets();
        }

    }

    private void handleSetParam(Message msg) {
        if (msg != null) {
            String purpose = msg.getData().getString("purpose");
            String param = msg.getData().getString("MsgParamName");
            String paramValue = msg.getData().getString("MsgParamName");
            StatisticHelper bucket = this.getBucket(purpose);
            bucket.addParam(param, paramValue);
        }
    }

    /**
     * Triggered by the delayed 66 message; calls report on every bucket created so far.
     */
    private void flushAll(Message msg) {
        if (msg != null) {
            Iterator iterator = this.buckets.entrySet().iterator();
            logEvent("StatisticHelper", "handlerList size = " + this.buckets.size());

            while(iterator.hasNext()) {
                Map.Entry<String, StatisticHelper> item = (Map.Entry)iterator.next();
                StatisticHelper entry = item.getValue();
                entry.report();
            }
        }

    }

    private void handleEvent(Message msg) {
        if (msg != null) {
            String purpose = msg.getData().getString("purpose");
            StatisticHelper bucket = this.getBucket(purpose);
            bucket.addItem((StatisticHelper.StatisticItem)msg.obj);
            // Schedules the batch upload unless one is already pending.
            this.scheduleFlushIfIdle();
        }
    }

    private void scheduleFlushIfIdle() {
        if (this.handler != null && !this.handler.hasMessages(66)) {
            scheduleDelayedFlush();
        }
    }

    /**
     * Only one 66 message is pending at a time: items arriving at 0 s, 10 s and 50 s are all
     * reported together at 120 s, and the next item after that opens a new 120 second window.
     */
    public static void scheduleDelayedFlush() {
        Handler handler = getHandler();
        if (handler != null && !handler.hasMessages(66)) {
            handler.sendMessageDelayed(handler.obtainMessage(66), 120000L);
        }
    }

    /**
     * Saves every bucket instead of uploading it; reached through flush.
     */
    private void flushBuckets() {
        Iterator iterator = this.buckets.entrySet().iterator();
        logEvent("StatisticHelper", "handlerList size = " + this.buckets.size());

        while(iterator.hasNext()) {
            Map.Entry<String, StatisticHelper> item = (Map.Entry)iterator.next();
            StatisticHelper entry = item.getValue();
            entry.saveToFile();
        }

    }

    /**
     * Empty body, so every logEvent call in this class has no effect.
     */
    public static void logEvent(String tag, String msg) {
    }

    /**
     * Read, increment, store: a missing or non-Integer entry counts as 0, so the first call stores
     * 1.
     */
    public static void countFreeAnswerPlay() {
        int count = 0;
        if (playCounts.get("free_answer_play") instanceof Integer) {
            count = (Integer)playCounts.get("free_answer_play");
        }

        ++count;
        playCounts.put("free_answer_play", count);
    }

    /**
     * Same counting as countFreeAnswerPlay, under its own key.
     */
    public static void countChargeAnswerPlay() {
        int count = 0;
        if (playCounts.get("charge_answer_play") instanceof Integer) {
            count = (Integer)playCounts.get("charge_answer_play");
        }

        ++count;
        playCounts.put("charge_answer_play", count);
    }

    /**
     * Joins all values into one quoted element, e.g. ("a", "b") gives ["a|b"].
     */
    public static String toJsonArrayString(String... value) {
        return "[\"" + TextUtils.join("|", value) + "\"]";
    }

    /**
     * Queues code 100 so the save runs on the looper thread after items already posted.
     */
    public void flush() {
        if (getHandler() != null) {
            sendToHandler(this.handler.obtainMessage(100), "generic");
        }

    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the thread only
     * starts in init.
     */
    private static StatisticHelper2 instance = new StatisticHelper2();
}
