/*
 * Performs signed JSON POST calls and turns the replies into typed objects. executeRequest drives
 * sendRequest, which posts the request as one "param" field. Its headers include a random stan and
 * an RSA signature over the body, ticket and stan. Before the reply is parsed, sendRequest checks
 * an RSA signature over the stan and the reply bytes. Any failure comes back as an error code on a
 * new instance of the response class instead of an exception. The date format, the Gson instance
 * and the public key text are static and shared, while each instance caches its own signing and
 * verifying keys.
 */
package net.melsafen.jhub.api;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.SSLHandshakeException;

import net.zendezo.DownloadRequest;
import net.zendezo.Downloader;
import net.zendezo.HttpDownloader;
import net.zendezo.RequestParam;
import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.error.ServiceException;
import net.melsafen.jhub.json.SonSuccess;
import net.melsafen.jhub.util.PrefsStore;

public class JsonService {

    private static SimpleDateFormat dateFormat;
    private static Gson gson;
    /**
     * Taken from CharkhoneSdkApp.signingKey on the first signing and kept for the lifetime of this
     * instance.
     */
    private RSAPrivateKey privateKey;
    private PublicKey publicKey;
   
    /**
     * Holds the last key passed to setPublicKey in this process; loadPublicKey reads the
     * preference instead of this field.
     */
    private static String publicKeyOverride;
    private static String cachedPublicKey;

    /**
     * Reads the preference once and then serves the cached text until setPublicKey clears it.
     */
    private static String getStoredPublicKey() {
        if (cachedPublicKey == null) {
            cachedPublicKey = PrefsStore.getStringOrDefault("PREFS_PUBLIC_KEY", "");
        }
        return cachedPublicKey;
    }

    private String sign(String body, String ticket, String stan) {

        try {

            if (privateKey == null) {
                privateKey = CharkhoneSdkApp.signingKey;
            }

            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initSign(privateKey);

            // The parts are fed in a fixed order, body then ticket then stan, and null parts are
            // skipped. For example, a call without a ticket signs the body bytes followed by the
            // stan bytes.
            if (body != null) {
                sig.update(body.getBytes("UTF8"));
            }
            if (ticket != null) {
                sig.update(ticket.getBytes("UTF8"));
            }
            if (stan != null) {
                sig.update(stan.getBytes("UTF8"));
            }

            byte[] signature = sig.sign();

            return Base64.encodeToString(signature, Base64.NO_WRAP);

        } catch (Exception e) {
            // Any failure, such as a missing key, yields an empty sign header instead of an
            // exception, and the request is still sent.
            return "";
        }

    }

    private boolean verifySignature(String stan, ByteArrayOutputStream body, String signature) {

        try {

            // Built once per instance; a later setPublicKey changes the stored text but not a key
            // this instance has already loaded.
            if (publicKey == null) {
                publicKey = loadPublicKey();
            }

            Signature sha256 = Signature.getInstance("SHA256withRSA");
            sha256.initVerify(publicKey);

            // The stan goes in first, then the whole reply body; the platform default charset is
            // used here, which gives the same bytes as UTF-8 for a UUID string.
            if (stan != null) {
                sha256.update(stan.getBytes());
            }
            sha256.update(body.toByteArray());

            boolean verifies = sha256.verify(Base64.decode(signature, Base64.NO_WRAP));
            return verifies;
        } catch (Exception e) {
            Log.e("JSonService", "Unable to verify response signature", e);
            // Any exception, including a missing or malformed key or signature text, counts as a
            // failed check.
            return false;
        }
    }

