package com.welviria.version;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.RuntimeEnvironment;

/**
 * The update server on this machine: OkGo's client, the app's setting, sends the hosts the code
 * names here. It serves what a test puts under a path; any other path is a 404.
 */
final class UpdateServer {
    final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> responses = new ConcurrentHashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);

    UpdateServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                held.await();
                MockResponse response = responses.get(request.getRequestUrl().encodedPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(chain.request().url().newBuilder().scheme("http")
                                .host(server.getHostName()).port(server.getPort()).build())
                        .build()))
                .build());
        // storage permission granted is the device's part
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    void json(String path, String json) {
        responses.put(path, new MockResponse().setBody(json));
    }

    void file(String path, byte[] body) {
        responses.put(path, new MockResponse().setBody(new Buffer().write(body)));
    }

    /** Answers nothing until {@link #release()}. */
    void hold() {
        held = new CountDownLatch(1);
    }

    void release() {
        held.countDown();
    }

    String url(String path) {
        return "https://files.example" + path;
    }

    /** The next request the app sent, as path?query. */
    String request() throws InterruptedException {
        HttpUrl url = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getRequestUrl();
        return url.encodedPath() + "?" + url.encodedQuery();
    }

    /** Forgets the requests made so far, once they are done. */
    void drain() throws InterruptedException {
        settle();
        while (server.takeRequest(50, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
            // skipped
        }
    }

    /** The MD5 of the bytes, as 32 lower-case hex digits. */
    static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Runs the main thread until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until no request is in flight, running what their callbacks posted, and the requests these make. */
    static void settle() throws InterruptedException {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        do {
            await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() + calls.queuedCallsCount() > 0);
    }

    void close() throws IOException {
        release();
        server.shutdown();
    }
}
