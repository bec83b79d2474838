/*
 * Times okhttp3 call events for a few matched endpoints and reports each call's trace once it
 * ends. The shared FACTORY gives every call its own listener with a rising id, its start time and
 * a recording flag chosen from the URL. Each hook runs the base hook, then recordEventLog appends
 * the seconds since creation and the event name; on callEnd or callFailed the collected text goes
 * to AppLogger and DataCollector.
 */
package com.webank.facelight.net.tools;

import app.telemetry.collect.DataCollector;
import app.core.log.util.AppLogger;

import androidx.annotation.Nullable;

import com.webank.mbank.okhttp3.Call;
import com.webank.mbank.okhttp3.Connection;
import com.webank.mbank.okhttp3.Protocol;
import com.webank.mbank.okhttp3.Response;
import com.webank.mbank.okhttp3.Handshake;
import com.webank.mbank.okhttp3.HttpUrl;
import com.webank.mbank.okhttp3.EventListener;
import com.webank.mbank.okhttp3.Request;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class HttpEventListener extends EventListener {
    /**
     * One static factory serves every call, so its counter is shared and ids rise across all calls
     * that use it.
     */
    public final static Factory FACTORY = new Factory() {
        final AtomicLong callIdCounter = new AtomicLong(1L);

        // XORs each byte of the value with the key's low byte and reassembles the int.
        private static int xorIntBytes(int value) {
            byte[] bytes = new byte[4];
            bytes[3] = (byte)(value >> 3 * 8 & 0xff);
            bytes[2] = (byte)(value >> 2 * 8 & 0xff);
            bytes[1] = (byte)(value >> 1 * 8 & 0xff);
            bytes[0] = (byte)(value & 0xff);
            final int key =  0x872b015b;
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key;
            }

            int value3 =(int)(bytes[0]&0xff);
            value3 |= ((int)(bytes[1] & 0xff)<<8);
            value3 |= ((int)(bytes[2] & 0xff)<<2*8);
            value3 |= ((int)(bytes[3] & 0xff)<<3*8);
            return value3;
        }

        // Only calls to these endpoints record their event timings.
        @Override public EventListener create(Call call) {
            // getAndIncrement is atomic, so concurrent calls still get distinct ids; the first
            // call gets 1, the next 2.
            long callId = callIdCounter.getAndIncrement();
            String url = call.request().OooO().OooOOOO();
            // contains matches anywhere in the URL string, so a path like .../facecompareEn?x=1,
            // or a query holding one of these words, also turns recording on.
            if (url.contains("ssoLoginEn") || url.contains("facecompareEn") || url.contains("appuploadEn") || url.contains("WbGradeInfo.json")) {
                // The start time is taken when the listener is created, so every logged offset,
                // callStart included, is measured from that moment.
                return new HttpEventListener(true, callId, call.request().OooO(), System.nanoTime());
            } else {
                return new HttpEventListener(false, callId, call.request().OooO(), System.nanoTime());
            }
        }
    };

    private static final String TAG = HttpEventListener.class.getSimpleName();

    private final long callId;
    private final long callStartNanos;

    /**
     * Holds "<url> <id>:" followed by one "seconds-event;" entry per recorded hook; it is never
     * cleared.
     */
    private StringBuilder sbLog;
    private boolean isNeedRecord = false;

    public HttpEventListener(boolean isNeedRecord, long callId, HttpUrl request, long callStartNanos) {
        this.isNeedRecord = isNeedRecord;
        this.callId = callId;
        this.callStartNanos = callStartNanos;

        // For call id 7 the prefix reads "<url> 7:", and all later entries follow it directly.
        sbLog = new StringBuilder(request.OooOOOO()).append(" ").append(callId).append(":");
    }

    // XORs each byte of the value with the key's low byte and reassembles the int.
    private static int xorIntBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte)(value >> 3 * 8 & 0xff);
        bytes[2] = (byte)(value >> 2 * 8 & 0xff);
        bytes[1] = (byte)(value >> 1 * 8 & 0xff);
        bytes[0] = (byte)(value & 0xff);
        final int key =  0x9ae8bc5;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key;
        }

        int value3 =(int)(bytes[0]&0xff);
        value3 |= ((int)(bytes[1] & 0xff)<<8);
        value3 |= ((int)(bytes[2] & 0xff)<<2*8);
        value3 |= ((int)(bytes[3] & 0xff)<<3*8);
        return value3;
    }

    private void recordEventLog(String eventName) {
        // Unmatched calls still get a listener and prefix, but every hook ends here, so nothing is
        // timed or sent.
        if (!isNeedRecord) {
            return;
        }

        long elapsedNanos = System.nanoTime() - callStartNanos;
        // Nanoseconds become seconds with three decimals: 1,234,567,890 ns elapsed at dnsStart
        // gives "1.235-dnsStart;". A fixed locale keeps the decimal point from following the
        // device default.
        sbLog.append(String.format(Locale.CHINA, "%.3f-%s", elapsedNanos / 1e9d, eventName)).append(";");
        // Only the two terminal events flush, with case ignored in the match; each flush sends the
        // whole text collected so far.
        if (eventName.equalsIgnoreCase("callEnd") || eventName.equalsIgnoreCase("callFailed")) {
            AppLogger.log(TAG, sbLog.toString());
            // The same text goes to DataCollector under the label face_service_http_event, with
            // null for the other two arguments.
            DataCollector.getInstance().init(null, "face_service_http_event", sbLog.toString(), null);
        }
    }

    @Override
    public void callEnd(Call call) {
        // Each hook calls the base implementation before recording, so the base behaviour stays
        // intact whether or not this call is recorded.
        super.callEnd(call);
        recordEventLog("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // A failed call flushes here, so its trace shows how far the call got before callFailed
        // was appended.
        recordEventLog("callFailed");
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // The callStart offset shows the gap between listener creation and the call actually
        // starting.
        recordEventLog("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEventLog("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordEventLog("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEventLog("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEventLog("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEventLog("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEventLog("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEventLog("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        // The byte count is added to the name, e.g. "requestBodyEnd:512" for a 512-byte body.
        recordEventLog("requestBodyEnd:" + byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEventLog("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEventLog("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEventLog("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // Unlike requestBodyEnd, the response byte count is not written to the log.
        recordEventLog("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEventLog("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        recordEventLog("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEventLog("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        // The entry carries the values of OooO0Oo() and OooO00o() from the handshake,
        // comma-separated after the event name.
        recordEventLog("secureConnectEnd:" + handshake.OooO0Oo() + "," + handshake.OooO00o());
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEventLog("secureConnectStart");
    }
}
