package ru.velterel.commons.stubs;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's naming service (JNDI), which is not rebuilt here. Selected
 * with the "java.naming.factory.initial" property; its context answers lookup(String) with the value
 * bound under that name and throws NameNotFoundException for a name that is not bound.
 */
public class StubInitialContextFactory implements InitialContextFactory {

    private static final Map<String, Object> BOUND = new ConcurrentHashMap<>();

    public static void bind(String name, Object value) {
        BOUND.put(name, value);
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        // A lazy InitialContext does not look for a factory itself, so only lookup(String) is answered.
        return new InitialContext(true) {
            @Override
            public Object lookup(String name) throws NamingException {
                Object value = BOUND.get(name);
                if (value == null) {
                    throw new NameNotFoundException(name);
                }
                return value;
            }
        };
    }

}
