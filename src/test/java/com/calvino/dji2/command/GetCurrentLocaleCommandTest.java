/*
 * Sets the default locale to Portuguese (Brazil) and checks that getCurrentLocale answers status 1
 * with the matching BCP 47 tag as a string.
 */
package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GetCurrentLocaleCommandTest {

    // the default locale as a BCP 47 tag, in a plain string
    @Test
    public void answersTheDefaultLocaleAsBcp47Tag() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        // Set after the bridge starts but before the call, so the command reads the default at
        // call time; the language pt and country BR form the tag pt-BR.
        Locale.setDefault(new Locale("pt", "BR"));
        CordovaBridge.Result locale = bridge.next(bridge.call("getCurrentLocale", "[]"));
        assertEquals(1, locale.status);
        assertEquals("spt-BR", locale.payload);
    }
}
