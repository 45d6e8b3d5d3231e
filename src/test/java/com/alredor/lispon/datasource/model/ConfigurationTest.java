package com.alredor.lispon.datasource.model;

import com.alredor.library.base.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * ThemeManager rebuilds the theme only when the cached "theme_config" entry differs from the one
 * it applied last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ConfigurationTest {

    @Test
    public void sameKeyAndValueCountsAsAlreadyApplied() {
        Configuration applied = new Configuration("theme_config", "{\"status\":true,\"md5\":\"a1\"}");
        Configuration reread = new Configuration("theme_config", "{\"status\":true,\"md5\":\"a1\"}");

        assertTrue(reread.equals(applied));
        assertEquals(applied.hashCode(), reread.hashCode());
    }

    @Test
    public void changedValueOrMissingLastConfigIsNew() {
        Configuration applied = new Configuration("theme_config", "{\"status\":true,\"md5\":\"a1\"}");
        Configuration changed = new Configuration("theme_config", "{\"status\":true,\"md5\":\"b2\"}");

        assertFalse(changed.equals(applied));
        assertFalse(changed.equals(null));
        assertFalse(new Configuration("other", applied.getValue()).equals(applied));
    }
}
