/*
 * Lets the user pick a gallery image after making sure an app image folder exists. On Android 10
 * and higher it opens the picker at once. Below that it checks the write-storage permission; when
 * the permission is missing, it shows a rationale dialog or launches the permission request and
 * leaves the next step to their callbacks. The picker result goes to a MultiCallback, and
 * imageType comes from the "type" intent extra.
 */
package com.renreto.pedometer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.webview.MultiCallback;

import java.io.File;

public class ImportImage extends AppCompatActivity {
    public String imageUri;
    public Bitmap bitmap;
    public ImageView imageView;
    public int imageType = 1;
    public int rotation;

    /**
     * Both launchers are registered in field initializers, and AndroidX requires this to happen
     * before the activity reaches STARTED. The permission result goes to a ResultCallback and the
     * picker result to a MultiCallback.
     */
    public final ActivityResultLauncher<String> storagePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new unnamed.ResultCallback(8, this));

    public final ActivityResultLauncher<Intent> pickImageLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallback(10, this));

    public static final int DEFAULT_TYPE = 0;

    public File folder = null;
    public boolean folderReady;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_image);
        ui.WindowInsetsHelper.applyInsets(this, findViewById(R.id.layImportImage));
        ui.WindowInsetsHelper.applySystemBarStyle(this);


        // Defaults to 1 when the starting intent has no "type" extra.
        imageType = getIntent().getIntExtra("type", 1);
        Button btnImport = findViewById(R.id.btnImportImage);
        ImageButton ibRotateRight = findViewById(R.id.ibRotateRight);
        ImageButton ibRotateLeft = findViewById(R.id.ibRotateLeft);
        ImageView ivBack = findViewById(R.id.ivBack);
        imageView = findViewById(R.id.ivImage);


        ivBack.setOnClickListener(new ImportImageClickListener(this, 0));
        ibRotateLeft.setOnClickListener(new ImportImageClickListener(this, 1));
        ibRotateRight.setOnClickListener(new ImportImageClickListener(this, 2));
        btnImport.setOnClickListener(new ImportImageClickListener(this, 3));

        // Starts true so that Android 10 and higher, where no check is made, go straight to the
        // picker.
        boolean storagePermissionGranted = true;
        boolean useScopedStorage = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
        if (useScopedStorage) {
            // No storage permission is requested on Android 10 and higher
        } else {
            storagePermissionGranted = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // When the permission is missing, neither branch opens the picker here. This method
            // opens it only when the permission was already granted.
            if (!storagePermissionGranted) {
                // Should we show rationale behind permission request?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setTitle(getResources().getString(R.string.permission_STORAGE_rationale_title));
                    b.setMessage(getResources().getString(R.string.permission_STORAGE_rationale_image));
                    b.setPositiveButton(getResources().getString(R.string.OK), new DialogClickListener(1, this));
                    Dialog dialog = b.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
        if (storagePermissionGranted) {
            openImagePicker();
        }
    }

    /**
     * The folder path depends on the SDK: Android 11 and higher use an app folder inside the
     * public DCIM directory, and older versions use an Images folder under the external storage
     * root. mkdirs returns true only when it actually created the folder, so an existing folder is
     * marked ready separately.
     */
    public final void openImagePicker() {
        folder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Renreto Pedometer");
        } else {
            folder = new File(Environment.getExternalStorageDirectory() + "/Renreto Pedometer/Images");
        }
        if (!folder.exists()) {
            folderReady = folder.mkdirs();
        } else
            folderReady = true;
        if (folderReady) {
            try {
                Intent intentPickImage = new Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Asks for an image from the shared media store. If launching throws, an error
                // toast is shown and the activity stays open.
                pickImageLauncher.launch(intentPickImage);
            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.Error), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // The activity closes right after this toast, without opening the picker.
            Toast.makeText(this, getResources().getString(R.string.errorCreatingFolder), Toast.LENGTH_LONG).show();
            ImportImage.this.finish();
        }
    }

    public final void showLoadError() {
        Toast.makeText(this, getResources().getString(R.string.errorLoadingImageText), Toast.LENGTH_LONG).show();
    }

}
