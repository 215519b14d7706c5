/*
 * Pins two rules of the core tools. EfunCipher encryption must be deterministic and reversible,
 * and null, empty and encrypted-empty input must all decrypt to an empty string. Resource lookups
 * by name must give an empty string or id 0 when the name is missing.
 */
package com.talnora.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.tools.EfunResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void cipherRoundTripsDeterministicallyAndNeverStoredDecryptsToEmpty() {
        String secret = EfunCipher.encryptEfunData("EFUN_USER_GOOGLE");

        assertNotEquals("EFUN_USER_GOOGLE", secret);
        // Equal input must give equal output on each call.
        assertEquals(secret, EfunCipher.encryptEfunData("EFUN_USER_GOOGLE"));
        assertEquals("EFUN_USER_GOOGLE", EfunCipher.decryptEfunData(secret));
        assertEquals("", EfunCipher.decryptEfunData(EfunCipher.encryptEfunData("")));
        assertEquals("", EfunCipher.decryptEfunData(null));
        assertEquals("", EfunCipher.decryptEfunData(""));
    }

    @Test
    public void missingResourceNamesGiveEmptyStringAndZeroId() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("", EfunResourceUtil.findStringByName(context, "no_such_string"));
        assertEquals(0, EfunResourceUtil.findDrawableIdByName(context, "no_such_drawable"));
        // An existing drawable must give a non-zero id, so the zero above means the name is absent
        // and does not come from a lookup that always fails.
        assertNotEquals(0, EfunResourceUtil.findDrawableIdByName(context, "gl_ls_img_profilephoto"));
    }
}