    private void sendRequest(String host, String path, Object json, OutputStream outputStream, String ticket) throws ServiceException {

        HashMap<String, Object> postMap = null;
        if (json != null) {
            postMap = new HashMap<String, Object>();
            // The request object becomes one form field named "param" whose body is its JSON; that
            // same JSON string is what gets signed below.
            postMap.put("param", new RequestParam(null, getGson().toJson(json)));
        }
        DownloadRequest dReq = new DownloadRequest(host + path, postMap, DownloadRequest.HttpMethod.POST);
        dReq.headers = new HashMap<String, String>();
        if (ticket != null && ticket.trim().length() > 0) {
            dReq.headers.put("ticket", ticket);
        }

        // A fresh random UUID for each request ties both the request signature and the reply check
        // to this single exchange.
        String stan = UUID.randomUUID().toString();
        dReq.headers.put("stan", stan);

        dReq.headers.put("sign", sign(postMap != null && postMap.get("param") != null ? ((RequestParam) postMap.get("param")).getBody() : null, ticket, stan));
        dReq.headers.put("callerId", CharkhoneSdkApp.getContext().getPackageName());
        // A missing client id or version becomes 0; for example, id 12 with no version gives
        // "12-0". Locale.US keeps the digits ASCII.
        dReq.headers
                .put("client", String.format(Locale.US, "%d-%d", CharkhoneSdkApp.getClientId() != null ? CharkhoneSdkApp.getClientId() : 0, CharkhoneSdkApp.getClientVersion() != null ? CharkhoneSdkApp.getClientVersion() : 0));

        dReq.headers.put("sdkVersion", String.valueOf(502));

        dReq.setOutputStream(outputStream);
        // isSignatureEnabled always returns true, so gzip is always accepted.
        dReq.gzipAccepted = isSignatureEnabled();

        Downloader downloader = new HttpDownloader(dReq, new FatalErrorListener(this));
        try {
            downloader.start();
        } catch (Exception e) {
            // TLS handshake failures get their own codes: 461 when the cause's message mentions
            // "current time" and 460 otherwise. Other failures use the response code, or 98 when
            // that code is 0.
            if (dReq.error.getCause() != null && dReq.error.getCause() instanceof SSLHandshakeException) {
                if (dReq.error.getCause().getMessage().contains("current time")) {
                    throw new ServiceException(461);
                } else {
                    throw new ServiceException(460);
                }
            }
            throw new ServiceException(dReq.responseCode == 0 ? 98 : dReq.responseCode);
        }
        // Runs only after the download succeeded. The cast requires the caller to pass a
        // ByteArrayOutputStream, as fetchResponseBytes does. A failed check becomes error 401.
        if (!verifySignature(stan, (ByteArrayOutputStream) outputStream, dReq.headers.get("sign"))) {
            throw new ServiceException(401);
        }
    }

    private byte[] fetchResponseBytes(String host, String path, Object json, String ticket) throws ServiceException {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        sendRequest(host, path, json, outputStream, ticket);

        return outputStream.toByteArray();
    }

   
    public static String getPublicKeyOverride() {
        return publicKeyOverride;
    }

   
    /**
     * Each caller gets its own copy of the one formatter, since SimpleDateFormat is not
     * thread-safe.
     */
    static synchronized SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        }

        return (SimpleDateFormat) dateFormat.clone();
    }

    
    /**
     * A null key is ignored. Otherwise the key is saved under PREFS_PUBLIC_KEY and the cached text
     * is cleared, so the next getStoredPublicKey reads the preference again.
     */
    public static void setPublicKey(String key) {
        if (key != null) {
            publicKeyOverride = key;
            PrefsStore.putString2("PREFS_PUBLIC_KEY", key);
            cachedPublicKey = null;
        }
    }

    /**
     * Built lazily on first use; both Date adapters use the pattern from getDateFormat, so dates
     * are written and read back in the same form.
     */
    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
            gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());

            gson = gsonBuilder.create();
        }
        return gson;
    }

    private boolean isSignatureEnabled() {
        return true;
    }
    
    private PublicKey loadPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {

        // The stored text must be Base64 of an X.509-encoded RSA public key; anything else makes
        // generatePublic throw, which verifySignature reports as a failed check.
        byte[] key = Base64.decode(getStoredPublicKey(), Base64.NO_WRAP);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(new X509EncodedKeySpec(key));
    }

    /**
     * Never throws ServiceException. jsonType must be a SonSuccess subclass with an accessible
     * no-argument constructor, because every error path creates one and sets an error code on it;
     * otherwise the error path throws RuntimeException.
     */
    public Object executeRequest(String host, String path, Object json, Class jsonType, String ticket) {
        Object responseObject = null;
        byte[] data = null;

        try {

            data = fetchResponseBytes(host, path, json, ticket);

            String strResult = null;
            try {
                strResult = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            // An empty reply still counts as an error, even after its signature check passed, and
            // gets code 99; a decoding failure that leaves strResult null ends the same way.
            if (strResult != null && strResult.length() != 0) {
                responseObject = getGson().fromJson(strResult, jsonType);
            } else {
                try {
                    responseObject = jsonType.newInstance();
                    ((SonSuccess) responseObject).setErrorCode(99);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            return responseObject;
        } catch (ServiceException ex) {
            try {
                responseObject = jsonType.newInstance();
                ((SonSuccess) responseObject).setErrorCode(ex.getErrorCode());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return responseObject;
        } catch (Throwable e) {
            Log.e(CharkhoneSdkApp.TAG, "JSonService#JsonSyntaxException and other unknown exception", e);
            try {
                responseObject = jsonType.newInstance();
                ((SonSuccess) responseObject).setErrorCode(99);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        return responseObject;
    }

}
