/*
 * Robolectric tests for a file browser activity rooted at the app's internal files directory.
 * setUp writes a small tree, maps/tiles/t.bin and notes.txt, before it launches the activity, so
 * the first listing already contains it. rows() reads the displayed names back from the list
 * adapter. choose() clicks a row and can then pick an entry from the dialog that the click opens.
 * The tests cover moving between folders, recursive delete, copying a tree out to external storage
 * and importing a typed path.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.vznavigator.DROIDBIONIC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InternalFileManagerTest {

    private File root;
    private InternalFileManager activity;

    /**
     * try-with-resources closes the writer, so the text is on disk before the activity lists the
     * folder.
     */
    private static void write(File f, String text) throws IOException {
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
    }

    @Before
    public void setUp() throws IOException {
        // The files directory is the browser's root, and the tests compare currentDir against this
        // same File.
        root = RuntimeEnvironment.getApplication().getFilesDir();
        new File(root, "maps/tiles").mkdirs();
        write(new File(root, "maps/tiles/t.bin"), "tile");
        write(new File(root, "notes.txt"), "hello");
        // The activity is built only after the files exist, because it lists the folder during
        // setup.
        activity = Robolectric.buildActivity(InternalFileManager.class).setup().get();
    }

    /**
     * The adapter items are cast to String, so this helper relies on the adapter holding plain
     * names.
     */
    private List<String> rows() {
        ListAdapter adapter = activity.getListView().getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /**
     * A negative action means the row click acts alone, as ".." does; otherwise the action is the
     * index of the entry to click in the newest alert dialog.
     */
    private void choose(String row, int action) {
        shadowOf(activity.getListView()).performItemClick(rows().indexOf(row));
        if (action >= 0) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        }
    }

    @Test
    public void walksFoldersButNotAboveTheRoot() {
        // At the root no ".." row is offered, which keeps navigation from climbing above the files
        // directory.
        assertFalse(rows().contains(".."));
        choose("maps", InternalFileManager.MODE_OPEN);
        assertEquals(new File(root, "maps"), activity.currentDir);
        // Inside a subfolder, ".." comes first, followed by the folder's entries.
        assertEquals(List.of("..", "tiles"), rows());
        choose("..", -1);
        assertEquals(root, activity.currentDir);
        assertFalse(rows().contains(".."));
    }

    @Test
    public void deletesAFolderWithItsContents() {
        choose("maps", InternalFileManager.MODE_DELETE);
        assertFalse(new File(root, "maps").exists());
        assertEquals(List.of("notes.txt"), rows());
    }

    @Test
    public void copiesATreeOut() {
        // Dialog entry 2 copies the folder, and the copy keeps its relative path under
        // getExternalFilesDir(null).
        choose("maps", 2);
        assertTrue(new File(activity.getExternalFilesDir(null), "maps/tiles/t.bin").isFile());
    }

    @Test
    public void importsATypedPathIntoTheCurrentFolder() throws IOException {
        // The temp file sits in the system temp directory, outside the browser root, so the import
        // has to copy it in.
        File outside = File.createTempFile("import", ".txt");
        write(outside, "data");
        activity.onOptionsItemSelected(new RoboMenuItem(1000000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.path_edit)).setText(outside.getPath());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work queued by the positive button finish before the
        // checks run.
        ShadowLooper.idleMainLooper();
        // The file keeps its own name and lands in currentDir, which is the root here.
        assertTrue(new File(root, outside.getName()).isFile());
        assertTrue(rows().contains(outside.getName()));
    }
}
