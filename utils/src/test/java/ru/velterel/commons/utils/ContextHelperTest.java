/*
 * Checks that ContextHelper.getAppName returns null until a lookup of java:app/AppName yields a
 * value ending in "-ear". It then returns that value without the suffix and keeps the first name
 * it accepts.
 */
package ru.velterel.commons.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.naming.Context;

import org.junit.Test;

import ru.velterel.commons.stubs.StubInitialContextFactory;

public class ContextHelperTest {

    @Test
    public void asksTheServerUntilAnEarNameIsFound() {
        // No initial context factory is configured yet, so no name can be looked up; the property
        // set below stays in effect for the rest of the JVM.
        assertNull(ContextHelper.getAppName());

        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, StubInitialContextFactory.class.getName());
        assertNull(ContextHelper.getAppName());
        StubInitialContextFactory.bind("java:app/AppName", "billing");
        assertNull(ContextHelper.getAppName());
        StubInitialContextFactory.bind("java:app/AppName", "billing-ear");
        assertEquals("billing", ContextHelper.getAppName());
        // Rebinding has no effect, so the first accepted name is kept.
        StubInitialContextFactory.bind("java:app/AppName", "other-ear");
        assertEquals("billing", ContextHelper.getAppName());
    }

}
