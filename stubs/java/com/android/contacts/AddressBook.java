// Stand-in for the phone's address book, a host's part: a content provider under the contacts
// authority (com.android.contacts) that holds the contacts added to it and answers the two queries
// ContactDetailActivity makes after a pick: the picked contact (display_name, has_phone_number,
// _id) and its numbers from Phone.CONTENT_URI with "contact_id = <id>" (data1, data2 the type).
// AppLauncher registers it for its contact step.
package com.android.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

public class AddressBook extends ContentProvider {
    /** Name and mobile number of each contact; a contact's _id is its place here, from 1. */
    private final List<String[]> contacts = new ArrayList<>();

    /** Adds a contact with one mobile number and returns its Uri, as the contacts picker answers. */
    public Uri add(String name, String phone) {
        contacts.add(new String[] {name, phone});
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contacts.size());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.equals(Phone.CONTENT_URI)) {
            MatrixCursor numbers = new MatrixCursor(new String[] {"data1", "data2"});
            int id = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
            if (id >= 1 && id <= contacts.size()) numbers.addRow(new Object[] {contacts.get(id - 1)[1], Phone.TYPE_MOBILE});
            return numbers;
        }
        MatrixCursor contact = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
        long id = ContentUris.parseId(uri);
        if (id >= 1 && id <= contacts.size()) contact.addRow(new Object[] {id, contacts.get((int) id - 1)[0], 1});
        return contact;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
