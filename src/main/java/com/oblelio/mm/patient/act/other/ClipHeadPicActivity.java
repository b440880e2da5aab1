/*
 * Lets the user pick an image from any app that handles an openable image request and shows it in
 * a crop layout, scaled down to fit a memory budget. onCreate sets up the storage paths, upload
 * helpers and stored user, binds the views, then starts the picker with request code 4101.
 * onActivityResult decodes the returned Uri through decodeBitmap, which measures a full decode and
 * then decodes again with a sample size, and hands the Bitmap to clipLayout. A result with no
 * data, or the back key, finishes the screen with RESULT_CANCELED. The static helpers turn a
 * content or document Uri into a file path by checking the provider authority.
 */
package com.oblelio.mm.patient.act.other;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Button;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.widget.clip.ClipImageLayout;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.IconUpload;
import com.oblelio.mm.patient.api.UserUpdate;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * <b>功能描述：</b>裁切头像<br>
 * <b>使用说明：</b><br>
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ClipHeadPicActivity extends BaseActivity {
    Bitmap bitmap;
    ClipImageLayout clipLayout;
    private Button reelecButton;
    String headPath;
    String headBlurPath;
    String headTempPath;
    String headTempJpgPath;
    String tempPath;
    UserInfo extractedUser;

    IconUpload avatarHelper;
    UserUpdate avatarUploader;

    /**
     * Decoded-size budget of 3 × 1024 × 1024 = 3,145,728 bytes; decodeBitmap keeps raising the
     * sample size until its size estimate is at or below this value.
     */
    private final int maxBitmapBytes = 3 * 1024 * 1024;

    ObjectCallback backListener = new ClipHeadUploadCallback(this);
    ObjectCallback confirmListener = new ClipHeadSaveCallback(this);

    DebouncedClickListener reselectListener = new ReelectClickListener(this);

    /**
     * Reads the first row's MediaStore _data column for the Uri, with an optional selection. It
     * returns null when the provider returns no cursor or no rows, and the finally block closes
     * the cursor on every path. getColumnIndexOrThrow throws IllegalArgumentException if the
     * provider has no such column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each path is the FileUtils.getStorageDir string with a file name joined directly to it. Of
     * these, onKeyDown uses headTempPath, deleting that file when the user backs out.
     */
    private void initPaths() {
        headPath = FileUtils.getStorageDir(this) + "head.a";
        headBlurPath = FileUtils.getStorageDir(this)
                + "headBlur.a";
        headTempPath = FileUtils.getStorageDir(this)
                + "head_temp.a";
        headTempJpgPath = FileUtils.getStorageDir(this)
                + "head_temp.jpg";

        avatarHelper = new IconUpload(this);
        avatarUploader = new UserUpdate(this);

        UserManager um = UserManager.getInstance();
        extractedUser = um.queryUser();
    }

    /**
     * This and the next three predicates compare the Uri authority with a fixed provider authority
     * string; getFilePath uses them to decide how to read a document id.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private void initViews() {
        initTitle();
        clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        reelecButton = (Button) findViewById(R.id.reelecBtn);
        reelecButton.setOnClickListener(reselectListener);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Decodes in two passes because the right sample size is only known after measuring the image.
     * The stream is opened anew for each pass, because the first decode consumes it. Returns null
     * if the Uri can't be opened or the data is not an image.
     */
    private Bitmap decodeBitmap(Uri uri) {
        Bitmap result = null;
        int inSampleSize = 1;
        ContentResolver cr = getContentResolver();
        try {
            result = decodeAndClose(cr.openInputStream(uri), null);

            if (result == null) {
                return null;
            }

            // Compute the decoded image size in bytes
            int height = result.getHeight();
            int rowBytes = result.getRowBytes();
            // Estimated decoded size is height times rowBytes, so any row padding is counted.
            // Example: 4000×3000 in ARGB_8888 gives rowBytes 16000 and 48,000,000 bytes.
            int imageSize = height * rowBytes;
            Bitmap.Config config = result.getConfig();

            // Doubling inSampleSize halves both width and height, so the byte estimate is divided
            // by four. For 48,000,000: 12,000,000 at sample 2, then 3,000,000 at sample 4, which
            // is under the budget, so the second decode is about 1000×750.
            while (imageSize > maxBitmapBytes) {
                imageSize >>= 2;
                inSampleSize <<= 1;
            }

            // release the bitmap memory
            result.recycle();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = inSampleSize;
            try {
                result = decodeAndClose(cr.openInputStream(uri), opts);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (result != null) {
                result.recycle();
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 5;
            try {
                result = decodeAndClose(cr.openInputStream(uri), opts);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (OutOfMemoryError e1) {
                e1.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (this.getFilePath(uri) != null) {
        }

        return result;
    }

    /**
     * Decodes with the given options, which may be null for a full-size decode, and closes the
     * stream in the finally block even if decoding throws. A null stream is not closed.
     */
    private Bitmap decodeAndClose(InputStream in, BitmapFactory.Options opts) {
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Maps a picked Uri to a filesystem path, or null when no rule matches. Document Uris on API
     * 19+ are resolved by provider. Other content Uris use the last path segment for the photos
     * authority and the _data column for every other authority. file Uris give their path
     * directly.
     */
    private String getFilePath(Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        String imageFilePath = null;
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(this, uri )) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri );
                // A document id such as "primary:DCIM/a.jpg" splits into type "primary" and
                // "DCIM/a.jpg", giving the external storage directory plus "/DCIM/a.jpg". Any
                // other volume type leaves the path null.
                String[] split = docId.split( ":" );
                String type = split[0];

                if ("primary".equalsIgnoreCase(type )) {
                    imageFilePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri )) {

                String id = DocumentsContract.getDocumentId(uri );
                try {
                    // The downloads document id is read as a number and appended to the public
                    // downloads Uri. A non-numeric id throws NumberFormatException, which is
                    // caught, so the path stays null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse( "content://downloads/public_downloads" ), Long.valueOf(id) );

                    imageFilePath = getDataColumn(this, contentUri, null, null );
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (isMediaDocument(uri )) {
                String docId = DocumentsContract.getDocumentId(uri );
                String[] split = docId.split( ":" );
                String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type )) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type )) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type )) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // For id "image:42", the images collection is queried with _id = 42. The type
                // before the colon chooses the image, video or audio collection.
                selection = "_id=?";
                selectionArgs = new String[]{ split[1] };

                imageFilePath = getDataColumn(this, contentUri, selection, selectionArgs );
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme() )) {

            if (isGooglePhotosUri(uri )) {
                imageFilePath = uri.getLastPathSegment();
            }else {
                imageFilePath = getDataColumn(this, uri, null, null);
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme() )) {
            imageFilePath = uri.getPath();
        }



        return imageFilePath;
    }

    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setLeftBtListener(new ClipHeadPicSaveListener(this));
        title.setRightBtListener(new ClipHeadPicClickListener(this));

    }

    /**
     * If no installed app handles the pick intent, the exception is swallowed and the screen stays
     * open with nothing loaded.
     */
    final void pickImage() {
        try {
            startActivityForResult(createPickIntent(), 4101);
        } catch (ActivityNotFoundException e) {

        }
    }

    private Intent createPickIntent() {
        Intent picImageIntent = new Intent( Intent.ACTION_GET_CONTENT);
        picImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        picImageIntent.setType("image/*");
        return picImageIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 4101 is handled. Any result with data is decoded, whatever the resultCode; a
        // null Intent finishes with RESULT_CANCELED.
        switch (requestCode) {
            case 4101:
                if (data != null) {
                    Bitmap bMap = decodeBitmap(data.getData());
                    clipLayout.setImageBitmap(bMap);
                } else {
                    this.finishWithResult(RESULT_CANCELED, null);
                } // end if
        } // end switch
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clip_head_pic_layout);
        // initViews must run before pickImage so that clipLayout is set by the time
        // onActivityResult delivers the bitmap.
        initPaths();
        initViews();
        pickImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back deletes the temporary head file and finishes cancelled without passing the key to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FileUtils.deleteFile(headTempPath);
            finishWithResult(RESULT_CANCELED, null);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name matches the one given to onPageStart in onResume, so the two calls bracket
        // each visible period of this screen.
        Analytics.onPageEnd("HeaderClipScreen");
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("HeaderClipScreen");
        Analytics.onResume(this);
    }
}
