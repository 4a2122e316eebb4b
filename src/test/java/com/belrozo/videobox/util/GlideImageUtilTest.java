/*
 * Loading GlideImageUtil installs a default java.net.Authenticator built from the http.proxy
 * system properties. The test checks that the configured user and password are handed out only for
 * proxy requests to the configured proxy host.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class GlideImageUtilTest {
    @After
    public void clearProxy() {
        // System properties are JVM-wide; clearing them keeps later tests from seeing a proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyUser");
        System.clearProperty("http.proxyPassword");
    }

    @Test
    public void theProxyCredentialsGoToTheProxyAlone() throws Exception {
        System.setProperty("http.proxyHost", "proxy.test");
        System.setProperty("http.proxyUser", "ann");
        System.setProperty("http.proxyPassword", "secret");
        // Class.forName with initialize true runs the class's static initialization at this point,
        // after the properties it reads have been set.
        Class.forName(GlideImageUtil.class.getName(), true, GlideImageUtil.class.getClassLoader());
        URL image = new URL("https://images.test/a.png");

        // requestPasswordAuthentication goes to the default authenticator. A PROXY request naming
        // the configured host gets the credentials.
        PasswordAuthentication proxy = Authenticator.requestPasswordAuthentication("proxy.test", null,
                3128, "http", "", "basic", image, Authenticator.RequestorType.PROXY);
        assertEquals("ann", proxy.getUserName());
        assertEquals("secret", new String(proxy.getPassword()));
        // A SERVER request for the image host gets null, and so does a PROXY request for another
        // host, so both the requestor type and the host must match.
        assertNull(Authenticator.requestPasswordAuthentication("images.test", null, 443, "https", "",
                "basic", image, Authenticator.RequestorType.SERVER));
        assertNull(Authenticator.requestPasswordAuthentication("images.test", null, 8080, "http", "",
                "basic", image, Authenticator.RequestorType.PROXY));
    }
}
