package ru.zenrivia.base.utils;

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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Photos for avatars, reviews and chat: camera and gallery intents, the app's folder of taken
 * photos, compression before upload and EXIF rotation.
 */
public class PhotoUtils {

    /**
     * The FileProvider of the manifest is registered under the package name plus this suffix and
     * must share the images folder (external files "Pictures").
     */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /**
     * Longest side of a compressed photo, in pixels.
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;
    /**
     * Longest side of a chat photo on screen, in dp.
     */
    private static final int CHAT_PHOTO_SIZE_DP = 175;

    /**
     * Creates an empty file for a new photo in the app's images folder.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", FormatUtils.LOCALE_RU).format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getImagesDir(context));
    }

    /**
     * Deletes every file in the app's images folder: the photos taken or picked before.
     */
    public static void deleteImageFiles(Context context) {
        File[] files = getImagesDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
    }

    public static void startCamera(File file, Activity activity, int requestCode) {
        activity.startActivityForResult(createCameraIntent(activity, file), requestCode);
    }

    public static void startCamera(File file, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createCameraIntent(fragment.requireContext(), file), requestCode);
    }

    /**
     * Opens the gallery; the picked image comes back as the result intent's data Uri.
     */
    public static void showGallery(Activity activity, int requestCode) {
        activity.startActivityForResult(createGalleryIntent(), requestCode);
    }

    public static void showGallery(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createGalleryIntent(), requestCode);
    }

    /**
     * Writes a JPEG copy of the photo, scaled down so its longest side is at most 1280 px, into
     * dir under the name "compressed_" plus the photo's name. EXIF data is not copied.
     *
     * @return the copy, or null when the photo cannot be read or the copy cannot be written.
     */
    public static File compressPhotoFile(File photo, File dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        if (bitmap == null) {
            return null;
        }

        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        File compressed = new File(dir, "compressed_" + photo.getName());
        boolean written = writeJpeg(bitmap, compressed);
        bitmap.recycle();
        return written ? compressed : null;
    }

    /**
     * @return how many degrees clockwise the photo must be turned to stand upright, from its EXIF
     * orientation; 0 when it has none or cannot be read.
     */
    public static int getRotationFromCamera(File photo) {
        try {
            ExifInterface exif = new ExifInterface(photo.getPath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * @return the bitmap turned clockwise by degrees; the same bitmap when degrees is 0.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns the image in target upright, using the EXIF orientation of original (target is a copy
     * of original that lost its EXIF data, e.g. from compressPhotoFile), and writes it back.
     */
    public static void rotate(File original, File target) {
        int degrees = getRotationFromCamera(original);
        if (degrees == 0) {
            return;
        }
        Bitmap bitmap = getBitmap(target);
        if (bitmap == null) {
            return;
        }
        writeJpeg(rotate(bitmap, degrees), target);
    }

    public static Bitmap getBitmap(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Size for showing a width x height image in chat: the longest side becomes 175 dp, the other
     * keeps the ratio. Sizes that are missing or not numbers give a 175 dp square.
     *
     * @return "width" and "height" in pixels.
     */
    public static HashMap<String, Integer> calcImageSizeByRatio(Context context, String width, String height) {
        int max = PixelUtils.getPixelsFromDp(context, CHAT_PHOTO_SIZE_DP);
        int resultWidth = max;
        int resultHeight = max;
        try {
            float w = Float.parseFloat(width);
            float h = Float.parseFloat(height);
            if (w > 0 && h > 0) {
                if (w >= h) {
                    resultHeight = Math.max(1, Math.round(max * h / w));
                } else {
                    resultWidth = Math.max(1, Math.round(max * w / h));
                }
            }
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        HashMap<String, Integer> size = new HashMap<>();
        size.put("width", resultWidth);
        size.put("height", resultHeight);
        return size;
    }

    private static File getImagesDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        return dir;
    }

    private static Intent createCameraIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }
}
