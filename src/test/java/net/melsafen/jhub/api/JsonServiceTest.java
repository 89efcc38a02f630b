package net.melsafen.jhub.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.google.gson.JsonPrimitive;
import com.ixdetro.shamimsalamat.StoreTest;
import com.sun.net.httpserver.HttpServer;

import net.melsafen.jhub.json.SonSkuDetails;
import net.zendezo.DownloadRequest;
import net.zendezo.HttpDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.DeflaterOutputStream;

/**
 * The transport's rules: answers are taken only with the store's signature, and a sign-in request
 * is checked before it is sent; a deflated answer is read inflated, and dates are read and written
 * alike on several threads.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonServiceTest extends StoreTest {

    /**
     * A key freshly made here, which no answer from the store is signed with, so every answer must
     * fail the check.
     */
    @Test
    public void anAnswerSignedWithAnotherKeyIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        JsonService.setPublicKey(Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));

        // A refused answer comes back as error 401 with no skus, not as an exception.
        SonSkuDetails answer = new ApiServiceImpl().getSkuDetails("[\"coins_100\"]", "inapp", pkg);
        assertEquals(Integer.valueOf(401), answer.getErrorCode());
        assertNull(answer.getSkus());
    }

    @Test
    public void aSignInWithAWrongNumberIsNotSent() {
        // Each call must throw before anything is sent; reaching fail means the input got past the
        // check.
        try {
            ApiServiceImpl.getInstance().registerMtn("0912123");
            fail("sent");
        } catch (RuntimeException expected) {
        }
        try {
            ApiServiceImpl.getInstance().verifySignIn(PHONE, "user1", "12");
            fail("sent");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aDeflatedAnswerIsReadInflated() throws Exception {
        byte[] body = "{\"errorCode\":0}".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(body);
        }
        // Port 0 lets the system pick a free port, read back below; the server listens on loopback
        // only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "deflate");
            // The length sent is that of the deflated bytes, as they go on the wire.
            exchange.sendResponseHeaders(200, deflated.size());
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(deflated.toByteArray());
            }
        });
        server.start();
        try {
            DownloadRequest request = new DownloadRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/", null, DownloadRequest.HttpMethod.POST);
            request.setOutputStream(new ByteArrayOutputStream());
            // The assertion right after relies on start() having finished the download when it
            // returns.
            new HttpDownloader(request, (r, status) -> { }).start();
            assertArrayEquals(body, ((ByteArrayOutputStream) request.outputStream).toByteArray());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void datesReadAndWrittenOnSeveralThreadsComeOutAsGiven() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<String>> results = new ArrayList<>();
        for (int t = 1; t <= 4; t++) {
            // Each thread has its own date, t = 2 giving 2020/02/12 13:05:02, so state mixed
            // between threads shows as a wrong string.
            String date = "2020/0" + t + "/1" + t + " 13:05:0" + t;
            results.add(threads.submit(() -> {
                String again = date;
                // Stops at the first round trip that changes the date and returns that, so a
                // failure shows what came out.
                for (int i = 0; i < 2000 && again.equals(date); i++)
                    again = new DateSerializer().formatDate(new DateDeserializer().parseDate(new JsonPrimitive(date), null, null), null, null).getAsString();
                return again;
            }));
        }
        for (int t = 1; t <= 4; t++)
            assertEquals("2020/0" + t + "/1" + t + " 13:05:0" + t, results.get(t - 1).get());
        threads.shutdown();
    }
}
