/*
 * Looks up the application name through JNDI once and caches the alphanumeric part before "-ear",
 * so "shop-ear" yields "shop".
 */
package ru.velterel.commons.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ContextHelper {

    private static String appName = null;

    public static String getAppName() {
        if (appName == null) {
            try {
                String _appName = InitialContext.doLookup("java:app/AppName");
                Pattern p = Pattern.compile("([a-zA-Z\\d]+)-ear");
                Matcher m = p.matcher(_appName);
                // Only a match fills the cache; a failed lookup or no match returns null and
                // retries on the next call.
                if (m.find()) {
                    appName = m.group(1);
                }
            } catch (NamingException ex) {
            }

        }
        return appName;
    }
}
