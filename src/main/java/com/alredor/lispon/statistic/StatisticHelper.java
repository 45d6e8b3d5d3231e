/*
 * Collects count, status and event metrics for one report category, then sends them as gzip-style
 * compressed JSON to a stats endpoint or keeps them on disk for later. Callers add metrics through
 * addCount, setStatus, addEvent or addItem into the items map, then call report(), which
 * serializes the whole object, builds the JSON from params and items, and either posts it on
 * StatisticHelper2.executor or writes the serialized bytes to a private file. A failed post also
 * falls back to that file. loadSavedReports later deserializes those files into offline instances
 * whose report() resends them with their original date and timestamp.
 */
package com.alredor.lispon.statistic;

import android.content.Context;
import android.text.TextUtils;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.CompressUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticHelper implements Serializable {

    /**
     * Saved report files are read back through Java serialization, so changing this value makes
     * earlier files fail to deserialize in loadSavedReports and stay on disk.
     */
    private static final long serialVersionUID = -8252904273120140782L;
    /**
     * Static and shared by every instance; createFileName draws from it so two files written in
     * the same millisecond usually get different names.
     */
    public static Random random = new Random(System.currentTimeMillis());
    /**
     * Static, so it is not serialized; addCommonParams reads it from LisponPrefs once while it is
     * empty and reuses it afterwards.
     */
    public static String referrer;
    /**
     * Top-level pairs copied as-is into the report JSON; they are serialized with the object, so a
     * saved report keeps its original timestamp and date.
     */
    private HashMap<String, String> params = new HashMap<>(20);
    private String category = "generic";
    /**
     * Only loadSavedReports sets this to true; while true, sendReport keeps the stored timestamp
     * and date instead of stamping new ones.
     */
    private boolean offline = false;
    /**
     * Joins repeated values of one event key; buildJson later turns each occurrence into an array
     * comma, so an event value containing this text becomes two array entries.
     */
    private String separator = "@,@";

    /**
     * One pending metric; value is kept as text for all three types and parsed back to int when
     * the item is a count.
     */
    public static class StatisticItem implements Serializable {

        private String key;
        private String value;
        private int type;// 1 count, 2 status, 4 event

        StatisticItem(String key, String value, int type) {
            this.key = key;
            this.value = value;
            this.type = type;
        }
    }

    /**
     * Metrics gathered since the last report, one item per key; the first add method to use a key
     * fixes its type, except setStatus, which replaces the item outright.
     */
    private HashMap<String, StatisticItem> items = new HashMap<>();

    /**
     * Fills the device-level params once; user and referrer params come from addCommonParams,
     * which runs again on every online send.
     */
    public StatisticHelper(String category) {
        setCategory(category);
        params.put("device", "android");
        params.put("app_version", String.valueOf(AppUtils.getVersionName()));
        params.put("system_version", StatisticHelper2.osVersion);
        params.put("vender_id", StatisticHelper2.appId);
        params.put("deviceModel", StatisticHelper2.deviceModel);
        addCommonParams();
    }

    private String formatDate() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return simple.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Produces names such as "L--<millis>-<n>.log"; the "L-" prefix and "log" suffix are what
     * loadSavedReports filters on.
     */
    private String createFileName() {
        StringBuilder buf = new StringBuilder();
        buf.append("L");
        buf.append("--");
        buf.append(System.currentTimeMillis());
        buf.append("-");
        buf.append(Math.abs(random.nextInt())).append(".log");
        return buf.toString();
    }

    private void addCommonParams() {
        // An empty referrer falls back to the stored preference, defaulting to "organic".
        if (TextUtils.isEmpty(referrer)) {
            referrer = LisponPrefs.getString2("referrer", "organic");
        }
        params.put("referrer", referrer);
        // With no logged-in user, the "category" and "id" params are left as they were, which may
        // be values from an earlier call.
        if (AccountManager.getUser() != null) {
            Account user = AccountManager.getUser();
            params.put("category", String.valueOf(user.isVip() ? 1 : 0));
            params.put("id", String.valueOf(user.getUid()));
        }
    }

    /**
     * A null or empty category is ignored, so the field stays "generic" or its last valid value.
     */
    public StatisticHelper setCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            this.category = category;
        }
        return this;
    }

    private static String getReportUrl() {
        return com.alredor.lispon.datasource.remote.ApiClients.serverUrl("https://stat.example/coredata/uureport/androidLispon");
    }

    /**
     * Does nothing when no metric was added; after sending, items is emptied so the next report
     * starts fresh.
     */
    public StatisticHelper report() {
        if (items.size() > 0) {
            sendReport();
            items.clear();
        }
        return this;
    }

    private void sendReport() {
        // Reports reloaded from disk skip restamping so the server sees when the data was first
        // recorded.
        if (!offline) {
            addCommonParams();
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("date", formatDate());
        } else {
            StatisticHelper2.logEvent("StatisticHelper", "report offline:" + params.get("date") + "," + params.get("timestamp"));
        }
        // Serialized before buildJson and before report() clears items, so a later failed post can
        // still write the full data to disk.
        final ByteArrayOutputStream stream = serialize();
        final String strJson = buildJson();
        if (!TextUtils.isEmpty(strJson)) {
            StatisticHelper2.logEvent("StatisticHelper", "will report : " + strJson);
            // Compression runs on the calling thread; only the network post moves to the executor.
            final byte[] data = CompressUtils.compress(strJson.getBytes());
            if (AppUtils.isNetworkConnected(LisponApp.getContext())) {
                StatisticHelper2.executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        postData(stream, data);
                    }
                });
            } else {
                // With no network the serialized report goes straight to a file for a later
                // loadSavedReports pass.
                try {
                    writeStreamToFile(stream);
                } catch (IOException e) {
                    e.printStackTrace();
                    StatisticHelper2.logEvent("StatisticHelper", "saveStreamData failed");
                }
            }
        } else {
            StatisticHelper2.logEvent("StatisticHelper", "report failed, strJson is empty");
        }
    }

    /**
     * Persists the pending items without sending them, then clears items so they are not reported
     * twice.
     */
    void saveToFile() {
        final ByteArrayOutputStream stream = serialize();
        try {
            writeStreamToFile(stream);
            items.clear();
            StatisticHelper2.logEvent("StatisticHelper", "saveStreamData success");
        } catch (IOException e) {
            e.printStackTrace();
            StatisticHelper2.logEvent("StatisticHelper", "saveStreamData failed");
        }

    }

    /**
     * Posts the compressed JSON and, if no attempt returns HTTP 200, writes the serialized
     * snapshot to a file instead.
     */
    private void postData(ByteArrayOutputStream stream, byte[] data) {
        boolean success = false;
        DataOutputStream dos = null;
        try {
            if (data != null) {
                int tryTimes = 3;
                // Allows three attempts: the logged counter reads 2, 1 and then 0.
                while (tryTimes-- > 0) {
                    StatisticHelper2.logEvent("StatisticHelper", "send data tryTimes = " + tryTimes);
                    URL url = new URL(getReportUrl());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");

                    // 设置post参数
                    conn.setRequestProperty("encoding", "UTF-8");

                    dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(data, 0, data.length);
                    // 刷新
                    dos.flush();

                    // A non-200 response moves on to the next attempt, but an exception in any
                    // attempt leaves the loop through the catch blocks with success still false.
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        success = true;
                        StatisticHelper2.logEvent("StatisticHelper", "post data success");
                        break;
                    }
                }
            } else {
                StatisticHelper2.logEvent("StatisticHelper", "reportImpl data is null");
            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                    dos = null;
                }
                // Runs whether the loop ran out of attempts, threw, or data was null, so the
                // report is kept on disk in each of those cases.
                if (!success) {
                    writeStreamToFile(stream);
                    StatisticHelper2.logEvent("StatisticHelper", "post data failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                StatisticHelper2.logEvent("StatisticHelper", "finally exception");
            }
        }
    }

    /**
     * Writes into the app's private files directory, the same directory loadSavedReports scans;
     * errors inside are caught here, so callers' IOException handlers do not see them.
     */
    private void writeStreamToFile(final ByteArrayOutputStream stream) throws IOException {
        if (stream != null) {
            try {
                String fileName = createFileName();
                FileOutputStream fos = LisponApp.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
                if (fos != null) {
                    stream.writeTo(fos);
                    fos.close();
                }
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serializes this whole object, params and items included; on an IOException the returned
     * buffer holds whatever bytes were written before the failure.
     */
    private ByteArrayOutputStream serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            oos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos;
    }

    /**
     * Sums into an existing count: addCount("x", 2) then addCount("x", 3) leaves value "5". If the
     * key holds a non-numeric status or event, parsing fails and the value stays unchanged.
     */
    public void addCount(String key, int value) {
        if (items.containsKey(key)) {
            StatisticItem oldValue = items.get(key);
            try {
                int ov = Integer.parseInt(oldValue.value);
                int sum = ov + value;
                oldValue.value = sum + "";
            } catch (NumberFormatException e) {
                e.printStackTrace();
                StatisticHelper2.logEvent("StatisticHelper", "addCountItem exception");
            }

        } else {
            StatisticItem value2 = new StatisticItem(key, value + "", 1);
            items.put(key, value2);
        }
    }

    /**
     * Replaces any existing item for the key, whatever its type.
     */
    public void setStatus(String key, String value) {
        StatisticItem item = new StatisticItem(key, value, 2);
        items.put(key, item);
    }

    public void addEvent(String key, String value) {
        if (items.containsKey(key)) {
            StatisticItem olditem = items.get(key);
            olditem.value = olditem.value + separator + value;
        } else {
            StatisticItem item = new StatisticItem(key, value, 4);
            items.put(key, item);
        }
    }

    /**
     * Locked on the class so two callers cannot read and delete the same files at once; returns an
     * empty array when nothing was found or loaded.
     */
    static StatisticHelper[] loadSavedReports(final Context ctx) {
        synchronized (StatisticHelper.class) {
            StatisticHelper[] reports = new StatisticHelper[0];

            String path = ctx.getFilesDir().getAbsolutePath();
            File parentFile = new File(path);
            String[] fileNames = parentFile.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String fileName) {
                    if (fileName.startsWith("L-") && fileName.endsWith("log")) {
                        return true;
                    }
                    return false;
                }
            });

            List<StatisticHelper> hp = new ArrayList<>();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    FileInputStream fis = null;
                    ObjectInputStream ois = null;
                    try {
                        fis = ctx.openFileInput(fileName);
                        ois = new ObjectInputStream(fis);
                        Object object = ois.readObject();
                        // Only files that yield a StatisticHelper are marked offline and deleted;
                        // files that fail to read or hold another type stay in place.
                        if (object instanceof StatisticHelper) {
                            ((StatisticHelper) object).offline = true;
                            hp.add((StatisticHelper) object);
                            // The stream is closed before the delete so the file is no longer open
                            // when it is removed.
                            if (ois != null) {
                                try {
                                    ois.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                ois = null;
                            }
                            String filePath = ctx.getFilesDir().getAbsolutePath() + File.separator + fileName;
                            File file = new File(filePath);
                            file.delete();
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (OptionalDataException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            ois = null;
                        }
                    }
                }
                if (hp != null && hp.size() > 0) {
                    reports = new StatisticHelper[hp.size()];
                    hp.toArray(reports);
                }
            }
            return reports;
        }
    }

    /**
     * Builds one JSON object of all params plus countData, statusData and eventData sections;
     * returns "" if anything throws, which makes sendReport skip the post.
     */
    private String buildJson() {
        String strJson = "";
        boolean hasEvents = false;
        JSONObject json = new JSONObject();
        JSONObject countJson = new JSONObject();
        JSONObject statusJson = new JSONObject();
        JSONObject eventJson = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            // Iterates over a copy of items so changes to the map during the loop do not affect
            // the iteration.
            HashMap<String, StatisticItem> cloneHashMap = new HashMap<>(items.size());
            cloneHashMap.putAll(items);
            for (Map.Entry<String, StatisticItem> item : cloneHashMap.entrySet()) {
                StatisticItem value = item.getValue();
                String key = item.getKey();
                if (value.type == 1) {
                    // A count value that is not an int throws here, is caught by the generic
                    // handler below, and leaves strJson empty.
                    countJson.put(key, Integer.parseInt(value.value));
                } else if (value.type == 2) {
                    statusJson.put(key, value.value);
                } else if (value.type == 4) {
                    hasEvents = true;
                    // Wrapped in brackets so the later string replacement can find where each
                    // event array starts and ends.
                    eventJson.put(key, "[" + value.value + "]");
                }
            }
            json.put("countData", countJson);
            json.put("statusData", statusJson);
            json.put("eventData", eventJson);
            strJson = String.valueOf(json);
            // Tracing "a@,@b": the JSON text "\"[a@,@b]\"" becomes "[\"a@,@b]\"", then
            // "[\"a@,@b\"]", then "[\"a\",\"b\"]".
            if (hasEvents) {
                // turn the quoted, separator-joined event strings into JSON arrays
                strJson = strJson.replace("\"[", "[\"").replace("]\"", "\"]").replace(separator, "\",\"");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StatisticHelper2.logEvent("StatisticHelper", e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strJson;
    }

    /**
     * Can overwrite base keys; referrer, user keys, timestamp and date are stamped again by
     * sendReport on each online send.
     */
    public StatisticHelper addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * Routes an item to the add method matching its type; a type other than 1, 2 or 4 is dropped,
     * and a non-numeric count value throws NumberFormatException to the caller.
     */
    public void addItem(StatisticItem item) {
        switch (item.type) {
            case 1:
                addCount(item.key, Integer.parseInt(item.value));
                break;
            case 2:
                setStatus(item.key, item.value);
                break;
            case 4:
                addEvent(item.key, item.value);
                break;
        }
    }
}
