package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * 通用基础报文上报服务
 *
 */
public interface ReportClient {


    /**
     * 通用报文上报
     * @param reportRequest 报文信息（同步）
     *
     * @return the report result, or null
     */
     DataReportResult report(DataReportRequest reportRequest) throws InterruptedException;

     /**
      * Submits one log string and returns whether it was accepted.
      */
     boolean logCollect(String log);


}
