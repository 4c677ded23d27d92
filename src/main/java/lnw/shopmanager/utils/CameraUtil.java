/*
 * Takes or picks a photo, shows it in a shared ImageView and keeps a resized JPEG copy on disk for
 * upload. On the camera path dispatchTakePictureIntent creates a temp file through
 * createImageFile, which records its path in mCurrentPhotoPath; setPic(Context) then decodes that
 * file, applies the EXIF rotation, displays it and hands it to resizeBitmap and
 * compressBitmapToJpegFile. setPic(InputStream, Context) buffers a picked image and follows the
 * same display, resize and save steps. All state is in public static fields: context, parentView
 * and mImageView must be set before the setPic methods run and are cleared by destroy, while
 * lastImage, lastCacheFilePath and lastAction describe the saved file that resetImage deletes.
 */
package lnw.shopmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraUtil {

    /**
     * Request code given to startActivityForResult for the camera intent; the picker uses
     * REQUEST_PICK_PHOTO.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTO = 2;
    /**
     * Value lastAction takes after a JPEG was written successfully; 0 means there is no saved
     * file.
     */
    public static final int PHOTO_FILE_CREATE = 2;


    /**
     * Deletes the saved upload file if it exists and returns the file fields to their initial
     * values.
     */
    public static void resetImage(){
        if (lastImage != null && lastImage.exists()) {
            lastImage.delete();
        }
        lastImage = null;
        lastCacheFilePath = "";
        lastAction = 0;
    }

    /**
     * Creates the directory when the path is not one already; mkdir makes only the last path
     * element.
     */
    private static void checkMakeDir(final String folerPath)
    {
        File folderF = new File(folerPath);
        if( !folderF.isDirectory() )
        {
            folderF.mkdir();
        }

        return;
    }

    /**
     * Caps the longer side at 1900 px while keeping the aspect ratio, and returns the same
     * instance when the image is already within the limit. Example: 3800x2000 is landscape, ratio
     * 0.5, result 1900x1000. A square image takes the portrait branch, which gives the same
     * result.
     */
    public static Bitmap resizeBitmap(Bitmap tmpBitmap) {
        Bitmap realImage;
        int real_size = 1900;
        if (tmpBitmap.getWidth() > tmpBitmap.getHeight()) { // landscape
            if (tmpBitmap.getWidth() > real_size) {
                float ratio = (float) real_size / tmpBitmap.getWidth();
                realImage = Bitmap.createScaledBitmap(tmpBitmap, real_size, (int) (tmpBitmap.getHeight() * ratio), true);
            } else {
                realImage = tmpBitmap;
            }
        } else { //portrait
            if (tmpBitmap.getHeight() > real_size) {
                float ratio = (float) real_size / tmpBitmap.getHeight();
                realImage = Bitmap.createScaledBitmap(tmpBitmap, (int) (tmpBitmap.getWidth() * ratio), real_size, true);
            } else {
                realImage = tmpBitmap;
            }
        }
        return realImage;
    }

    /**
     * Replaces the upload file in the app files directory with the bitmap as JPEG at quality 80,
     * and needs the static context to be set. On any exception resetImage deletes the partial file
     * and leaves lastAction at 0; only a completed write sets PHOTO_FILE_CREATE.
     */
    public static void compressBitmapToJpegFile(Bitmap tmpBitmap) {
        if (lastImage != null && lastImage.exists()) {
            lastImage.delete();
        }
        checkMakeDir(context.getFilesDir().getAbsolutePath());
        // Fixed file name, so each save replaces the previous upload file.
        lastImage = new File(context.getFilesDir(), "/uploadimage.img");
        lastCacheFilePath = lastImage.getAbsolutePath();
        try {
            FileOutputStream fop = new FileOutputStream(lastImage);
            tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fop);
            fop.close();
        } catch (Exception e) {
            resetImage();
            return;
        }
        lastAction = PHOTO_FILE_CREATE;
    }

    /**
     * Launches the camera only if some activity handles ACTION_IMAGE_CAPTURE and the output file
     * could be created; otherwise it returns without any result.
     */
    public static void dispatchTakePictureIntent(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile(activity.getApplicationContext());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // getUriForFile needs a FileProvider declared under the authority packageName +
                // ".provider" whose paths cover the cache directory; the camera receives this
                // content URI together with read permission.
                Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(),
                        activity.getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    public static void dispatchPickPhotoIntent(Activity activity) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        if (pickPhotoIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File pickFile = null;
            try {
                pickFile = createImageFile(activity.getApplicationContext());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (pickFile != null) {
                Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(),
                        activity.getApplicationContext().getPackageName() + ".provider",
                        pickFile);
                pickPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                activity.startActivityForResult(pickPhotoIntent, REQUEST_PICK_PHOTO);
            }
        }
    }

    /**
     * Names the file JPEG_ plus a yyyyMMdd_HHmmss timestamp; createTempFile inserts a unique part
     * before the .jpg suffix, so two calls in the same second still get different files. The
     * external cache is used when storage is mounted, the internal cache otherwise.
     */
    public static File createImageFile(Context c) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? c.getExternalCacheDir()
                : c.getCacheDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path for later decoding
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks the media scanner to index mCurrentPhotoPath; createImageFile must have run first,
     * since new File(null) throws NullPointerException.
     */
    public static void galleryAddPic(Activity activity) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes the photo at mCurrentPhotoPath twice, first for its bounds only and then for pixels
     * at a reduced sample size.
     */
    public static void setPic(Context c) {
		// Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int outWidth = bmOptions.outWidth;
        int width = (c.getResources().getDisplayMetrics().widthPixels) - 100;
        // The division is on ints before the float conversion: a 4000 px wide photo on a 1080 px
        // screen gives 4000 / 980 = 4, so the bitmap decodes at about 1000 px wide. A photo
        // narrower than the screen width minus 100 gives 0, which BitmapFactory treats as 1.
        float floatximage = outWidth / width;
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = (int) floatximage;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        Bitmap rotatedBitmap = null;

		// Rotate the bitmap if need
        try {
            ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
            // A missing EXIF orientation reads as normal, leaving the bitmap unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Rotating by -90 degrees equals the 270 degree clockwise turn the tag
                    // describes.
                    matrix.postRotate(-90);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    break;
                default:
                    rotatedBitmap = bitmap;
            }
            mImageView.setImageBitmap(rotatedBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            // If the EXIF data cannot be read, the unrotated bitmap is both shown and saved.
            mImageView.setImageBitmap(bitmap);
            rotatedBitmap = bitmap;
        }
        parentView.invalidate();
        // A null here means decoding produced no bitmap, so any saved file is discarded instead of
        // writing a new one.
        if (rotatedBitmap == null) {
            resetImage();
            return;
        }

        // The saved copy comes from the sampled decode, so its size is bounded both by the sample
        // factor and by the 1900 px cap.
        Bitmap realImage = resizeBitmap(rotatedBitmap);
        compressBitmapToJpegFile(realImage);
    }

    /**
     * Handles a picked image given as a stream; lastAction becomes 2 and the stream is kept in
     * mImageStream before anything is read.
     */
    public static void setPic(InputStream input, Context c) {
        lastAction = 2;
        mImageStream = input;
        byte[] bytes;
        InputStream input1;
        InputStream input2;
        InputStream input3;
        try {
            // The stream is read fully into memory and wrapped three times because each decode
            // consumes its stream: bounds, sampled display bitmap, and full-size bitmap for
            // saving.
            bytes = InputStreamTOByte(input);
            input1 = byteTOInputStream(bytes);
            input2 = byteTOInputStream(bytes);
            input3 = byteTOInputStream(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            input1 = null;
            input2 = null;
            input3 = null;
            // On a read failure the method returns before the view or the saved file changes.
            return;
        } catch (Exception e) {
            e.printStackTrace();
            input1 = null;
            input2 = null;
            input3 = null;
        }
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input1, null, bmOptions);
        int outWidth = bmOptions.outWidth;
        int width = (c.getResources().getDisplayMetrics().widthPixels) - 100;
        // Same sample-factor rule as setPic(Context): integer division, with results below 1
        // treated as 1.
        float floatximage = outWidth / width;
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = (int) floatximage;
        Bitmap bitmap = BitmapFactory.decodeStream(input2, null, bmOptions);
        mImageView.setImageBitmap(bitmap);
        parentView.invalidate();
        // Unlike the file path, the saved copy is decoded at full size and only then capped at
        // 1900 px, and no EXIF rotation is applied.
        Bitmap realImage = resizeBitmap(BitmapFactory.decodeStream(input3));
        compressBitmapToJpegFile(realImage);
    }

    /**
     * ByteArrayInputStream reads the given array directly, so the three streams share one buffer
     * without copying.
     */
    public static InputStream byteTOInputStream(byte[] bytes) throws Exception {
        ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
        return bs;
    }

    /**
     * Reads to end of stream in 16 KiB chunks and returns every byte; the input stream is left
     * open for the caller.
     */
    public static byte[] InputStreamTOByte(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[16384]; // 16K
        int nRead;
        while ((nRead = in.read(data, 0, data.length)) != -1) {
            outStream.write(data, 0, nRead);
        }

        return outStream.toByteArray();
    }

    /**
     * Drops the static references to the context and views, which would otherwise keep them
     * reachable; the file fields stay as they are.
     */
    public static void destroy() {
        context = null;
        parentView = null;
        mImageView = null;
    }

    /**
     * Set by createImageFile and read by galleryAddPic and setPic(Context).
     */
    public static String mCurrentPhotoPath;
    public static Uri lastPickImagePath;
    public static Context context;
    public static View parentView;
    public static ImageView mImageView;
    /**
     * The JPEG written by compressBitmapToJpegFile, or null when there is none; lastCacheFilePath
     * holds its absolute path or an empty string.
     */
    public static File lastImage;
    public static InputStream mImageStream;
    public static String lastCacheFilePath = "";
    public static int lastAction = 0;
}
