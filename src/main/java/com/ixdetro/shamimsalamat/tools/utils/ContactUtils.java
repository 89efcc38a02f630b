package com.ixdetro.shamimsalamat.tools.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/**
 * Reads and writes the device's contacts. Needs READ_CONTACTS and WRITE_CONTACTS.
 */
public abstract class ContactUtils {

    /**
     * Whether any contact has this phone number.
     */
    public static boolean contactExists(Context context, String number) {
        // Uri.encode keeps characters such as + and spaces from breaking the lookup path.
        Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(lookupUri, projection, null, null, null);
        // A null cursor means the provider could not be queried, and it counts as no match.
        if (cursor == null)
            return false;
        try {
            // Any row is a match. The finally block closes the cursor on every path.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds a contact, kept on the device (no account), with this name and mobile number.
     */
    public static void addContact(Context context, String displayName, String number) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // This insert must stay first: both data rows below take the raw contact id from operation
        // 0.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        // The back reference to 0 fills in the id of the raw contact inserted above.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, displayName)
                .build());

        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                .withValue(Phone.NUMBER, number)
                .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
                .build());

        // A failure of the batch is only printed, and the method returns normally either way.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
