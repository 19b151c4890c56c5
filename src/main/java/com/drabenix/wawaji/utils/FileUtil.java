/*
 * Helpers for file paths, byte and text I/O, and content URIs. The text methods wrap readFileBytes
 * and writeBytesToFile, which turn any exception into null or false. getFileUri picks a file or
 * FileProvider URI by SDK level and, for video MIME types, swaps in a MediaStore URI from
 * getVideoUri. The directory helpers create folders on demand, and getScreenRecordDir falls back
 * from external storage to app-private storage.
 */
package com.drabenix.wawaji.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.drabenix.wawaji.WaApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    public static Uri getFileUri(Context mActivity, File mFile) {
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(mFile);
        } else {
            uri = FileProvider.getUriForFile(mActivity, "com.drabenix.wawaji.fileprovider", mFile);
            ContentResolver contentResolver = mActivity.getContentResolver();

            if (uri == null || TextUtils.isEmpty(uri.toString())) {
                return uri;
            }

            // The type comes from the provider. When it is empty or matches none of the prefixes,
            // the FileProvider URI is returned unchanged.
            String mimeType = contentResolver.getType(uri);
            if (!TextUtils.isEmpty(mimeType)) {
                if (mimeType.contains("video/")) {
                    uri = getVideoUri(mActivity, mFile);
                } else if (mimeType.contains("image/")) {
                    uri = getImageUri(mActivity, mFile);
                } else if (mimeType.contains("audio/")) {
                    uri = getAudioUri(mActivity, mFile);
                }
            }
        }
        return uri;
    }

    private static Uri getImageUri(Context context, File mFile) {
        return null;
    }

    private static Uri getAudioUri(Context context, File mFile) {
        return null;
    }

    /**
     * The external folder is used only if it exists or can be created and storage is mounted.
     * Otherwise the app files directory is used, and null means that could not be created either.
     * Returned paths end in a slash so a file name can be appended.
     */
    public static String getScreenRecordDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ScreenRecord/";
        File dir = new File(path);
        if (dir.exists() || dir.mkdirs()) {
            String status = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(status)) {
                return path;
            }
        }

        path = WaApplication.getInstance().getFilesDir().getAbsolutePath() + "/ScreenRecord/";
        dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }

        return path;
    }

    /**
     * A missing file, a read failure or an unknown charset all give null.
     */
    public static String readFileToString(String path, String charset) {
        byte[] bytes = readFileBytes(path);
        String encoded = null;
        try {
            encoded = new String(bytes, charset);
        } catch (Exception ignored) {
        }
        return encoded;
    }

    /**
     * Any failure, including an unknown charset, is swallowed, so callers cannot tell whether the
     * file was written.
     */
    public static void writeStringToFile(String path, String value, String charset) {
        try {
            byte[] chars = value.getBytes(charset);
            writeBytesToFile(path, chars);
        } catch (Exception ignored) {

        }
    }

    /**
     * True only if the directory exists afterwards; null, or a plain file at the path, gives
     * false.
     */
    public static boolean ensureDir(File dir) {
        boolean result = false;
        if (dir != null) {
            if (dir.exists()) {
                result = dir.isDirectory();
            } else {
                result = dir.mkdirs();
            }
        }

        return result;
    }

    /**
     * Truncates any existing file rather than appending. Returns false on any exception, such as a
     * missing parent directory.
     */
    public static boolean writeBytesToFile(String path, byte[] bytes) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.close();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static byte[] readFileBytes(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            return buffer;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The lookup matches the absolute path against the DATA column. A file that is neither indexed
     * nor present on disk gives null.
     */
    public static Uri getVideoUri(Context applicationContext, File file) {
        String path = file.getAbsolutePath();
        String[] proj = {""};
        // Reuse the media id if the file is already indexed, otherwise insert a new entry
        Cursor cursor = applicationContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex("");
            int ringtoneID = cursor.getInt(column_index);
            cursor.close();
            return Uri.withAppendedPath(Uri.parse("content://media/external/video/media"), ""+ringtoneID);
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            return applicationContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Creates the public Pictures directory when it is absent, without checking the outcome, so
     * the returned folder may not exist.
     */
    public static File getShareFolder() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Log.e("FileUtil","getShareFolder: "+dir.getAbsolutePath());
        return dir;
    }

    /**
     * Parent folders are created first through ensureDir. The result is true when the path is
     * already a regular file or is newly created, and false for null, a directory at the path, or
     * an IOException.
     */
    public static boolean createFileIfNeeded(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return file.isFile();
        } else {
            if (!ensureDir(file.getParentFile())) {
                return false;
            }

            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }


    /**
     * 拷贝文件
     *
     * @param sourcePath  源文件路径
     * @param newPath     目标文件路径
     */
    public static boolean copyFile(String sourcePath, String newPath) throws IOException {
        if (!fileExists(sourcePath)) {
            return false;
        }
        int byteRead = 0;

        // Copies in 1 KB chunks and writes only byteRead bytes each time, so a 1324-byte file is
        // written as 1024 bytes and then 300. Open errors on either path propagate to the caller.
        FileInputStream fis = new FileInputStream(new File(sourcePath));
        byte[] buffer = new byte[1024];

        FileOutputStream fos = new FileOutputStream(new File(newPath));

        while((byteRead = fis.read(buffer)) != -1){
            fos.write(buffer, 0, byteRead);
        }

        fis.close();
        fos.close();
        return true;
    }
}
