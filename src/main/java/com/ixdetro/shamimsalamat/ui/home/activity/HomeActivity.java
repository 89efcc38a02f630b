/*
 * Main screen after launch: a bottom navigation whose four items each clear the back stack and
 * push one fragment into fragment_home. processLogic first looks for a stored profile, and without
 * one it opens ProfileActivity and finishes. With a profile it reads the launch extras: an sModel
 * is forwarded to HomeFragment, and any other extras open the inbox instead. It then registers the
 * Firebase token for notifications on a background thread and asks the server about the app
 * version. Handling that response may show an update dialog and then fetches a contact card, which
 * is written into the device contacts once both contact permissions are granted.
 */
package com.ixdetro.shamimsalamat.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.api.base.BaseApi;
import com.ixdetro.shamimsalamat.api.callbacks.ApiErrorCB;
import com.ixdetro.shamimsalamat.api.callbacks.ApiSuccessCB;
import com.ixdetro.shamimsalamat.api.requests.RequestGetContactFromServer;
import com.ixdetro.shamimsalamat.api.requests.RequestRegNotif;
import com.ixdetro.shamimsalamat.api.requests.RequestUpdateApk;
import com.ixdetro.shamimsalamat.model.pojo.NotifRequest;
import com.ixdetro.shamimsalamat.model.pojo.UpdateApk;
import com.ixdetro.shamimsalamat.model.result.apk.ResultApkUpdate;
import com.ixdetro.shamimsalamat.model.result.contacts.ResultGetContacts;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;
import com.ixdetro.shamimsalamat.tools.utils.ContactUtils;
import com.ixdetro.shamimsalamat.tools.utils.SPUtils;
import com.ixdetro.shamimsalamat.tools.utils.Utility;
import com.ixdetro.shamimsalamat.tools.view.custom.BottomNavigationViewHelper;
import com.ixdetro.shamimsalamat.ui._base.BaseActivity;
import com.ixdetro.shamimsalamat.ui.home.fragment.home.HomeFragment;
import com.ixdetro.shamimsalamat.ui.home.fragment.messages.InboxFragment;
import com.ixdetro.shamimsalamat.ui.home.fragment.transaction.TransactionsFragment;
import com.ixdetro.shamimsalamat.ui.profile.activity.ProfileActivity;
import com.ixdetro.shamimsalamat.ui.profile.fragment.DisplayProfileFragment;
import com.ixdetro.shamimsalamat.ui.update.ApkDialog;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    BottomNavigationView bottomNavigationView;

    FrameLayout frameLayout;

    /**
     * Cleared by checkProfile when no stored profile exists; processLogic then stops early.
     */
    boolean hasProfile = true;

    /**
     * Filled from the launch extras by getBundle and forwarded to HomeFragment under the same
     * "sModel" key.
     */
    public SModel sModel;

    private ResultApkUpdate resultApkUpdate;

    /**
     * Request codes for the permission requests below; onRequestPermissionsResult handles only the
     * two contact codes.
     */
    private static final int WRITE_CONTACT_REQUEST_CODE = 4;
    private static final int READ_CONTACT_REQUEST_CODE = 5;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 3;

    private ResultGetContacts resultGetContacts;

    /**
     * True when the activity was launched with extras that carry no sModel. The inbox has then
     * already been pushed, so processLogic skips pushing the home fragment.
     */
    private boolean isNotif = false;


    /**
     * A stored value equal to the string "null" counts as missing, the same as an actual null.
     */
    private void checkProfile() {
        if (SPUtils.getProfileFromPrefs(HomeActivity.this) == null ||
                SPUtils.getProfileFromPrefs(HomeActivity.this).equals("null")) {
            hasProfile = false;
            runProfileActivity(hasProfile);
        }
    }

    /**
     * Any extras without an sModel are treated as a notification launch, and onNewIntent is called
     * directly to reuse its handling.
     */
    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("sModel") != null) {
                sModel = (SModel) bundle.getSerializable("sModel");
            } else {
                isNotif = true;
                onNewIntent(getIntent());
            }
        }
    }

    /**
     * With any extras present, their values are copied into a map keyed by extra name and the
     * inbox is pushed; without extras nothing happens.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Map<String,String> notificationItems = new HashMap<>();
        if (extras != null) {
            for (String key: extras.keySet()) {
                String value = extras.getString(key);
                notificationItems.put(key, value);
            }

            pushFragment(InboxFragment.class, null, R.id.fragment_home, true);
        }
    }

    /**
     * The flag reaches ProfileActivity inside a nested bundle under the "BUNDLE" extra. This
     * activity finishes only when the profile is missing, so back from the profile screen cannot
     * return to a home screen without a profile.
     */
    private void runProfileActivity(boolean hasProfile) {
        Intent intent = new Intent(this, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasProfile", hasProfile);
        intent.putExtra("BUNDLE", bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if (!hasProfile)
            finish();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Must run first: when it finishes the activity, the return below keeps the fragments and
        // network calls from starting.
        checkProfile();
        if (!hasProfile)
            return;

        getBundle();

        // args carries only the optional sModel; a missing sModel sends an empty bundle.
        Bundle args = new Bundle();
        if (sModel != null) {
            args.putSerializable("sModel", sModel);
        }

        if (!isNotif)
            pushFragment(HomeFragment.class, args, R.id.fragment_home, true);

        // The request is built and executed from a background thread rather than the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                regNotif();
            }
        });

        checkApkVersionFromServer();
    }

    /**
     * Sends the platform and the current version name. The success handler shows the update
     * dialog, if any, and then starts the contact fetch, so the two calls always happen in that
     * order.
     */
    private void checkApkVersionFromServer() {
        new RequestUpdateApk(
                this,

                new ApiSuccessCB() {

                    @Override
                    public void onSuccess(BaseApi service) {
                        try {
                            resultApkUpdate = new Gson().fromJson(service.resJson.toString(), ResultApkUpdate.class);

                            // If parsing fails or getCode returns null, the exception is caught
                            // and printed, and the contact fetch below is skipped as well.
                            if (resultApkUpdate.getCode().equals("Ok")) {
                                if (resultApkUpdate.getResult() != null)
                                    handleApkUpdateResult();
                            }

                            // get contacts
                            getContactsFromServer();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },

                new ApiErrorCB() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                },

                new UpdateApk("android", Utility.getVersionName(this))
        ).execute();
    }

    /**
     * The storage permission is requested, but the dialog is shown straight away without waiting
     * for the answer, and request code 3 has no case in onRequestPermissionsResult.
     */
    private void handleApkUpdateResult(){
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            requestPermissionsSafely(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        if (resultApkUpdate.getResult() != null)
            ApkDialog.newInstance(
                    resultApkUpdate.getResult().getLink(),
                    resultApkUpdate.getResult().getImage(),
                    resultApkUpdate.getResult().getTitle(),
                    resultApkUpdate.getResult().getDetail(),
                    resultApkUpdate.getResult().getType()
            ).show(getSupportFragmentManager());
    }

    /**
     * A result with a null payload writes nothing to the contacts; errors are only logged.
     */
    private void getContactsFromServer() {
        new RequestGetContactFromServer(

                mActivity,

                new ApiSuccessCB() {
                    @Override
                    public void onSuccess(BaseApi service) {
                        Log.v("getContactsFromServer", service.resJson.toString());
                        // calls add contact
                        resultGetContacts = new Gson().fromJson(service.resJson.toString(), ResultGetContacts.class);
                        if (resultGetContacts.getResult() != null)
                            addContacts();
                    }
                },

                new ApiErrorCB() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        if (e.getMessage() != null)
                            Log.e("getContactsFromServer", e.getMessage());
                    }
                }
        ).execute();
    }


    /**
     * Asks for one permission at a time, write before read. Each grant comes back through
     * onRequestPermissionsResult into this method, which then asks for the next one or inserts the
     * contacts; a denial ends the chain.
     */
    private void addContacts() {

        if (!hasWritePermission())
            requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, WRITE_CONTACT_REQUEST_CODE);
        else if (!hasReadPermission())
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_REQUEST_CODE);
        else
            insertContacts();
    }

    private boolean hasReadPermission() {
        return hasPermission(Manifest.permission.READ_CONTACTS);
    }

    private boolean hasWritePermission() {
        return hasPermission(Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Every number is stored under the single title from the result. For example, with phones a
     * and b, where a already exists on the device, only b is added.
     */
    private void insertContacts() {
        // add every number that is not yet in the contacts
        for (String number : resultGetContacts.getResult().getPhones()){
            Log.v("contactsExists - " + number, String.valueOf(ContactUtils.contactExists(mActivity, number)));
            if (!ContactUtils.contactExists(mActivity, number))
                ContactUtils.addContact(mActivity, resultGetContacts.getResult().getTitle(), number);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handed on to the fragments too: the services screen asks here for SMS with codes 1 and 2.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes from other screens fall through the switch untouched after the super call above.
        switch (requestCode) {
            case WRITE_CONTACT_REQUEST_CODE:
                // An empty grantResults array, as happens when the request is interrupted, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addContacts();
                }

                break;

            case READ_CONTACT_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addContacts();
                }
                break;
        }
    }

    /**
     * Sends the Firebase token with the platform, app name and version name; both the response and
     * any error are only logged.
     */
    private void regNotif() {
        new RequestRegNotif(

                mActivity,

                new ApiSuccessCB() {
                    @Override
                    public void onSuccess(BaseApi service) {
                        Log.v("regNotif", service.resJson.toString());
                    }
                },

                new ApiErrorCB() {
                    @Override
                    public void onError(Exception e) {
                        if (e.getMessage() != null)
                            Log.e("regNotif", e.getMessage());
                    }
                },

                new NotifRequest(FirebaseInstanceId.getInstance().getToken(),
                        "android",
                        "ShamimSalamat",
                        Utility.getVersionName(this))
        ).execute();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        frameLayout = getViewById(R.id.fragment_home);
        bottomNavigationView = getViewById(R.id.bottom_navigation);
        // Called before setSelected, so the bar is shown without shift mode.
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        bottomNavigationView.setSelected(true);

    }

    @Override
    protected int getToolbarMenuLayout() {
        return 0;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void setListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
    }

    protected String getActivityName() {
        return "HomeActivity";
    }

    /**
     * Clearing the back stack first makes the pushed tab fragment the only entry, so pressing back
     * from any tab goes straight to the exit prompt. Returning true marks the tapped item as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_home:
                clearBackStack();
                pushFragment(HomeFragment.class, null, R.id.fragment_home, true);
                break;

            case R.id.action_message:
                clearBackStack();
                pushFragment(InboxFragment.class, null, R.id.fragment_home, true);
                break;

            case R.id.action_transaction:
                clearBackStack();
                pushFragment(TransactionsFragment.class, null, R.id.fragment_home, true);
                break;

            case R.id.action_profile:
                clearBackStack();
                pushFragment(DisplayProfileFragment.class, null, R.id.fragment_home, true);
                break;

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();

        // A single remaining entry means a tab's root fragment, so back then asks to exit instead
        // of leaving an empty container.
        if (count > 1) fm.popBackStack();
        else Utility.showExitAlert(mActivity);
    }
}
