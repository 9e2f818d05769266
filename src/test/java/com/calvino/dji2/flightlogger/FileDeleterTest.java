package com.calvino.dji2.flightlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.RandomAccessFile;

public class FileDeleterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // more than 50 logs: the oldest go, down to 50
    @Test
    public void beyondFiftyFilesTheOldestAreRemoved() throws Exception {
        File[] logs = logs(53, 1);

        new FileDeleter().removeOldFiles(folder.getRoot());

        assertEquals(50, folder.getRoot().list().length);
        for (int i = 0; i < 53; i++) {
            assertEquals(logs[i].getName(), i >= 3, logs[i].exists());
        }
    }

    // more than 20 MiB: the oldest go until the rest is under 20 MiB
    @Test
    public void beyondTwentyMebibytesTheOldestAreRemoved() throws Exception {
        File[] logs = logs(5, 6 * 1024 * 1024); // 30 MiB

        new FileDeleter().removeOldFiles(folder.getRoot());

        assertFalse(logs[0].exists());
        assertFalse(logs[1].exists());
        assertTrue(logs[2].exists() && logs[3].exists() && logs[4].exists()); // 18 MiB
    }

    // count logs of the given size, oldest first
    private File[] logs(int count, long size) throws Exception {
        File[] logs = new File[count];
        long start = System.currentTimeMillis() - 3600_000;
        for (int i = 0; i < count; i++) {
            logs[i] = folder.newFile(String.format("plan_%02d.log", (i * 7) % count)); // names not in age order
            try (RandomAccessFile file = new RandomAccessFile(logs[i], "rw")) {
                file.setLength(size);
            }
            assertTrue(logs[i].setLastModified(start + i * 1000L));
        }
        return logs;
    }
}
