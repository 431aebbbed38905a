/*
 * Configures Log4j 2 once, in the static initializer, before any logger is handed out. It locates
 * a per-application config file, generates it from the template when absent, and initializes Log4j
 * from it. The other methods return loggers and set thread-context keys for the current thread.
 */
package ru.velterel.commons.logging;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;
import org.apache.logging.log4j.core.config.Configurator;

import ru.velterel.commons.utils.ContextHelper;
import ru.velterel.commons.utils.StringUtils;

public class Log4jLogger {
    /**
     * Set before the static block runs, since static initializers run in textual order; getUserDir
     * may also rewrite user.dir.
     */
    private static final String CONFIG_PATH = getUserDir() + File.separator + "AppConfiguration" + File.separator;

    static {
        String appName = ContextHelper.getAppName();
        if (appName == null)
            appName = "test";
        String path = StringUtils.join(new String[] { CONFIG_PATH, appName, "Log4j.xml" });
        File file = new File(path);
        // A file is generated only when nothing exists at the path, so an edited file is kept.
        if (!file.exists() && !file.isDirectory()) {
            ConfigGenerator.generate(file, appName);
        }
        System.out.println("Logger initialized with configuration file: " + path);
        Configurator.initialize(null, path);
    }

public static Logger getLogger(String source){
  return LogManager.getLogger(source);
}

/**
 * Loggers are keyed by simple name, so same-named classes in different packages share one logger.
 */
public static Logger getLogger(Class source){
  return getLogger(source.getSimpleName());
}

public static void pushThread(){
  ThreadContext.put("thread", String.valueOf(Thread.currentThread().getId()));
}

public static void popThread(){
  ThreadContext.remove("thread");
  ThreadContext.remove("req_id");
}

public static void pushRequestId(Long req_id) {
    ThreadContext.put("req_id", req_id.toString());
}

public static void pushRequestId(String req_id) {
    ThreadContext.put("req_id", req_id);
}

    private static String getUserDir() {
        String userDir = System.getProperty("user.dir");
        // Under JBoss the property is rewritten too, so later readers of user.dir see the same
        // directory.
        if (userDir.startsWith("/opt/jboss")) {
            userDir = "/opt/jboss/wildfly/standalone/configuration";
            System.setProperty("user.dir", userDir);
        }
        System.out.println("return user.dir: " + userDir);
        return userDir;
    }
}
