/*
 * Sends report requests and encoded log text through two remote services built from one shared
 * client, handed out as a process-wide singleton. report makes callers take turns on the class
 * lock, clears the static lastResult, starts a ReportTask thread and polls every 50 ms until
 * lastResult becomes non-null or about five minutes pass, then returns whatever it holds.
 * logCollect calls its service directly and turns the JSON reply's success value into a boolean,
 * falling back to false when the call or parsing fails.
 */
package app.report;

import app.util2.StringCodecUtils;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报文上报客户端
 */
public class ReportClientImpl implements ReportClient {

    public static ReportClientImpl instance = null;

    public w mrpcClient = null;

    public BugTrackMessageService bugTrackService = null;

    public DataReportService reportService = null;

    /**
     * Static and shared by all report calls, which take turns on the class lock.
     */
    public static volatile DataReportResult lastResult = null;

    @SuppressWarnings("deprecation")
    public ReportClientImpl(Context context, String appKey){
        aa config = new aa();
        config.a(appKey);
        mrpcClient = new h(context);
        // Both service proxies come from the same client and the same appKey configuration.
        bugTrackService = mrpcClient.a(BugTrackMessageService.class, config);
        reportService = mrpcClient.a(DataReportService.class, config);
    }

    /**
     * 获取ReportClientImpl实例
     */
    public static synchronized ReportClientImpl getInstance(Context context, String appKey){
        // Only the first call builds the instance; later calls return it whatever context or
        // appKey they pass.
        if (instance == null){
            instance = new ReportClientImpl(context, appKey);
        }
        return instance;
    }
    
    /**
     * 通用报文上报
     */
    @Override
    public DataReportResult report(DataReportRequest dataReportRequest) throws InterruptedException {
        // A null request returns null without taking the lock or starting a thread.
        if (dataReportRequest == null) {
            return null;
        }
    		
        // Holding the class lock keeps a second caller from clearing lastResult while another
        // caller is still waiting on it.
        synchronized (ReportClientImpl.class) {
        if(reportService != null){	
            // Clearing first stops a result left by an earlier call from ending this wait at once.
            lastResult = null;
            Thread t = new Thread(new ReportTask(this, dataReportRequest));
            t.start();
            // Poll until the task sets lastResult, for at most 300 seconds
            int remainingMs = 300000;
            // remainingMs goes 300000, 299950 and so on down to 0 before dropping below zero, so
            // at most 6001 sleeps of 50 ms, a little over 300 seconds.
            while(lastResult == null && remainingMs>=0){
                Thread.sleep(50);
                remainingMs -= 50;
            }
        }
        // On timeout this is null, and the started thread keeps running.
        return lastResult;
        }
    }

    /**
     * 日志收集
     */
    @Override
    public boolean logCollect(String content){
        boolean ret = false;
        // Blank content returns false without calling the service.
        if(StringCodecUtils.isBlank(content)){
            return ret;
        }
        BugTrackMessageService service = bugTrackService;
        if(service != null){
            String str = null;
            try {
                // Content is encoded by StringCodecUtils.gzipWithLengthToBase64 before sending;
                // any Throwable from the call leaves str null, so the method returns false.
                str = service.logCollect(StringCodecUtils.gzipWithLengthToBase64(content));
            } catch (Throwable e) {
            }
            if(!StringCodecUtils.isBlank(str)){
                try {
                    JSONObject json = new JSONObject(str);
                    // A reply without a success key throws JSONException, which is caught, so ret
                    // stays false.
                    ret = (Boolean)json.get("success");
                } catch (JSONException e) {
                }
            }
        }
        return ret;
    }

}
