/*
 * A bottom-anchored, non-cancelable update dialog that offers to download and install a new APK.
 * newInstance packs the endpoint, image, title, description and type into the arguments,
 * onCreateDialog unpacks them into fields, and setUp binds them to the views. Pressing install
 * starts an AsyncTask that downloads the file to external storage under a fixed name. The task
 * checks that the file carries this app's package name and signing certificates, and only then
 * hands it to the package installer through a FileProvider URI. The type string decides whether
 * closing the dialog also finishes the host activity.
 */
package com.ixdetro.shamimsalamat.ui.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixdetro.shamimsalamat.R;
import com.ixdetro.shamimsalamat.ui._base.BaseDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class ApkDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "ApkDialog";

    private TextView title_view, description_view;
    private ImageView closeDialog;
    private Button okBtn;
    private ImageView image_view;
    /**
     * dismissDialog compares type against "mandatory" and "optional", and endPoint is the download
     * URL handed to the install task.
     */
    private String endPoint, image, type, title, description;

    /**
     * Holds the instance most recently built by newInstance. The download task's onPostExecute
     * dismisses through this reference, not through the enclosing instance.
     */
    @SuppressLint("StaticFieldLeak")
    static ApkDialog fragment;

    @Override
    protected void setUp(View v) {
        try {
            image_view = getViewById(R.id.image);
            title_view = getViewById(R.id.title);
            okBtn = getViewById(R.id.okBtn);
            // The button in the shared dialog_custom layout is relabelled as an install action.
            okBtn.setText(R.string.install);
            closeDialog = getViewById(R.id.closeDialog);
            description_view = getViewById(R.id.description);
            title_view.setText(title);
            description_view.setText(description);
            closeDialog.setOnClickListener(this);
            okBtn.setOnClickListener(this);
            Picasso.with(getActivity()).load(image).
                    error(R.drawable.no_image).
                    placeholder(R.drawable.no_image).
                    into(image_view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps cannot close the dialog, so the close button and the
        // install flow are the only ways out.
        setCancelable(false);
        // Arguments are read here, before the base class builds the dialog, so the fields are
        // refilled from the saved arguments whenever the fragment is recreated.
        getBundle();

        return super.onCreateDialog(savedInstanceState);
    }

    public static ApkDialog newInstance(String endPoint, String image, String title, String description, String type) {
        fragment = new ApkDialog();
        Bundle args = new Bundle();
        args.putString("endPoint", endPoint);
        args.putString("image", image);
        args.putString("type", type);
        args.putString("title", title);
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    private void getBundle() {
        Bundle bundle = getArguments();
        endPoint = bundle.getString("endPoint");
        image = bundle.getString("image");
        type = bundle.getString("type");
        title = bundle.getString("title");
        description = bundle.getString("description");
    }

    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }


    public static ApkDialog getFragment() {
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_custom, container, false);
        // Pins the window to the bottom of the screen and stretches it to full width.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 200;
        getDialog().getWindow().setAttributes(params);
        return mContentView;
    }

    /**
     * The dialog is always dismissed first. For a mandatory update the host activity also
     * finishes, so the user cannot go on without updating; for optional or any other type only the
     * dialog closes.
     */
    public void dismissDialog() {
        super.dismiss();
        if (type.equals("mandatory")) {
            getActivity().finish();
        } else if (type.equals("optional")) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeDialog) {
            dismissDialog();
        } else if (view == okBtn) {
            // A new ProgressDialog is created on each tap and handed to the task, which shows it
            // before the download and dismisses it afterwards.
            installApk(getActivity(), new ProgressDialog(getActivity()), endPoint);
        }
    }

    private void installApk(Context context, final ProgressDialog progress, String url) {
        try {
            final InstallAPK downloadAndInstall = new InstallAPK();
            progress.setCancelable(false);
            progress.setMessage(context.getString(R.string.downloading));
            // The task keeps the application context, not the activity, and uses it for toasts,
            // the FileProvider lookup and the package checks.
            downloadAndInstall.setContext(context.getApplicationContext(), progress);
            downloadAndInstall.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class InstallAPK extends AsyncTask<String, Void, Void> {

        ProgressDialog progressDialog;

        @SuppressLint("StaticFieldLeak")
        private Context context;
        int status = 0;

        void setContext(Context context, ProgressDialog progressDialog) {
            this.context = context;
            this.progressDialog = progressDialog;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();
                // The download goes to a fixed path,
                // Android/data/com.ixdetro.shamimsalamat/temp.apk under external storage. Any
                // earlier copy is deleted so each download starts from an empty file.
                File sdcard = Environment.getExternalStorageDirectory();
                File myDir = new File(sdcard, "Android/data/com.ixdetro.shamimsalamat");
                if (!myDir.exists()) {
                    myDir.mkdir();
                }
                File outputFile = new File(myDir, "temp.apk");
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                try (FileOutputStream fos = new FileOutputStream(outputFile);
                     //Get Inputstream
                     InputStream is = connection.getInputStream()) {
                    // Copies in 1 KB chunks until read returns -1, and try-with-resources closes
                    // both streams even when the copy throws.
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                }
                // This is the same path as outputFile, rebuilt from the storage root.
                File file = new File(sdcard, "Android/data/com.ixdetro.shamimsalamat/temp.apk");
                // A mismatch deletes the download and sets status 2, so onPostExecute shows the
                // update error instead of launching the installer.
                if (!isSignedLikeThisApp(file)) {
                    file.delete();
                    status = 2;
                    Log.e(TAG, "Downloaded package does not match the installed application");
                    return null;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The installer gets a content URI from the FileProvider registered under the
                // package name plus ".provider", with read permission granted, instead of a raw
                // file path.
                Uri apkURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                install.setDataAndType(apkURI, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mActivity.startActivity(install);
            } catch (FileNotFoundException fnfe) {
                status = 1;
                Log.e(TAG, "FileNotFoundException! " + fnfe);
            } catch (Exception e) {
                status = 2;
                Log.e(TAG, "Exception " + e);
            }
            return null;
        }

        /**
         * Accepts the archive only if it parses, names this same package, and has a set of signing
         * certificates equal to the installed app's set. Order and duplicates do not matter
         * because both sides become HashSets. Missing data or a failed lookup returns false.
         */
        private boolean isSignedLikeThisApp(File apk) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installed.signatures == null || installed.signatures.length == 0) {
                    return false;
                }
                return new HashSet<Signature>(Arrays.asList(archive.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Runs on the main thread once the download finishes. A failure shows a toast and
         * dismisses the dialog; on success the host activity finishes, leaving the system
         * installer in front.
         */
        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (status == 1) {
                Toast.makeText(context, R.string.apk_not_available, Toast.LENGTH_LONG).show();
                fragment.dismiss();
            } else if (status == 2) {
                Toast.makeText(context, R.string.update_error, Toast.LENGTH_LONG).show();
                fragment.dismiss();
            } else {
                getActivity().finish();
            }
        }
    }

}
