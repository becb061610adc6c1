/*
 * Exercises the magazine download store: records saved per magazine id, files in a per-magazine
 * folder, folder sizes, deletion, and cleanup of folders that have no record. The writeFile helper
 * puts a 1234-byte file into the folder the store names, so sizes and deletions can be checked
 * against known bytes.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solreto.models.Download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MagazineDownloadsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes 1234 zero bytes as magazine.pdf into the folder that getMagazineDir returns for the
     * id.
     */
    private File writeFile(int magazineId) throws IOException {
        File file = new File(MagazineDownloads.getMagazineDir(context, magazineId), "magazine.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1234]);
        }
        return file;
    }

    @Test
    public void savesListsAndDeletesADownloadWithItsFolder() throws IOException {
        TimeZone zone = TimeZone.getDefault();
        // A zone away from UTC, so the stored download time is checked across a time zone offset;
        // the finally block restores the default for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            Download download = new Download(7, 2, "Issue 7", "The seventh", "http://localhost/7.jpg", null);
            File file = writeFile(7);
            MagazineDownloads.saveDownload(context, download);

            Download stored = MagazineDownloads.getDownload(context, 7);
            assertEquals("Issue 7", stored.getName());
            // Compared in whole seconds, so a stored time that keeps no milliseconds still
            // matches.
            assertEquals(download.getDownloadedAt().getTime() / 1000, stored.getDownloadedAt().getTime() / 1000);
            assertFalse(stored.hasProduct());
            assertEquals(1, MagazineDownloads.getAllDownloads(context).size());
            // The folder holds only the one file, so its size equals the 1234 bytes written.
            assertEquals(1234, MagazineDownloads.folderSize(MagazineDownloads.getMagazineDir(context, 7)));

            // Deleting by id removes both the record and the file on disk.
            MagazineDownloads.deleteDownload(context, 7);

            assertNull(MagazineDownloads.getDownload(context, 7));
            assertFalse(file.exists());
            assertTrue(MagazineDownloads.getAllDownloads(context).isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void removesFoldersWithoutARecord() throws IOException {
        File kept = writeFile(7);
        File orphan = writeFile(8);
        MagazineDownloads.saveDownload(context, new Download(7, 1, "Issue 7", null, null, null));

        // Folder 8 has no saved record, so it is removed as a whole, while folder 7, which has
        // one, is kept.
        MagazineDownloads.removeOrphanedMagazines(context);

        assertTrue(kept.exists());
        assertFalse(orphan.getParentFile().exists());
    }
}
