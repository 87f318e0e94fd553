/*
 * Checks SignerRegistry's lookup of HMAC signers by algorithm name. With its factories cleared a
 * null name finds nothing; KeyedEncoder re-registers the defaults itself; and afterwards an empty
 * name yields the same HMAC-SHA256 signature, HmacSHA1 is found, and HmacMD5 is not.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.util.KeyedEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignerRegistryTest {
    private static final String DATA = "what do ya want for nothing?";

    @Test
    public void signsWithTheRegisteredHmacs() throws Exception {
        SignerRegistry.FACTORIES.clear();
        // get returns null while nothing is registered.
        assertNull(SignerRegistry.get(null));
        // KeyedEncoder registers the defaults itself and signs with HMAC-SHA256 (RFC 4231 case 2).
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=", KeyedEncoder.encode(DATA.getBytes(), "Jefe"));
        assertEquals("W9zBRr9gdU5qBCQmCJV1x1oAPwidJzmDnexYuWTsOEM=", SignerRegistry.get("").create().sign(DATA, "Jefe"));
        assertEquals("7/zfauXrL6LSdBbV8YTfnCWafHk=", SignerRegistry.get("HmacSHA1").create().sign(DATA, "Jefe"));
        assertNull(SignerRegistry.get("HmacMD5"));
    }

    /**
     * An empty key must be refused with IllegalArgumentException rather than signed.
     */
    @Test(expected = IllegalArgumentException.class)
    public void rejectsAnEmptyKey() throws Exception {
        SignerRegistry.registerDefaults();
        SignerRegistry.get(null).create().sign(DATA, "");
    }
}
