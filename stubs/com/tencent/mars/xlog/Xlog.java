// Stand-in for mars xlog's native log writer: there is no native library here; Log hands lines to logcat.
package com.tencent.mars.xlog;

public class Xlog {
}
