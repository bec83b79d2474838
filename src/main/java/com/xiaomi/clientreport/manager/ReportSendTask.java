/*
 * Scheduled job that flushes queued client reports: each run checks the manager's pending count
 * and submits a flush task to the manager's executor only when that count is positive.
 */
package com.xiaomi.clientreport.manager;

import com.xiaomi.push.ScheduledJobManager;

class ReportSendTask extends ScheduledJobManager.Job {
    final ClientReportManager manager;

    ReportSendTask(ClientReportManager clientReportManager) {
        this.manager = clientReportManager;
    }

    private static int xorMaskBytes(int i) {
        int[] iArr = new int[4];
        iArr[3] = (i >> 24) & 255;
        iArr[2] = (i >> 16) & 255;
        iArr[1] = (i >> 8) & 255;
        iArr[0] = i & 255;
        for (int i2 = 0; i2 < iArr.length; i2++) {
            iArr[i2] = iArr[i2] ^ 0xF693D5F;
        }
        int i3 = iArr[0] & 255;
        return i3 | ((iArr[1] & 255) << 8) | ((iArr[2] & 255) << 16) | ((iArr[3] & 255) << 24);
    }

    @Override // com.xiaomi.push.ScheduledJobManager.Job
    public String getJobId() {
        // Fixed id under which the scheduler knows this job.
        return "100888";
    }

    @Override // java.lang.Runnable
    public void run() {
        // With zero pending reports the run does nothing; otherwise the flush is handed to the
        // manager's executor instead of running inline.
        if (this.manager.pendingCount() > 0) {
            this.manager.executor.execute(new ReportFlushTask(this));
        }
    }
}
