/*
 * Fetches the global configuration array and routes each element one of two ways. run calls
 * RemoteApi.loadConfig with this object as the callback, and onCallback hands the array to
 * parseConfigs. An element that has a versionUpdate key can only open the update dialog, and its
 * other keys are ignored. Every key of any other element becomes a Configuration, and the list is
 * saved to the remote configuration cache in one call.
 */
package com.alredor.lispon.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.local.LisponDB;
import com.alredor.lispon.datasource.model.Configuration;
import com.alredor.lispon.view.UpdateVersionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describe: 全局配置参数同步
 */
public class ConfigSyncTask implements AccountCallback<JsonArray>, Runnable {

    @Override
    public void onCallback(JsonArray result) {
        parseConfigs(result);
    }

    @Override
    public void onError(int code, int errorType) {
        // Nothing to do.
    }

    @Override
    public void run() {
        RemoteApi.loadConfig(this);
    }

    public void parseConfigs(JsonArray configs) {
        // An empty array returns without touching the cache. A non-empty array always reaches
        // saveConfigurations, even when the list is empty because only versionUpdate elements
        // arrived.
        if (configs.size() > 0) {
            int length = configs.size();
            List<Configuration> configurations = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Gson's getAsJsonObject throws if an element is not a JSON object, which ends
                // parsing before anything is saved.
                JsonObject configObject = configs.get(i).getAsJsonObject();
                if (configObject.has("versionUpdate")) {
                    JsonObject versionInfo = configObject.getAsJsonObject("versionUpdate");
                    int newerVersion;
                    String strNewVersion;
                    boolean isForce;
                    List<String> updateLogs = new ArrayList<>();
                    // The dialog is considered only when vc is present and above 42. A missing vn
                    // leaves the name null, and a missing force means the update is not forced.
                    if (versionInfo.has("vc") && (newerVersion = versionInfo.get("vc").getAsInt()) > 42) {
                        strNewVersion = null;
                        isForce = false;

                        if (versionInfo.has("vn")) {
                            strNewVersion = versionInfo.get("vn").getAsString();
                        }

                        if (versionInfo.has("force")) {
                            isForce = versionInfo.get("force").getAsBoolean();
                        }

                        if (versionInfo.has("des")) {
                            JsonArray logs = versionInfo.getAsJsonArray("des");
                            for (JsonElement logItem : logs) {
                                updateLogs.add(logItem.getAsString());

                            }
                            // The dialog appears only when des exists and gives at least one line,
                            // so a newer vc with no notes shows nothing.
                            if (updateLogs.size() > 0) {
                                UpdateVersionDialog.showIfNeeded(strNewVersion, isForce, updateLogs);
                            }
                        }
                    }
                } else {
                    Set<Map.Entry<String, JsonElement>> set = configObject.entrySet();
                    if (!set.isEmpty()) {
                        for (Map.Entry<String, JsonElement> entry : set) {
                            // JsonElement.toString gives JSON text, so string values keep their
                            // quotes: {"k":"v"} is stored as key k with value "v", quotes
                            // included, and nested objects are stored as their JSON.
                            Configuration configuration = new Configuration(entry.getKey(), entry.getValue().toString());
                            configurations.add(configuration);
                        }
                    }
                }

            }
            LisponDB.getInstance(LisponApp.getInstance()).getRemoteConfigurationCache().saveConfigurations(configurations);
        }
    }


}
