/*
 * Builds one PUT per file and sends it through OkGo's shared OkHttp client. put makes a key from
 * the folder, a random UUID and the file's extension. It then streams the file in reads of up to
 * 8192 bytes, posting progress as it goes, and finally reports success or failure. Every listener
 * call is posted to a main-thread Handler. The three public methods differ only in folder and in
 * whether success reports the full URL or the bare key.
 */
package com.melrora.teacher.utils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.melrora.teacher.application.MyApplication;
import com.melrora.teacher.utils.oss.UploadListener;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Puts files in the file store (HTTP PUT to MyApplication.osshost + "/" + key) under a fresh key.
 * The listener is called on the main thread.
 */
public class OSSUtil {
    private static OSSUtil instance;
    /**
     * This Handler is bound to the main Looper, so calls made on OkHttp's worker threads reach the
     * listener on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OSSUtil getInstance() {
        if (instance == null) {
            instance = new OSSUtil();
        }
        return instance;
    }

    /** Homework picture; reports the full URL. */
    public void upload(String localPath, UploadListener listener) {
        put("homework/", localPath, true, listener);
    }

    /** Homework recording; reports the full URL. */
    public void uploadHomeworkAudio(String localPath, UploadListener listener) {
        put("homework/", localPath, true, listener);
    }

    /** Avatar; reports the key, which the caller prefixes with osshost. */
    public void uploadAvator(String localPath, UploadListener listener) {
        put("avator/", localPath, false, listener);
    }

    private void put(String folder, String localPath, final boolean reportUrl, final UploadListener listener) {
        final File file = new File(localPath);
        String name = file.getName();
        // Only the last dot and what follows are kept. For "a.b.jpg" under homework/, the key is
        // homework/ plus a UUID plus ".jpg". A name without a dot gets no extension.
        int dot = name.lastIndexOf('.');
        final String key = folder + UUID.randomUUID() + (dot >= 0 ? name.substring(dot) : "");
        // The upload goes to this address, and success reports it when reportUrl is true.
        final String url = MyApplication.osshost + "/" + key;
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // Returning the real length lets OkHttp send a fixed Content-Length instead of
                // using chunked encoding.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = file.length();
                long current = 0;
                long read;
                Source source = Okio.source(file);
                try {
                    // Each read moves up to 8192 bytes into the sink's buffer, and flush pushes
                    // them out before progress is posted. If every read is full, a 20,000-byte
                    // file reports 8192, then 16384, then 20000.
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        current += read;
                        // current changes on every pass, so a final copy is captured for the
                        // posted Runnable.
                        final long sent = current;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.upLoading(total, sent);
                            }
                        });
                    }
                } finally {
                    // The file is closed even when writing to the network throws.
                    source.close();
                }
            }
        };
        Request request = new Request.Builder().url(url).put(body).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status outside 200–299 counts as a failure. The unread response is closed to
                // release the connection.
                boolean ok = response.isSuccessful();
                response.close();
                report(ok);
            }

            private void report(final boolean ok) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            // On success, reportUrl selects the full url or the bare key. On
                            // failure, the listener always gets the key.
                            listener.uploadSucc(reportUrl ? url : key);
                        } else {
                            listener.uploadFail(key);
                        }
                    }
                });
            }
        });
    }
}
