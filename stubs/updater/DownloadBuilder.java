/* Replacement for the app-update library (OooO0Oo.OooO0OO.*, with its plain-named aliases): fetch the update config, parse it with the app's parser, filter, ask in the app's dialog, then download the package over OkHttp with progress. */
/* One update check: start fetches the config from the URL (or takes it from the config provider), parses it with the
   UpdateManager's parser, filters it, and offers it in the dialog of the top activity; on confirm the package is downloaded
   into the app's cache over OkHttp, reported to the listener the factory makes (a page URL goes to the open-URL listener). */
package updater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0OO.OooO0o;
import OooO0Oo.OooO0OO.OooO00o.OooO00o.OooO0o0.OooO0O0_2;
import app.handler.BaseRequestHandler;
import app.request.RequestContext;
import app.update.ActivityTracker2;
import callback.DialogProvider;
import callback.DownloadAdapter;
import callback.OpenUrlListener;
import callback.UpdateFilter;
import model.UpdateInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import updatecallback.UpdateListener;

public class DownloadBuilder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private String url;
    private Class<? extends BaseRequestHandler> configProvider;
    private ListenerFactory listenerFactory;
    private UpdateFilter filter;
    private DialogProvider dialogProvider;
    private OpenUrlListener openUrlListener;
    private DownloadAdapter adapter;

    public interface ListenerFactory {
        OooO0o createListener(UpdateInfo info, Activity activity);
    }

    public static DownloadBuilder newBuilder() {
        return new DownloadBuilder();
    }

    public DownloadBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadBuilder setConfigProvider(Class<? extends BaseRequestHandler> provider) {
        this.configProvider = provider;
        return this;
    }

    public DownloadBuilder setListenerFactory(ListenerFactory factory) {
        this.listenerFactory = factory;
        return this;
    }

    public DownloadBuilder setFilter(UpdateFilter filter) {
        this.filter = filter;
        return this;
    }

    public DownloadBuilder setDialogProvider(DialogProvider provider) {
        this.dialogProvider = provider;
        return this;
    }

    public DownloadBuilder setOpenUrlListener(OpenUrlListener listener) {
        this.openUrlListener = listener;
        return this;
    }

    public DownloadBuilder setDownloadAdapter(DownloadAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, "update-check").start();
    }

    private void check() {
        try {
            String content = configProvider != null
                    ? configProvider.newInstance().getContent(new RequestContext(url))
                    : fetch(url);
            UpdateManager manager = UpdateManager.getInstance();
            if (manager.getParser() == null) {
                throw new IllegalStateException("no update parser set");
            }
            OooO0O0_2 parsed = manager.getParser().parse(content);
            final UpdateInfo info = parsed instanceof UpdateInfo ? (UpdateInfo) parsed : null;
            if (info == null || (filter != null && !filter.accept(info))) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.onLatest();
                            adapter.onFinish();
                        }
                    }
                });
                return;
            }
            UpdateListener listener = manager.getListener();
            boolean go = listener == null || !(info instanceof update.UpdateInfo) || listener.onUpdateFound((update.UpdateInfo) info);
            final boolean ask = listener == null || listener.isShowDialog();
            if (!go) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.onUpdateFound(info);
                        adapter.onPrepare(info);
                    }
                    Activity activity = ActivityTracker2.getInstance().getTopActivity();
                    if (ask && dialogProvider != null && activity != null && !activity.isFinishing()) {
                        dialogProvider.bind(DownloadBuilder.this, info);
                        Dialog dialog = dialogProvider.createDialog(activity);
                        dialog.show();
                    } else {
                        download(info);
                    }
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.onError(e);
                        adapter.onFinish();
                    }
                }
            });
        }
    }

    private String fetch(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("update check failed: HTTP " + response.code());
            }
            return body.string();
        }
    }

    /* The user confirmed: a package URL is downloaded, any other is opened. */
    public void download(final UpdateInfo info) {
        final Activity activity = ActivityTracker2.getInstance().getTopActivity();
        final String packageUrl = info.getUrl();
        if (packageUrl == null || !packageUrl.toLowerCase().endsWith(".apk")) {
            if (openUrlListener != null && activity != null) {
                openUrlListener.openUrl(activity, packageUrl, info);
            }
            finish();
            return;
        }
        final OooO0o listener = listenerFactory == null ? null : listenerFactory.createListener(info, activity);
        final Context context = ActivityTracker2.getInstance().getAppContext();
        if (listener != null) {
            listener.OooO0OO();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                        "update_" + info.getVersionCode() + ".apk");
                try (Response response = client.newCall(new Request.Builder().url(packageUrl).build()).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    final long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long current = done;
                            if (listener != null) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.OooO0oO(current, total > 0 ? total : current);
                                    }
                                });
                            }
                        }
                    }
                    final File result = file;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.OooO0o0(result);
                            }
                            finish();
                        }
                    });
                } catch (final IOException e) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.OooO00o(e);
                            }
                            finish();
                        }
                    });
                }
            }
        }, "update-download").start();
    }

    /* The user dismissed the dialog. */
    public void dismissed() {
        if (adapter != null) {
            adapter.onDismiss();
        }
        finish();
    }

    private void finish() {
        if (adapter != null) {
            adapter.onFinish();
        }
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
