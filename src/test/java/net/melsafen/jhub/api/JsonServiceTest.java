package net.melsafen.jhub.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.ixdetro.shamimsalamat.StoreTest;

import net.melsafen.jhub.json.SonSkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;

/**
 * The transport's rules: answers are taken only with the store's signature, and a sign-in request
 * is checked before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonServiceTest extends StoreTest {

    @Test
    public void anAnswerSignedWithAnotherKeyIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        JsonService.setPublicKey(Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));

        SonSkuDetails answer = new ApiServiceImpl().getSkuDetails("[\"coins_100\"]", "inapp", pkg);
        assertEquals(Integer.valueOf(401), answer.getErrorCode());
        assertNull(answer.getSkus());
    }

    @Test
    public void aSignInWithAWrongNumberIsNotSent() {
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
}
