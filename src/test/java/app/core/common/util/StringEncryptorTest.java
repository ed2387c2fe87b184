package app.core.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringEncryptorTest {

    @Test
    public void anInviteIdSurvivesALinkAndOnlyAnEncryptedIdDecrypts() {
        String encrypted = StringEncryptor.encrypt("4127");
        assertFalse(encrypted.matches(".*[/+=?&].*"));
        assertEquals("4127", StringEncryptor.decrypt(encrypted));
        try {
            StringEncryptor.decrypt("4127");
            throw new AssertionError("a plain id decrypted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
