/*
 * Drives Log4jLogger end to end for the application name "test". It checks that a configuration
 * file is written, that a line logged after pushThread shows the thread id, and that after
 * popThread the id is empty and req_id is gone.
 */
package ru.velterel.commons.logging;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.ThreadContext;
import org.junit.Test;

public class Log4jLoggerTest {

    @Test
    public void logsThroughGeneratedConfigWithThreadId() throws Exception {
        File config = new File("AppConfiguration", "testLog4j.xml");
        // Deleting the file first means the configuration read at the end was written during this
        // run.
        config.delete();
        // The nanosecond suffix keeps lines left in the log file by earlier runs from satisfying
        // the assertions.
        String message = "hello " + System.nanoTime();

        Logger logger = Log4jLogger.getLogger(Log4jLoggerTest.class);
        Log4jLogger.pushThread();
        logger.info(message);
        Log4jLogger.pushRequestId(42L);
        Log4jLogger.popThread();
        logger.info(message);

        assertTrue(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).contains("applogs/test/app.log"));
        assertNull(ThreadContext.get("req_id"));
        String log = new String(Files.readAllBytes(new File("applogs/test/app.log").toPath()), StandardCharsets.UTF_8);
        // The expected layout is [level][ThreadID=id][simple class name][message].
        assertTrue(log.contains("[INFO][ThreadID=" + Thread.currentThread().getId() + "][Log4jLoggerTest][" + message + "]"));
        assertTrue(log.contains("[INFO][ThreadID=][Log4jLoggerTest][" + message + "]"));
    }

}
