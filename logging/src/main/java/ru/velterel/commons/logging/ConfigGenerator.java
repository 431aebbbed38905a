/*
 * Writes a Log4j 2 XML configuration to a given file, filling in an application name. The text is
 * a fixed template held in a constant. It sets up one rolling file appender under
 * applogs/<appName>, relative to the process working directory, and both the root logger and one
 * named logger use it.
 */
package ru.velterel.commons.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ConfigGenerator {

  /**
   * The template rolls app.log over at 30 MB and deletes timestamped rollovers beyond 20. Its
   * %X{thread} reads a thread-context key, and monitorInterval makes Log4j recheck the file every
   * 30 seconds.
   */
  private static final String CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
      "<Configuration monitorInterval=\"30\">\n" +
      "    <Appenders>\n" +
      "        <RollingFile name=\"log\" fileName=\"applogs/:appName/app.log\" append=\"true\"\n" +
      "                  filePattern=\"applogs/:appName/app.log_%d{yyyy-MM-dd'T'HH:mm:ss}\">\n" +
      "            <ThresholdFilter level=\"DEBUG\" onMatch=\"ACCEPT\" onMismatch=\"DENY\"/>\n" +
      "            <PatternLayout>\n" +
      "                <Pattern>[%d{ISO8601}][%1p][ThreadID=%X{thread}][%c{1}][%m]%n</Pattern>\n" +
      "            </PatternLayout>\n" +
      "            <Policies>\n" +
      "                <SizeBasedTriggeringPolicy size=\"30 MB\"/>\n" +
      "            </Policies>\n" +
      "            <DefaultRolloverStrategy max=\"20\">\n" +
      "                <Delete basePath=\"applogs/:appName\" maxDepth=\"1\">\n" +
      "                    <IfFileName glob=\"app.log_*\"/>\n" +
      "                    <IfAccumulatedFileCount exceeds=\"20\"/>\n" +
      "                </Delete>\n" +
      "            </DefaultRolloverStrategy>\n" +
      "        </RollingFile>\n" +
      "    </Appenders>\n" +
      "    <Loggers>\n" +
      "        <Logger name=\"org.apache.log4j.xml\" level=\"debug\">\n" +
      "            <AppenderRef ref=\"log\"/>\n" +
      "        </Logger>\n" +
      "        <Root level=\"debug\">\n" +
      "            <AppenderRef ref=\"log\"/>\n" +
      "        </Root>\n" +
      "    </Loggers>\n" +
      "</Configuration>";

  public static void generate(File file, String appName) {
    // getAbsoluteFile keeps getParentFile non-null even for a bare file name, and mkdirs then
    // creates the whole directory chain.
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (FileWriter writer = new FileWriter(file)) {
      // appName is copied literally, '$' and '\' included. Every ":appName" occurrence is
      // substituted, giving both the log file and its rollover pattern the same per-app directory.
      writer.write(CONTENT.replace(":appName", appName));
    }
    catch(IOException ex){
      // Failures are only printed, so the caller carries on as though the file had been written.
      ex.printStackTrace();
      System.out.println(ex.getMessage());
    }
  }
}
