package com.ht.adsdk;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start command (see README), not a test: runs the program in Robolectric, its Android host
 * here. It starts the stand-in servers, Robolectric creates the manifest's Application, the
 * LAUNCHER activity starts and the screen is printed; then each text of -Dpress (comma separated)
 * is pressed in turn, printing the screen after each. A permission request still open at the end
 * is allowed, as a person starting the game would. The device keeps the app's data in
 * target/device from one start to the next, so a second start skips the consent; mvn clean gives
 * a new device.
 *
 *     mvn -q test -Dtest=Start -Dpress=同意
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final File SAVED = new File("target/device");

    @BeforeClass
    public static void servers() throws IOException {
        StandInServer.start();
    }

    @Test
    public void run() throws IOException {
        Device device = new Device();
        copy(SAVED, device.app.getDataDir());
        System.out.println(device.launch().screen());
        for (String text : System.getProperty("press", "").split(",")) {
            if (!text.isEmpty()) {
                System.out.println("> " + text + "\n" + device.press(text).screen());
            }
        }
        while (device.pending() != null) {
            System.out.println("> " + Device.ALLOW + "\n" + device.press(Device.ALLOW).screen());
        }
        device.close();
        copy(device.app.getDataDir(), SAVED);
    }

    private static void copy(File from, File to) throws IOException {
        if (!from.isDirectory()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
