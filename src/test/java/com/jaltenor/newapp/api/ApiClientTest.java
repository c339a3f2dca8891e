/*
 * Checks the app's HTTP layer against local servers: the shared OkHttpClient from
 * TheVideoStatusApp and the Retrofit RestApis from RetrofitClientFactory. The first test uses a
 * throwaway JDK HttpServer to see the exact headers the client sends. The second goes through the
 * stub server that AppTest starts, so an upload's effect can be read back through a search
 * request.
 */
package com.jaltenor.newapp.api;

import com.jaltenor.newapp.AppTest;
import com.jaltenor.newapp.TheVideoStatusApp;
import com.jaltenor.newapp.category.model.VideoResponse;
import com.jaltenor.newapp.search.model.SearchVideoRequest;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApiClientTest extends AppTest {

    /** The app's client sends the interceptor's headers and has the 270 s timeouts. */
    @Test
    public void clientSendsHeadersWithTimeouts() throws Exception {
        AtomicReference<Headers> seen = new AtomicReference<>();
        // Port 0 asks for any free port, which is read back from getAddress when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.set(ex.getRequestHeaders());
            // Status 204 with length -1 sends no body, so execute returns at once and close frees
            // the connection.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        try {
            OkHttpClient client = TheVideoStatusApp.getAppInstance().getOkHttpClient();
            // The call runs synchronously on the test thread, so seen holds the headers once
            // execute returns.
            client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/x").build()).execute().close();
            assertEquals("application/json", seen.get().getFirst("Content-Type"));
            assertEquals("close", seen.get().getFirst("Connection"));
            // 270000 ms is the 270 s, asserted for both the read and the connect timeout.
            assertEquals(270000, client.readTimeoutMillis());
            assertEquals(270000, client.connectTimeoutMillis());
        } finally {
            server.stop(0);
        }
    }

    /** uploadVideo's multipart body reaches the server; the video then shows in search-video. */
    @Test
    public void uploadReachesServer() throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("v_title", "Rainy Window Upload")
                .addFormDataPart("v_category", "Sad")
                .addFormDataPart("video", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[2048]))
                .addFormDataPart("thumbnail", "thumb.png", RequestBody.create(MediaType.parse("image/png"), new byte[64]))
                .build();
        RestApis apis = RetrofitClientFactory.get();
        // The stub server's status flag must be true, or the search below would have nothing to
        // find.
        assertTrue(apis.uploadVideo(body).execute().body().getStatus());
        SearchVideoRequest request = new SearchVideoRequest();
        // The lower-case keyword still matches the title, and exactly one result shows no other
        // video matches it.
        request.setKeyword("rainy window");
        List<VideoResponse.VideoModel> found = apis.requestSearchVideo(request).execute().body().getData();
        assertEquals(1, found.size());
        assertEquals("Rainy Window Upload", found.get(0).getVTitle());
        assertEquals("Sad", found.get(0).getVCategory());
    }
}
