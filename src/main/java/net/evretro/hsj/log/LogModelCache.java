/*
 * Keeps log records for the log-upload library as one JSON string under a single preference key,
 * so the store holds at most one record at a time.
 */
package net.evretro.hsj.log;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.evretro.logreport.model.BaseLogModel;

import app.util3.AppPreferences;
import app.util3.JsonUtils;

import app.text.StringResources;

import logupload.api.LogStore;

public class LogModelCache implements LogStore {
    public static final String storageKey = StringResources.decode("");

    @Override
    public boolean saveLog(BaseLogModel paramBaseLogModel) {
        // Each save overwrites the previous record rather than appending.
        String saveStr = JsonUtils.toJsonString(paramBaseLogModel);
        AppPreferences.setStringByKey(storageKey, saveStr);
        return true;
    }

    @Override
    public List<BaseLogModel> loadLogs(int paramInt) {
        // paramInt is not consulted; the result is empty when nothing is stored or parsing yields
        // null, otherwise a fixed-size list of one.
        String str = AppPreferences.getStringByKey(storageKey, "");
        if (!TextUtils.isEmpty(str)) {
            BaseLogModel model = JsonUtils.parseJson(BaseLogModel.class, str);
            if (model != null) {
                return Arrays.asList(new BaseLogModel[]{model});
            }
        }
        return Collections.emptyList();
    }

    @Override
    public void deleteLogs(List<BaseLogModel> paramList) {
        // The whole entry is cleared whatever list is passed.
        AppPreferences.setStringByKey(storageKey, "");
    }
}
