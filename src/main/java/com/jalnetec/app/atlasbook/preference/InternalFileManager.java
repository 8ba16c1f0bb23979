/*
 * Lets the user browse the app's private files directory as a list, open subdirectories, climb
 * back through a ".." row and pick an action for an entry. changeDirectory is the single place
 * that moves currentDir, retitles the screen and rebuilds the list through populateList. A picked
 * name goes to FileActionListener behind an Open/Delete/Copy chooser, while deleteRecursively and
 * copyRecursively walk whole trees. An options-menu item opens a text-entry dialog for importing a
 * file.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.vznavigator.DROIDBIONIC.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Hashtable;

public class InternalFileManager extends ListActivity {
	File currentDir = null;

	private File rootDir = null;

	static final String PARENT_DIR_NAME = "..";
	static final int MODE_OPEN = 0;
	static final int MODE_DELETE = 1;
	private static final int DIALOG_IMPORT = 1;
	private static final int IMPORT_MENU_ID = 1000000;

	private void navigateUp() {
		// getParent is null at the filesystem root, where there is nothing above to open.
		if (currentDir.getParent() != null) {
			changeDirectory(currentDir.getParentFile());
		}
	}

	private void populateList(File[] files) {
		// listFiles() gives null for directories that cannot be read
		if (files == null) {
			files = new File[0];
		}
		// Keys are list positions from 0: outside the root with files a and b this gives {0: "..",
		// 1: "a", 2: "b"}; at the root it gives {0: "a", 1: "b"}.
		Hashtable<Integer, String> items = new Hashtable<Integer, String>();
		int count = 0;

		if (!currentDir.equals(this.rootDir)) {
			if (null != currentDir.getParent()) {
				items.put(count++, PARENT_DIR_NAME);
			}
		}

		for (int i = 0; i < files.length; i++) {
			items.put(count++, files[i].getName());
		}

		FileListAdapter adapter = new FileListAdapter(this, this, items);
		this.setListAdapter(adapter);
	}

	/**
	 * Returns false and changes nothing when f is not a directory or does not exist.
	 */
	final boolean changeDirectory(File f) {
		boolean result = false;

		if (f.isDirectory()) {
			currentDir = f;
			setTitle(f.getAbsolutePath());
			populateList(f.listFiles());
			result = true;
		}
		return result;
	}

	/**
	 * Children go first because File.delete removes only an empty directory; failed deletes are
	 * ignored.
	 */
	void deleteRecursively(File file) {
		if (file.isDirectory()) {
			String[] children = file.list();
			for (int i = 0; i < children.length; i++) {
				File temp = new File(file, children[i]);
				deleteRecursively(temp);
			}
		}
		file.delete();
	}

	void copyRecursively(File file, String destPath) {
		String filename = file.getName();
		// Copying folder "maps" into "/x" creates "/x/maps" and then copies each child into it;
		// existing files there are overwritten.
		String dest = destPath + "/" + filename;
		File destFile = new File(dest);
		if (file.isDirectory()) {
			if (!destFile.exists()) {
				destFile.mkdir();
			}
			File[] children = file.listFiles();
			for (int i = 0; i < children.length; i++) {
				copyRecursively(children[i], dest);
			}
		} else {
			// Errors are printed per file, so one failure does not stop the rest of the copy.
			try (FileInputStream inStream = new FileInputStream(file);
					FileOutputStream outStream = new FileOutputStream(destFile)) {
				FileChannel inChannel = inStream.getChannel();

				FileChannel outChannel = outStream.getChannel();
				outChannel.transferFrom(inChannel, 0, inChannel.size());
				inChannel.close();
				outChannel.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootDir = AppCore.getInstance().getContext().getFilesDir();
		changeDirectory(rootDir);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_IMPORT:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
			return new AlertDialog.Builder(InternalFileManager.this).setTitle("File Path Entry Dialog").setView(
					textEntryView).setPositiveButton("Ok", new ImportOkListener(this, textEntryView)).setNegativeButton(
					"Cancel", new ImportCancelListener(this)).create();
		}
		return dialog;
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		String item = (String) listView.getAdapter().getItem(position);
		if (item.equals(PARENT_DIR_NAME)) {
			navigateUp();
		} else {
			FileActionListener listener = new FileActionListener(this, item);
			final String[] items = { "Open", "Delete", "Copy" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(items, listener);
			// The list view exists only once the dialog is shown, so it is coloured after show().
			builder.show().getListView().setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case IMPORT_MENU_ID:
			showDialog(DIALOG_IMPORT);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared first because this runs before every menu display; otherwise the import item
		// would be added again each time.
		menu.clear();
		menu.add(Menu.NONE, IMPORT_MENU_ID, 1, "Import File");
		return super.onPrepareOptionsMenu(menu);
	}
}
