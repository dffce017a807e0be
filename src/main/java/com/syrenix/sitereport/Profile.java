/*
 * Lets a subscribed user edit the company details shown in the profile and capture a specimen
 * signature. onCreate binds the views and listeners, then calls getStatus to read the subscription
 * flag. When the flag equals SUBSCRIBED, the form is enabled and filled from the company
 * preferences and the saved signature image. Otherwise the form is locked with placeholder text
 * and the save button is hidden. Saving writes the text fields into SharedPreferences through
 * saveCompay, while confirming a signature renders the pad to a white-backed JPEG in a folder on
 * external storage, asks the media scanner to index it and reloads it into the preview. A denied
 * storage permission leads to a snackbar linking to the app settings.
 */
package com.syrenix.sitereport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Profile extends AppCompatActivity {
    /**
     * Tags the storage permission request so onRequestPermissionsResult can pick out its answer.
     */
    static final private int PERMISSIONS_REQUEST_CODE = 1112;
    /**
     * Names of the two SharedPreferences files: the subscription file holds SUBSCRIBE_STATUS and
     * the company file holds the keys written by saveCompay.
     */
    String PREF_COMPANY, PREF_SUBSCRIBED;
    /**
     * Working copies of the form values, taken from the EditTexts before saveCompay and from
     * preferences in getCompany.
     */
    String strCoName, strCoAdd, strCoTel, strCoFax, strCoEmail, strCoWeb,
            strRepBy, strDesig;
    FloatingActionButton fabSave, fabCart;
    ImageButton ibClear, ibOK;
    EditText etCoName, etCoAdd, etCoTel, etCoFax, etCoEmail, etCoWeb,
            etRepBy, etDesig;
    SharedPreferences spSub, sp;
    SharedPreferences.Editor editor;
    TextView tvStatus;
    String strStatus;
    /**
     * Records the outcome of the last getStatus call.
     */
    boolean isSubscribed;

    private SignaturePad mSignaturePad;
    private RelativeLayout mContainer;

    // Storage Permissions variables
    String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE};

    ImageView myImage;
    Bitmap signatureBitmap;
    /**
     * Location of the signature image as built by loadSig; pdfFile is the same path that
     * addJpgSignatureToGallery writes to.
     */
    File pdfFile, pdfDir;
    /**
     * strFolderName and strFileName are set in onCreate and shared by the save and load paths, so
     * changing either one moves both.
     */
    String strFolderName, strFileName, pdfPath;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

