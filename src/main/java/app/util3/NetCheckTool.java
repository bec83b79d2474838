/*
 * Runs network checks on a list of domains and reports a list of result models to a listener:
 * repeated HTTP requests, system ping runs, and DNS A-record lookups. The HTTP check is a callback
 * chain. checkHttp starts one chain per domain through httpRequest. Each finished attempt goes
 * through retryHttpRequest, which records it with recordHttpResult and posts the next attempt on
 * the Handler. Each finished chain adds its model to one shared list. Ping and DNS checks loop
 * over their domains in one pass, handed to TaskExecutor.instance when called on the main looper,
 * and all checks share the static cancelled flag.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evretro.hsj.model.net.CheckNetModel;
import net.evretro.hsj.model.net.DnsResultModel;
import net.evretro.hsj.model.net.HttpRequestModel;
import net.evretro.hsj.model.net.HttpResultModel;
import net.evretro.hsj.model.net.PingResultModel;

import logging.Logger;

import app.text.TextCodec;

import app.draft.db.ApiManager;

import app.api.FileDownloadApi;

import app.api.TestApi;

import app.net.ConnectionEventListener;

import http.ApiCallback;

import http.ApiCall;

import http.Response2;

import app.listener2.DnsResultListener;
import app.listener2.HttpResultListener;
import app.listener2.PingResultListener;

import okhttp3.ResponseBody;

import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsname.DnsName;
import org.minidns.dnssec.DnssecClient;
import org.minidns.hla.DnssecResolverApi;
import org.minidns.hla.ResolverResult;
import org.minidns.record.A;
import org.minidns.record.Data;
import org.minidns.record.Record;

public class NetCheckTool {
    /**
     * Shared stop flag read by every HTTP and ping step. cancel sets it and checkPing clears it at
     * its start, so it stays set for any later HTTP check until a ping check runs.
     */
    public static boolean cancelled = false;
    /**
     * Tag passed to Logger.log by the HTTP and most DNS log lines in this class.
     */
    public static final String logTag = TextCodec.decryptText("");

    /**
     * Appends one attempt to the domain's result model. The model is created on the first call, so
     * the cost, error and IP lists stay parallel, with one entry per attempt in attempt order.
     */
    public static void recordHttpResult(final HttpRequestModel model, String errMsg, String ip) {
        // The first attempt for a model finds no result model, so an empty one is built carrying
        // the domain, the planned count and the interval from the request model.
        if (model.getHttpResultModel() == null) {
            HttpResultModel httpResultModel = new HttpResultModel();
            httpResultModel.setCost(new ArrayList<Integer>());
            httpResultModel.setCount(model.getTotalCount());
            httpResultModel.setErrMsg(new ArrayList<String>());
            httpResultModel.setDomain(model.getDomain());
            httpResultModel.setInterval(model.getInterval());
            httpResultModel.setResolveIp(new ArrayList<String>());
            model.setHttpResultModel(httpResultModel);
        }

        HttpResultModel rm = model.getHttpResultModel();
        // The cost is wall time since httpRequest stamped starTime, for example a start of 1000
        // and a current time of 1250 gives 250. Math.ceil leaves a long unchanged, and the int
        // cast keeps it as is for normal durations.
        long cost = System.currentTimeMillis() - model.getStarTime();
        rm.getCost().add((int) (Math.ceil(cost)));
        // Null message and address become empty strings, so every list keeps one entry per attempt
        // even when a value is missing.
        rm.getErrMsg().add(errMsg == null ? "" : errMsg);
        rm.getResolveIp().add(ip == null ? "" : ip);

        Logger.log(logTag, TextCodec.decryptText("") + rm.toString());
    }

    /**
     * Starts one request chain per domain; each chain runs checkCount attempts spaced by the
     * model's interval. An empty or null input reports an empty list at once. Otherwise the
     * listener is called only when the shared result list holds as many models as there are
     * domains.
     */
    public static void checkHttp(final CheckNetModel checkNetModel, final Handler h, final HttpResultListener listener) {
        if (checkNetModel == null || checkNetModel.getDomainList() == null || checkNetModel.getDomainList().size() == 0) {
            if (listener != null) {
                listener.onResults(new ArrayList<HttpResultModel>());
            }
            return;
        }

        final List<String> domainList = checkNetModel.getDomainList();
        // A check count of zero or below falls back to five attempts per domain.
        int count = checkNetModel.getCheckCount();
        if (count <= 0) {
            count = 5;
        }

        final int checkCount = count;
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                ArrayList<HttpResultModel> resultList = new ArrayList<>();
                // Each iteration only starts a chain; the attempts then run asynchronously, so the
                // loop returns after issuing the first request of each domain.
                for (int i = 0; i < domainList.size(); i++) {
                    // A cancel seen here stops the remaining domains from starting. Chains already
                    // started stop at their own cancel checks.
                    if (cancelled) {
                        break;
                    }

                    String domain = domainList.get(i);
                    HttpRequestModel model = new HttpRequestModel();
                    model.setDomain(domain);
                    // hasRequestCount starts at zero because httpRequest increments it before
                    // comparing it with totalCount.
                    model.setHasRequestCount(0);
                    model.setTotalCount(checkCount);
                    model.setInterval(checkNetModel.getInterval());
                    httpRequest(model, h, resultList, domainList.size(), listener);
                }
            }
        };

        // On the main looper the chains start inline. From another thread the start is posted to
        // h, the same Handler that later schedules the follow-up attempts.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            r.run();
        } else {
            h.post(new Runnable() {
                @Override
                public void run() {
                    r.run();
                }
            });
        }
    }

    /**
     * Runs one step of a domain's chain. While the incremented attempt number is within totalCount
     * it sends a request; otherwise the chain is done. With totalCount 5, calls one to five send
     * requests and the sixth files the result model.
     */
    public static void httpRequest(final HttpRequestModel model, final Handler handler, final ArrayList<HttpResultModel> resultList, final int allCount, final HttpResultListener listener) {
        if (NetCheckTool.cancelled) {
            return;
        }
        // The counter is raised before the log line and the limit check, so the log shows the
        // number of the attempt about to run.
        model.setHasRequestCount(model.getHasRequestCount() + 1);
        String hintText = TextCodec.decryptText("") + model.getDomain()
                + TextCodec.decryptText("")
                + model.getHasRequestCount() + TextCodec.decryptText("")
                + model.getInterval();
        Logger.log(logTag, hintText);
        if (model.getHasRequestCount() <= model.getTotalCount()) {
            final String domain = model.getDomain();
            // The start time is stamped just before the request is built, so the cost recorded
            // later includes connection setup and the wait for the response.
            model.setStarTime(System.currentTimeMillis());
            // The result is recorded once both the response and the resolved address are known.
            final boolean[] hasCallback = {false};
            final String[] errMsg = {""};
            // Keyed by domain, this map holds only the first address the connection reports for
            // this attempt. Later reports are ignored, so one attempt is recorded at most once
            // from this side.
            final HashMap<String, String> addresses = new HashMap<>();
            ConnectionEventListener.AddressCallback pathCallback = new ConnectionEventListener.AddressCallback() {
                @Override
                public void onHostAddress(String ip) {
                    if (!addresses.containsKey(domain)) {
                        addresses.put(domain, ip);
                        if (hasCallback[0]) {
                            retryHttpRequest(model, errMsg[0], ip, handler, resultList, allCount, listener);
                        }
                    }
                }
            };

            String url = TextCodec.decryptText("") + domain + TextCodec.decryptText("");
            ApiCall<ResponseBody> call;
            // Two domain values are sent to one download path and a third to another download
            // path, each with an extra URL suffix. Every other domain gets TestApi's ping call on
            // a Retrofit instance built from that domain. All three paths pass pathCallback, so
            // the resolved address reaches this attempt.
            if (domain.equals(TextCodec.decryptText("")) || domain.equals(TextCodec.decryptText(""))) {
                url += TextCodec.decryptText("");
                FileDownloadApi downloadApi = ApiManager.createService(FileDownloadApi.class, ApiManager.createRetrofit(3, pathCallback));
                call = downloadApi.downloadFile(url);
            } else if (domain.equals(TextCodec.decryptText(""))) {
                url += TextCodec.decryptText("");
                FileDownloadApi downloadApi = ApiManager.createService(FileDownloadApi.class, ApiManager.createRetrofit(3, pathCallback));
                call = downloadApi.downloadFile(url);
            } else {
                call = ApiManager.createRetrofitWithBaseUrl(TextCodec.decryptText("") + domain + TextCodec.decryptText(""), 3, pathCallback).create(TestApi.class).ping();
            }
            call.enqueue(new ApiCallback<ResponseBody>() {
                @Override
                public void onResponse(ApiCall<ResponseBody> call, Response2<ResponseBody> response) {
                    int code = response.code();
                    errMsg[0] = response.message();
                    if (code == 200) {
                        errMsg[0] = "";
                    }
                    // The flag is set before the map check. An address that arrives after this
                    // point then finds hasCallback true and does the recording itself.
                    hasCallback[0] = true;
                    if (addresses.containsKey(domain)) {
                        String ip = addresses.get(domain);
                        retryHttpRequest(model, errMsg[0], ip, handler, resultList, allCount, listener);
                    }
                }

                @Override
                public void onFailure(ApiCall<ResponseBody> call, Throwable t) {
                    // A failure records at once with whatever address is known. recordHttpResult
                    // turns a missing address into an empty string.
                    retryHttpRequest(model, t.getMessage(), addresses.get(domain), handler, resultList, allCount, listener);
                }
            });
        } else {
            // The chain is finished, so its result model joins the list shared by all domains of
            // this check. resultList is only read and grown here, and the listener fires once the
            // list reaches allCount. For example, three domains report after the third chain ends.
            resultList.add(model.getHttpResultModel());
            if (resultList.size() >= allCount) {
                if (listener != null) {
                    listener.onResults(resultList);
                }
            }
        }
    }

    /**
     * Records the attempt that just ended, then schedules the next step of the same chain on the
     * handler after the model's interval. That interval is used as the postDelayed delay in
     * milliseconds.
     */
    public static void retryHttpRequest(final HttpRequestModel model, String errMsg, String ip, final Handler handler, final ArrayList<HttpResultModel> resultList, final int allCount, final HttpResultListener listener) {
        // The attempt is recorded before the cancel check, so an attempt that ended after cancel
        // still appears in the result model.
        recordHttpResult(model, errMsg, ip);
        if (cancelled) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancel is checked again when the delayed step runs, because cancel may have been
                // called during the interval.
                if (NetCheckTool.isCancelled()) {
                    return;
                }
                httpRequest(model, handler, resultList, allCount, listener);
            }
        }, model.getInterval());
    }

    /**
     * Only raises the flag; requests already in flight still complete their callbacks, but no new
     * attempts or domains start after it.
     */
    public static void cancel() {
        cancelled = true;
    }

    /**
     * Pings each domain with a system ping process and fills one PingResultModel per domain with
     * per-reply times, loss and total run time. It resets the cancel flag first, then reports
     * every model in one listener call after the loop ends, or after a cancel breaks the loop.
     */
    public static void checkPing(final CheckNetModel checkNetModel, final PingResultListener listener) {
        cancelled = false;
        if (checkNetModel == null || checkNetModel.getDomainList() == null || checkNetModel.getDomainList().size() == 0) {
            if (listener != null) {
                listener.onPingResults(new ArrayList<PingResultModel>());
            }
            return;
        }

        final List<String> domainList = checkNetModel.getDomainList();
        int count = checkNetModel.getCheckCount();
        if (count <= 0) {
            // A check count of zero or below falls back to three pings per domain; the count is
            // also placed into the ping command.
            count = 3;
        }
        final int pingCount = count;

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                ArrayList<PingResultModel> resultList = new ArrayList<>();
                for (int i = 0; i < domainList.size(); i++) {
                    if (cancelled) {
                        break;
                    }

                    String domain = domainList.get(i);
                    PingResultModel pingResultModel = new PingResultModel();
                    pingResultModel.setDomain(domain);
                    ArrayList<Integer> costList = new ArrayList();
                    pingResultModel.setCost(costList);
                    pingResultModel.setCount(pingCount);
                    // The model joins the result list before any checks, so invalid hosts and
                    // failed runs still appear in the report with an error message.
                    resultList.add(pingResultModel);

                    long s = System.currentTimeMillis();
                    // A host that is null, blank or starts with a dash is refused before any
                    // process starts. The dash rule keeps the host from being read as a command
                    // option.
                    if (domain == null || domain.trim().isEmpty() || domain.trim().startsWith("-")) {
                        pingResultModel.setErrorMsg("invalid host: " + domain);
                        continue;
                    }
                    try {
                        // The host is trimmed and passed as one separate argument, so spaces
                        // inside it cannot add more arguments.
                        String[] cmd = buildPingCommand(TextCodec.decryptText("") + pingCount + TextCodec.decryptText(""), domain.trim());
                        Process pingProcess = Runtime.getRuntime().exec(cmd);

                        BufferedReader reader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                        StringBuilder pingResult = new StringBuilder();
                        String line;
                        // All output is read before waitFor, so the process cannot stall on a full
                        // output pipe while this thread waits.
                        while ((line = reader.readLine()) != null) {
                            pingResult.append(line).append("\n");
                        }
                        pingProcess.waitFor();
                        pingProcess.destroy();
                        String r = pingResult.toString();

                        // A run that printed nothing is kept with an error message and no costs or
                        // loss.
                        if (TextUtils.isEmpty(r)) {
                            pingResultModel.setErrorMsg(TextCodec.decryptText(""));
                            continue;
                        }

                        Pattern tt = Pattern.compile(TextCodec.decryptText(""));
                        Matcher mm = tt.matcher(r);
                        String timeStr = "";
                        // Every match adds one reply time: group 1 parsed as a float and rounded
                        // up, so "12.3" becomes 13. A value that fails to parse is stored as 0,
                        // keeping one entry per matched line.
                        while (mm.find()) {
                            timeStr = mm.group(1);
                            if (!TextUtils.isEmpty(timeStr)) {
                                try {
                                    costList.add((int) Math.ceil(Float.parseFloat(timeStr)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    costList.add(0);
                                }
                            }
                        }

                        tt = Pattern.compile(TextCodec.decryptText(""));
                        mm = tt.matcher(r);
                        // Only the first match of the second pattern is used. Its group passes
                        // through Float, so "0" is stored as "0.0".
                        if (mm.find()) {
                            String size = mm.group(1);
                            float lossFloat = Float.parseFloat(size);
                            String loss = String.valueOf(lossFloat);
                            pingResultModel.setLoss(loss);
                        }
                        long e = System.currentTimeMillis();
                        // The cost time spans from just before the command was built to after the
                        // output was parsed, so it includes process start and all pings.
                        pingResultModel.setCostTime(e - s);
                    } catch (IOException | InterruptedException ex) {
                        ex.printStackTrace();
                        pingResultModel.setErrorMsg(ex.getMessage());
                    }//end try

                    Logger.log(TextCodec.decryptText(""), TextCodec.decryptText("") + pingResultModel.toString());
                }//end for

                if (listener != null) {
                    listener.onPingResults(resultList);
                }
            }//end run
        };

        // Called on the main looper, the loop is handed to TaskExecutor.instance. From any other
        // thread it runs inline, and the caller blocks until every domain has been pinged and the
        // listener has run.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.instance.execute(r);
        } else {
            r.run();
        }
    }

    public static boolean isCancelled() {
        return cancelled;
    }

    /**
     * Splits the prefix on whitespace and adds the host as one final element. A prefix of "x y z"
     * gives four elements: x, y, z and the host. The array is sized as token count plus one, so
     * the host always fills the last slot.
     */
    private static String[] buildPingCommand(String prefix, String host) {
        StringTokenizer st = new StringTokenizer(prefix);
        String[] cmd = new String[st.countTokens() + 1];
        for (int i = 0; st.hasMoreTokens(); i++) {
            cmd[i] = st.nextToken();
        }
        cmd[cmd.length - 1] = host;
        return cmd;
    }

    /**
     * Resolves each domain's A records into one DnsResultModel per domain and reports them all in
     * one listener call. An empty or null input reports an empty list at once. Thread handling
     * matches checkPing: handed to TaskExecutor.instance on the main looper, run inline elsewhere.
     */
    public static void checkDns(final CheckNetModel checkNetModel, final DnsResultListener listener) {
        if (checkNetModel == null || checkNetModel.getDomainList() == null || checkNetModel.getDomainList().size() == 0) {
            if (listener != null) {
                listener.onDnsResults(new ArrayList<DnsResultModel>());
            }
            return;
        }

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                final List<String> domainList = checkNetModel.getDomainList();
                ArrayList<DnsResultModel> resultList = new ArrayList<>();

                ArrayList<String> ipList = new ArrayList<>();
                for (int i = 0; i < domainList.size(); i++) {
                    long s = System.currentTimeMillis();
                    String domain = domainList.get(i);
                    DnsResultModel dnsResultModel = new DnsResultModel();
                    dnsResultModel.setRecords(new ArrayList<String>());
                    dnsResultModel.setErrMsgs(new ArrayList<String>());
                    dnsResultModel.setDomain(domain);
                    // The model is listed before resolution fills it, so a domain whose lookup
                    // fails still appears with its error messages.
                    resultList.add(dnsResultModel);
                    long e = System.currentTimeMillis();
                    dnsResultModel.setCostTime(e - s);

                    // Resolution runs after the cost is stored, so the recorded cost does not
                    // include the lookup time.
                    fillDnsModel(domain, dnsResultModel);
                }

                if (listener != null) {
                    listener.onDnsResults(resultList);
                }
            }
        };

        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.instance.execute(r);
        } else {
            r.run();
        }
    }

    /**
     * Passes straight through to resolveDnsRecords, which fills the records and error messages of
     * the model given.
     */
    public static void fillDnsModel(String domain, DnsResultModel dnsResultModel) {
        resolveDnsRecords(domain, dnsResultModel);
    }

    // Up to 10 attempts; while no A record comes back, the last answer's payload is queried next.
    public static void resolveDnsRecords(String domain, DnsResultModel dnsResultModel) {
        // Each pass queries the current domain. A pass whose answers contain an A record sets
        // resolved and ends the loop. An unsuccessful resolver result breaks out at once with no
        // error message added.
        int qcount = 0;
        boolean resolved = false;
        do {
            final LinkedHashMap<DnsName, ArrayList<Record<? extends Data>>> map = new LinkedHashMap<>();
            try {
                DnssecClient dnssecClient = DnssecResolverApi.INSTANCE.getDnssecClient();
                // The resolver's data source gets a timeout of 200 before every query.
                dnssecClient.getDataSource().setTimeout(200);
                ResolverResult<A> result = DnssecResolverApi.INSTANCE.resolve(domain, A.class);
                if (!result.wasSuccessful()) {
                    result.getResponseCode();
                    break;
                }

                DnsMessage msg = result.getRawAnswer();
                // The two empty cases get different error messages: no raw answer at all, or no
                // answer list.
                List<Record<? extends Data>> list = msg == null ? null : msg.copyAnswers();
                if (msg == null) {
                    dnsResultModel.getErrMsgs().add(TextCodec.decryptText(""));
                } else if (list == null) {
                    dnsResultModel.getErrMsgs().add(TextCodec.decryptText(""));
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        Record<? extends Data> record = list.get(i);
                        DnsName name = record.getQuestion().name;
                        // Answers are grouped by owner name in first-seen order, so each name
                        // yields its own record strings below.
                        if (!map.containsKey(name)) {
                            ArrayList<Record<? extends Data>> l = new ArrayList<>();
                            l.add(record);
                            map.put(name, l);
                        } else {
                            ArrayList<Record<? extends Data>> l = map.get(name);
                            l.add(record);
                        }

                        // resolved looks at the type of each answer, so one A record anywhere in
                        // the list ends the retry loop after this pass.
                        if (record.getQuestion().type.getValue() == Record.TYPE.A.getValue()) {
                            resolved = true;
                        }
                        Logger.log(logTag,name + "  " + record.getTtl() + "  " + record.getQuestion().clazz + "  " + record.getQuestion().type + "  " + record.getPayload());
                    }

                    // With no A record, the payload text of the last answer becomes the next query
                    // name, for example the target of an alias record. An empty answer list leaves
                    // the domain unchanged and queries it again.
                    if (!resolved && list.size() > 0) {
                        Record<? extends Data> r = list.get(list.size() - 1);
                        Data data = r.getPayload();
                        domain = "" + data;
                    }

                    Iterator<DnsName> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        DnsName dnsName = iterator.next();
                        ArrayList<Record<? extends Data>> l = map.get(dnsName);
                        if (l == null) {
                            continue;
                        }
                        // Within one name, records are grouped by type in first-seen order, so
                        // each type produces one entry in the model's records.
                        LinkedHashMap<Record.TYPE, ArrayList<Record<? extends Data>>> maps = new LinkedHashMap<>();
                        for (int i = 0; i < l.size(); i++) {
                            Record<? extends Data> record = l.get(i);
                            if (!maps.containsKey(record.type)) {
                                ArrayList<Record<? extends Data>> records = new ArrayList<>();
                                maps.put(record.type, records);
                            }

                            ArrayList<Record<? extends Data>> records = maps.get(record.type);
                            records.add(record);
                        }

                        StringBuilder sb = new StringBuilder();
                        StringBuilder dataSb = new StringBuilder();
                        Iterator<Record.TYPE> iter = maps.keySet().iterator();
                        while (iter.hasNext()) {
                            Record.TYPE type = iter.next();
                            ArrayList<Record<? extends org.minidns.record.Data>> ls = maps.get(type);
                            if (ls != null) {
                                if (ls.size() > 0) {
                                    Record<? extends org.minidns.record.Data> re = ls.get(0);
                                    // The header holds name, TTL, class and type from the first
                                    // record of the first type group, separated by two spaces, and
                                    // is written once per name.
                                    if (sb.length() == 0) {
                                        sb.append(re.getQuestion().name);
                                        sb.append("  ");
                                        sb.append(re.getTtl());
                                        sb.append("  ");
                                        sb.append(re.getQuestion().clazz);
                                        sb.append("  ");
                                        sb.append(re.getQuestion().type);
                                        sb.append("  ");
                                    }

                                    dataSb.append(TextCodec.decryptText(""));
                                    // Payloads of one type are joined with a separator between
                                    // them but not after the last, so three records give three
                                    // payloads with two separators.
                                    for (int i = 0; i < ls.size(); i++) {
                                        Record<? extends Data> re1 = ls.get(i);
                                        Data data1 = re1.getPayload();
                                        dataSb.append("" + data1);
                                        if (i != ls.size() - 1) {
                                            dataSb.append(TextCodec.decryptText(""));
                                        }
                                    }

                                    dataSb.append(TextCodec.decryptText(""));
                                    // sb and dataSb are created per name, not per type. Each later
                                    // type group of the same name therefore adds a string that
                                    // also contains the text of the earlier groups.
                                    sb.append(dataSb);
                                    dnsResultModel.getRecords().add(sb.toString());
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                // IO errors are stored only when they carry a message. The pass still counts
                // toward the ten attempts, and the loop retries the same domain.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    dnsResultModel.getErrMsgs().add(e.getMessage());
                }
            }
            Logger.log(logTag, TextCodec.decryptText("") + dnsResultModel.getRecords().toString());
            qcount++;
        } while (qcount < 10 && !resolved);
    }

    /**
     * Uses the same lookup and alias-following loop as resolveDnsRecords but only collects the
     * text of A-record payloads. Addresses from every pass go into one list, in answer order. An
     * unsuccessful result or ten passes without an A record can return an empty list.
     */
    public static ArrayList<String> resolveIpList(String domain) {
        int qcount = 0;
        boolean resolved = false;
        ArrayList<String> ipList = new ArrayList<>();
        do {
            final LinkedHashMap<DnsName, ArrayList<Record<? extends Data>>> map = new LinkedHashMap<>();
            try {
                DnssecClient dnssecClient = DnssecResolverApi.INSTANCE.getDnssecClient();
                dnssecClient.getDataSource().setTimeout(200);
                ResolverResult<A> result = DnssecResolverApi.INSTANCE.resolve(domain, A.class);
                if (!result.wasSuccessful()) {
                    result.getResponseCode();
                    break;
                }

                DnsMessage msg = result.getRawAnswer();
                List<Record<? extends Data>> list = msg == null ? null : msg.copyAnswers();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Record<? extends Data> record = list.get(i);
                        DnsName name = record.getQuestion().name;
                        if (!map.containsKey(name)) {
                            ArrayList<Record<? extends Data>> l = new ArrayList<>();
                            l.add(record);
                            map.put(name, l);
                        } else {
                            ArrayList<Record<? extends Data>> l = map.get(name);
                            l.add(record);
                        }

                        if (record.getQuestion().type.getValue() == Record.TYPE.A.getValue()) {
                            resolved = true;
                        }
                        Logger.log(logTag,name + "  " + record.getTtl() + "  " + record.getQuestion().clazz + "  " + record.getQuestion().type + "  " + record.getPayload());
                    }

                    if (!resolved && list.size() > 0) {
                        Record<? extends Data> r = list.get(list.size() - 1);
                        Data data = r.getPayload();
                        domain = "" + data;
                    }

                    Iterator<DnsName> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        DnsName dnsName = iterator.next();
                        ArrayList<Record<? extends Data>> l = map.get(dnsName);
                        if (l == null) {
                            continue;
                        }
                        LinkedHashMap<Record.TYPE, ArrayList<Record<? extends Data>>> maps = new LinkedHashMap<>();
                        for (int i = 0; i < l.size(); i++) {
                            Record<? extends Data> record = l.get(i);
                            if (!maps.containsKey(record.type)) {
                                ArrayList<Record<? extends Data>> records = new ArrayList<>();
                                maps.put(record.type, records);
                            }

                            ArrayList<Record<? extends Data>> records = maps.get(record.type);
                            records.add(record);
                        }

                        Iterator<Record.TYPE> iter = maps.keySet().iterator();
                        while (iter.hasNext()) {
                            Record.TYPE type = iter.next();
                            ArrayList<Record<? extends org.minidns.record.Data>> ls = maps.get(type);
                            if (ls != null) {
                                if (ls.size() > 0) {
                                    Record<? extends org.minidns.record.Data> re = ls.get(0);
                                    // A group is taken only when its first record is of type A, so
                                    // alias and other groups add nothing to the list.
                                    if (re.getQuestion().type == Record.TYPE.A) {
                                        for (int i = 0; i < ls.size(); i++) {
                                            Record<? extends Data> re1 = ls.get(i);
                                            Data data1 = re1.getPayload();
                                            String ip = data1.toString();
                                            ipList.add(ip);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // IO errors are only printed; the loop retries the same domain, and the list
                // returns whatever earlier passes collected.
                e.printStackTrace();
            }
            qcount++;
        } while (qcount < 10 && !resolved);

        return ipList;
    }

    /**
     * Resolves one domain on the calling thread and returns its filled model, or null for a null
     * or empty domain. No listener or executor is involved.
     */
    public static DnsResultModel lookupDns(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        long s = System.currentTimeMillis();
        DnsResultModel dnsResultModel = new DnsResultModel();
        dnsResultModel.setRecords(new ArrayList<String>());
        dnsResultModel.setErrMsgs(new ArrayList<String>());
        dnsResultModel.setDomain(domain);
        long e = System.currentTimeMillis();
        // The cost is stored before resolveDnsRecords runs, so it does not cover the lookup.
        dnsResultModel.setCostTime(e - s);

        resolveDnsRecords(domain, dnsResultModel);
        return dnsResultModel;
    }

    /**
     * Uses the same lookup loop again but returns as soon as the first A-type group is found, as
     * its payloads joined with a separator. It returns an empty string when the resolver fails,
     * every pass ends without an A record, or ten passes run out.
     */
    public static String resolveIpv4(String domain) {
        int qcount = 0;
        boolean resolved = false;
        do {
            final LinkedHashMap<DnsName, ArrayList<Record<? extends Data>>> map = new LinkedHashMap<>();
            try {
                DnssecClient dnssecClient = DnssecResolverApi.INSTANCE.getDnssecClient();
                dnssecClient.getDataSource().setTimeout(200);
                ResolverResult<A> result = DnssecResolverApi.INSTANCE.resolve(domain, A.class);
                if (!result.wasSuccessful()) {
                    result.getResponseCode();
                    break;
                }

                DnsMessage msg = result.getRawAnswer();
                List<Record<? extends Data>> list = msg == null ? null : msg.copyAnswers();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Record<? extends Data> record = list.get(i);
                        DnsName name = record.getQuestion().name;
                        if (!map.containsKey(name)) {
                            ArrayList<Record<? extends Data>> l = new ArrayList<>();
                            l.add(record);
                            map.put(name, l);
                        } else {
                            ArrayList<Record<? extends Data>> l = map.get(name);
                            l.add(record);
                        }

                        if (record.getQuestion().type.getValue() == Record.TYPE.A.getValue()) {
                            resolved = true;
                        }
                        Logger.log(logTag,name + "  " + record.getTtl() + "  " + record.getQuestion().clazz + "  " + record.getQuestion().type + "  " + record.getPayload());
                    }

                    if (!resolved && list.size() > 0) {
                        Record<? extends Data> r = list.get(list.size() - 1);
                        Data data = r.getPayload();
                        domain = "" + data;
                    }

                    Iterator<DnsName> iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        DnsName dnsName = iterator.next();
                        ArrayList<Record<? extends Data>> l = map.get(dnsName);
                        if (l == null) {
                            continue;
                        }
                        LinkedHashMap<Record.TYPE, ArrayList<Record<? extends Data>>> maps = new LinkedHashMap<>();
                        for (int i = 0; i < l.size(); i++) {
                            Record<? extends Data> record = l.get(i);
                            if (!maps.containsKey(record.type)) {
                                ArrayList<Record<? extends Data>> records = new ArrayList<>();
                                maps.put(record.type, records);
                            }

                            ArrayList<Record<? extends Data>> records = maps.get(record.type);
                            records.add(record);
                        }

                        // dataSb is created per name. The method returns from inside the first A
                        // group it meets, so at most one group's payloads are ever joined.
                        StringBuilder dataSb = new StringBuilder();
                        Iterator<Record.TYPE> iter = maps.keySet().iterator();
                        while (iter.hasNext()) {
                            Record.TYPE type = iter.next();
                            ArrayList<Record<? extends org.minidns.record.Data>> ls = maps.get(type);
                            if (ls != null) {
                                if (ls.size() > 0) {
                                    Record<? extends org.minidns.record.Data> re = ls.get(0);
                                    if (re.getQuestion().type == Record.TYPE.A) {
                                        for (int i = 0; i < ls.size(); i++) {
                                            Record<? extends Data> re1 = ls.get(i);
                                            Data data1 = re1.getPayload();
                                            dataSb.append("" + data1);
                                            if (i != ls.size() - 1) {
                                                dataSb.append(TextCodec.decryptText(""));
                                            }
                                        }
                                        return dataSb.toString();
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // IO errors are only printed, and the loop retries the same domain until the ten
                // passes are used.
                e.printStackTrace();
            }
            qcount++;
        } while (qcount < 10 && !resolved);
        return "";
    }
}
