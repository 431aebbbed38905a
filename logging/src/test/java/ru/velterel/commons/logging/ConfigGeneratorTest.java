/*
 * Tests ConfigGenerator.generate, which writes a Log4j XML configuration for one application name.
 * The configuration files go into a per-test temporary folder, but the log directory the
 * configuration names is relative, so it resolves against the working directory.
 */
package ru.velterel.commons.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigGeneratorTest {

    /**
     * As a JUnit rule, this gives each test a fresh root folder that is deleted after that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAppNameLiterally() throws Exception {
        // The "$1" in the name must come through unchanged in both the log file name and the
        // rollover pattern.
        File file = new File(folder.getRoot(), "a$1Log4j.xml");
        ConfigGenerator.generate(file, "a$1");

        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content.contains("fileName=\"applogs/a$1/app.log\""));
        assertTrue(content.contains("filePattern=\"applogs/a$1/app.log_%d{yyyy-MM-dd'T'HH:mm:ss}\""));
    }

    @Test
    public void createsMissingConfigFolder() {
        // The AppConfiguration folder does not exist under the temporary root, so generate has to
        // create it.
        File file = new File(folder.getRoot(), "AppConfiguration/aLog4j.xml");
        ConfigGenerator.generate(file, "a");

        assertTrue(file.exists());
    }

    @Test
    public void rolloverKeepsAtMostTwentyFiles() throws Exception {
        File file = folder.newFile("rollLog4j.xml");
        ConfigGenerator.generate(file, "roll");
        // This is the relative path from the generated fileName "applogs/roll/app.log", so it sits
        // in the working directory and stays after the test.
        File dir = new File("applogs/roll");
        dir.mkdirs();
        // Seeds 25 rolled files, with seconds 10 to 34, whose names fit the app.log_ pattern.
        for (int i = 10; i < 35; i++) {
            new File(dir, "app.log_2020-01-01T00:00:" + i).createNewFile();
        }

        LoggerContext context = new LoggerContext("roll", null, file.toURI());
        context.start();
        context.getLogger("roll").info("roll");
        ((RollingFileAppender) context.getConfiguration().getAppender("log")).getManager().rollover();
        context.stop();

        // The 25 seeded files plus the one produced by the forced rollover make 26 candidates, and
        // the rollover policy is expected to leave 20.
        assertEquals(20, dir.list((d, name) -> name.startsWith("app.log_")).length);
    }

}