//        Set the support for tool bar
        setSupportActionBar(toolbar);

        //give the back button to the tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //give the back button an icon
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_light));

        //give the back button an action
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation starts MainActivity with the slide animation instead of
                // finishing this screen.
                Intent startMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                startAnimatedActivity(startMainActivity);
            }
        });

        mContainer = (RelativeLayout) findViewById(R.id.main_activity_container);
        fabSave = (FloatingActionButton) findViewById(R.id.fabSave);
        fabCart = (FloatingActionButton) findViewById(R.id.fabCart);
        ibClear = (ImageButton) findViewById(R.id.ibClear);
        ibOK = (ImageButton) findViewById(R.id.ibOK);
        myImage = (ImageView) findViewById(R.id.ivPhoto);
        etCoName = (EditText) findViewById(R.id.etCoName);
        etRepBy = (EditText) findViewById(R.id.etRepBy);
        etDesig = (EditText) findViewById(R.id.etDesig);
        etCoAdd = (EditText) findViewById(R.id.etCoAdd);
        etCoTel = (EditText) findViewById(R.id.etCoTel);
        etCoFax = (EditText) findViewById(R.id.etCoFax);
        etCoEmail = (EditText) findViewById(R.id.etCoEmail);
        etCoWeb = (EditText) findViewById(R.id.etCoWeb);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);

        // Mode 0 opens the preferences private to the app; getStatus and getCompany reopen the
        // same files later.
        spSub = getSharedPreferences(PREF_SUBSCRIBED, 0);

        sp = getSharedPreferences(PREF_COMPANY, 0);
        strFileName = "signature";
        strFolderName = "SR-Signature";

        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission request is asynchronous, so the text below is saved in this same
                // click whatever the user answers; preferences need no storage permission.
                if (!hasPermissions(Profile.this, PERMISSIONS)) {
                    // We don't have permission so prompt the user
                    requestPermissions();
                }
                strCoName = etCoName.getText().toString();
                strRepBy = etRepBy.getText().toString();
                strDesig = etDesig.getText().toString();
                strCoAdd = etCoAdd.getText().toString();
                strCoTel = etCoTel.getText().toString();
                strCoFax = etCoFax.getText().toString();
                strCoEmail = etCoEmail.getText().toString();
                strCoWeb = etCoWeb.getText().toString();

                saveCompay();

                // Saving the profile also wipes any unconfirmed strokes on the pad, so a signature
                // must be confirmed with the OK button first to be kept.
                mSignaturePad.clear();

                Snackbar.make(mContainer, "Profile saved!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        fabCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPurchase = new Intent(Profile.this, Purchase.class);
                startActivity(intentPurchase);
            }
        });

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
                builder.setTitle("Signature");
                builder.setIcon(R.drawable.ic_sr_100);
                builder.setMessage("Clear this specimen signature? \n\n");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mSignaturePad.clear();
                                Snackbar.make(mContainer, "Signature cleared!", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        ibOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
                builder.setTitle("Signature");
                builder.setIcon(R.drawable.ic_sr_100);
                builder.setMessage("Use this specimen signature? \n\n");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The pad is rendered, written to disk, cleared and the preview
                                // reloaded from storage, so the ImageView shows what was written;
                                // if the write failed, loadSig shows the earlier file or the
                                // no-signature toast.
                                signatureBitmap = mSignaturePad.getSignatureBitmap();
                                boolean saved = addJpgSignatureToGallery(signatureBitmap);
                                mSignaturePad.clear();
                                loadSig();
                                Snackbar.make(mContainer, saved ? "Signature saved!" : "Signature not saved!", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        });

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        // Starting a stroke reveals the OK and clear buttons, and clearing the pad hides only the
        // clear button, so OK stays visible once shown.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                toggOK();
                ibClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSigned() {
                //Event triggered when the pad is signed
            }

            @Override
            public void onClear() {
                ibClear.setVisibility(View.INVISIBLE);
                //Event triggered when the pad is cleared
            }
        });

        // Runs last because it writes to the views bound above and may call getCompany and
        // loadSig.
        getStatus();


    }

    private void toggOK() {
        ibOK.setVisibility(View.VISIBLE);
    }

    /**
     * Writes all eight fields under the fixed keys that getCompany reads back; commit writes
     * synchronously before returning.
     */
    private void saveCompay() {
        editor = sp.edit();
        editor.putString("CONAME", strCoName);
        editor.putString("REPORTBY", strRepBy);
        editor.putString("DESIGNATION", strDesig);
        editor.putString("COADD", strCoAdd);
        editor.putString("COTEL", strCoTel);
        editor.putString("COFAX", strCoFax);
        editor.putString("COEMAIL", strCoEmail);
        editor.putString("COWEB", strCoWeb);
        editor.commit();
    }

    private void getCompany() {
        sp = getSharedPreferences(PREF_COMPANY, 0);
        // A missing CONAME shows the same placeholder name that disableProfile uses, and every
        // other field defaults to empty.
        strCoName = sp.getString("CONAME", "Sample Trading Co");
        strRepBy = sp.getString("REPORTBY", "");
        strDesig = sp.getString("DESIGNATION", "");
        strCoAdd = sp.getString("COADD", "");
        strCoTel = sp.getString("COTEL", "");
        strCoFax = sp.getString("COFAX", "");
        strCoEmail = sp.getString("COEMAIL", "");
        strCoWeb = sp.getString("COWEB", "");

        etCoName.setText(strCoName);
        etRepBy.setText(strRepBy);
        etDesig.setText(strDesig);
        etCoAdd.setText(strCoAdd);
        etCoTel.setText(strCoTel);
        etCoFax.setText(strCoFax);
        etCoEmail.setText(strCoEmail);
        etCoWeb.setText(strCoWeb);
    }

    private void getStatus() {
        spSub = getSharedPreferences(PREF_SUBSCRIBED, 0);
        strStatus = spSub.getString("SUBSCRIBE_STATUS", "");

        // Only the exact, case-sensitive string SUBSCRIBED counts as active; a missing key reads
        // as empty and takes the inactive branch.
        if (strStatus.equals("SUBSCRIBED")) {
            tvStatus.setText("Subscription is ACTIVE");
            isSubscribed = true;

            enableProfile();
            fabSave.show();

            getCompany();
            loadSig();
        } else {
            tvStatus.setText("Subscription is NOT ACTIVE");
            isSubscribed = false;

            disableProfile();
            fabSave.hide();

        }
    }

    protected void startAnimatedActivity(Intent startIntent) {
        startActivity(startIntent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Locks the name, report-by and designation fields and the pad; the address and contact fields
     * keep whatever they hold and stay editable.
     */
    private void disableProfile() {
        etCoName.setText("Sample Trading Co");
        etRepBy.setText("");
        etDesig.setText("");
        etCoName.setEnabled(false);
        etRepBy.setEnabled(false);
        etDesig.setEnabled(false);
        mSignaturePad.setEnabled(false);
        mSignaturePad.clear();
    }

    private void enableProfile() {
        etCoName.setEnabled(true);
        etRepBy.setEnabled(true);
        etDesig.setEnabled(true);
        mSignaturePad.setEnabled(true);
    }

    /*
     * Save the signature bitmap as a JPG and register it with the media scanner. Returns true on success, false otherwise.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The format string has no placeholder, so the timestamp argument is ignored and the
            // file is always signature.jpg, the name loadSig reads; each confirmed signature
            // replaces the previous one.
            File photo = new File(getAlbumStorageDir(strFolderName), String.format(strFileName + ".jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /* Returns the signature folder on external storage, creating it if needed */
    public File getAlbumStorageDir(String albumName) {
        // Root of the external storage directory.
        String Dir = Environment.getExternalStorageDirectory().toString();

        // The folder is built from strFolderName, not the albumName argument; mkdirs also returns
        // false when the folder already exists, so this log line alone does not mean the folder is
        // missing.
        File file = new File(Dir + "/" + strFolderName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the strokes are drawn onto an opaque copy of the same size
        // filled with white first; quality 80 is on the 0 to 100 scale.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    private void scanMediaFile(File photo) {
        // Broadcasting the file URI asks the media scanner to index the new image so gallery apps
        // can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /** Check if the app has all of the given permissions.
     Returns true when the context or the permission list is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // One permission that is not granted makes the result false; an empty list yields true.
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestPermissions() {
        // Only the write permission is requested, although hasPermissions also checks read, so the
        // result arrays hold one entry.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Only the first result decides the granted branch; an empty array, as when the
            // request is interrupted, falls to the denied branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //we have permission
                Log.e("value", "Permission Granted, Now you can use local drive .");
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive .");
                int i = 0;
                // Each denied entry shows the settings snackbar; with the single requested
                // permission, that is at most one.
                for (String per : permissions) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        showLinkToSettingsSnackbar();
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Shows a snackbar with a link to the app settings screen after a permission was denied.
     */
    private void showLinkToSettingsSnackbar() {
        final RelativeLayout layout = mContainer;
        // Without the container there is no view to anchor the snackbar to, so nothing is shown.
        if (layout == null) {
            return;
        }

        Snackbar.make(mContainer,
                R.string.permission_denied_explanation,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Build intent that displays the App settings screen.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package name is a literal, so it must match the app's application id
                        // for the settings screen to open on this app.
                        Uri uri = Uri.fromParts("package", "com.syrenix.sitereport", null);
                        intent.setData(uri);
                        // NEW_TASK opens the settings screen in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }


    private void loadSig() {
        // pdfPath and pdfDir both name the signature folder; the image itself is read only through
        // pdfFile.
        pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + strFolderName;
        String Dir = Environment.getExternalStorageDirectory().toString();

        pdfDir = new File(Dir + "/" + strFolderName);
        pdfFile = new File(pdfPath, strFileName + ".jpg");

        if (pdfFile.exists()) {
            // Decoding happens on the calling thread; when the file is missing, a toast is shown
            // and the current preview is left as it is.
            Bitmap myBitmap = BitmapFactory.decodeFile(pdfFile.getAbsolutePath());
            myImage.setImageBitmap(myBitmap);
        } else {
            Toast.makeText(Profile.this, "no signature found", Toast.LENGTH_SHORT).show();
        }
    }
}
