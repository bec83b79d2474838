/*
 * Runnable that pairs one performance report with its manager; when run, it passes both to the
 * manager's static access method, so the report is handled on whatever thread executes the task.
 */
package com.xiaomi.clientreport.manager;

import com.xiaomi.clientreport.data.PerfClientReport;

class PerfReportTask
  implements Runnable
{
  final ClientReportManager manager;
  final PerfClientReport report;

  PerfReportTask(ClientReportManager paramClientReportManager, PerfClientReport paramPerfClientReport)
  {
    this.manager = paramClientReportManager;
    this.report = paramPerfClientReport;
  }

  /**
   * Same byte-wise XOR as the event task, with a different constant; only that constant's low byte
   * affects the result.
   */
  private static int xorMaskBytes(int paramInt)
  {
    int[] arrayOfInt = new int[4];
    arrayOfInt[3] = (0xFF & paramInt >> 24);
    arrayOfInt[2] = (0xFF & paramInt >> 16);
    arrayOfInt[1] = (0xFF & paramInt >> 8);
    arrayOfInt[0] = (paramInt & 0xFF);
    for (int i = 0; i < arrayOfInt.length; i++)
      arrayOfInt[i] = (arrayOfInt[i] ^ 0xE35382F2);
    return arrayOfInt[0] & 0xFF | (0xFF & arrayOfInt[1]) << 8 | (0xFF & arrayOfInt[2]) << 16 | (0xFF & arrayOfInt[3]) << 24;
  }

  public void run()
  {
    ClientReportManager.access$17700(this.manager, this.report);
  }
}
