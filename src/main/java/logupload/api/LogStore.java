/*
 * Saves log models, loads at most a given number of them, and deletes given ones.
 */
package logupload.api;

import java.util.List;

import net.evretro.logreport.model.BaseLogModel;

public interface LogStore {
    boolean saveLog(BaseLogModel model);

    List<BaseLogModel> loadLogs(int max);

    void deleteLogs(List<BaseLogModel> logs);
}
