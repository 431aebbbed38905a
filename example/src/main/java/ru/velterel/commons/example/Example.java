/*
 * Runs a small console program that makes the stub naming service stand in for an application
 * server, then logs each remaining argument through Log4jLogger between pushThread and popThread.
 * Afterwards it asks the current Log4j context for its appender named "log" and prints the
 * absolute path of the file that appender writes to.
 */
package ru.velterel.commons.example;

import java.io.File;

import javax.naming.Context;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;

import ru.velterel.commons.logging.Log4jLogger;
import ru.velterel.commons.stubs.StubInitialContextFactory;

/**
 * Usage: Example <java:app/AppName value, e.g. billing-ear> <message>...
 */
public class Example {

    public static void main(String[] args) {
        // The application server's part: its naming.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, StubInitialContextFactory.class.getName());
        // The factory property and this binding are set before any logger is obtained or used;
        // with no arguments, args[0] throws ArrayIndexOutOfBoundsException.
        StubInitialContextFactory.bind("java:app/AppName", args[0]);

        Logger logger = Log4jLogger.getLogger(Example.class);
        Log4jLogger.pushThread();
        // The loop starts at 1 because args[0] is the application name, so a single argument logs
        // nothing.
        for (int i = 1; i < args.length; i++) {
            logger.info(args[i]);
        }
        // Log4jLoggerTest shows that lines written between push and pop carry the thread id and
        // that pop clears the context.
        Log4jLogger.popThread();

        RollingFileAppender appender = ((LoggerContext) LogManager.getContext(false)).getConfiguration().getAppender("log");
        System.out.println("Logged to " + new File(appender.getFileName()).getAbsolutePath());
    }

}
