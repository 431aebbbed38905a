package ru.velterel.commons.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAppNameLiterally() throws Exception {
        File file = new File(folder.getRoot(), "a$1Log4j.xml");
        ConfigGenerator.generate(file, "a$1");

        String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(content.contains("fileName=\"applogs/a$1/app.log\""));
        assertTrue(content.contains("filePattern=\"applogs/a$1/app.log_%d{yyyy-MM-dd'T'HH:mm:ss}\""));
    }

}
