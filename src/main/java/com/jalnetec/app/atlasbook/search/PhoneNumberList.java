/*
 * Lists the phone numbers passed in by the launching intent. A tap returns the chosen number to
 * the caller with RESULT_OK and closes the list.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** Picks one of a contact's numbers; it comes back as the PHONE_NUMBER extra. */
public class PhoneNumberList extends ListActivity {

    private ArrayList<String> numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra's key is the encoded path of the contacts content URI, so the caller must
        // store the list under that same key.
        numbers = getIntent().getStringArrayListExtra(ContactsContract.Contacts.CONTENT_URI.getEncodedPath());
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, numbers));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes numbers directly because the adapter shows that list in order.
        setResult(RESULT_OK, new Intent().putExtra("PHONE_NUMBER", numbers.get(position)));
        finish();
    }
}
