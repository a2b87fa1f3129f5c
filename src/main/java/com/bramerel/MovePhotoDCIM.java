/*
 * Decodes an image file into a Bitmap, re-encodes it as a quality-100 JPEG named after the current
 * time in DCIM/Camera on external storage, and then asks the media scanner to index the new file.
 * It returns without writing when storage is not mounted or the source cannot be decoded. Any
 * exception is logged and swallowed, so the void caller gets no failure signal.
 */
package com.bramerel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MovePhotoDCIM {

	public static void WriteImageToDCIM(String fileName, Context context) {
		// One MIME type, matching the single entry in scanPaths.
		final String[] _scanImageMimeTypes = new String[]{ "image/jpeg" };
		// スキャン完了時にキックされるリスナーです。
		final OnScanCompletedListener _onScanImageCompleted = new OnScanCompletedListener() {
		    @Override
		    public void onScanCompleted(String path, Uri uri) {
		        Log.d("MediaScannerConnection", "Scanned " + path + ":");
		        Log.d("MediaScannerConnection", "-> uri=" + uri);
		    }
		};
		try {
			Bitmap bmp = BitmapFactory.decodeFile(fileName);

			// fileName file name
			// bmp Bitmap bitmap
			// picture path : /mnt/sdcard/DCIM/Camera/yyyyMMdd_HHmmss.jpg

			System.out.println(fileName);
			// external storage
			String state = Environment.getExternalStorageState();
			// Returning here means no directory is created on unmounted storage.
			if (!Environment.MEDIA_MOUNTED.equals(state)) {
				return;
			}
			String dirImage = Environment.getExternalStorageDirectory().getPath();
			// String form of the same directory as path, ending in a slash; it builds the scan
			// path.
			dirImage  = dirImage + "/" + Environment.DIRECTORY_DCIM + "/" + "Camera/";
			File path = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM + "/" + "Camera/");
			System.out.println(path.isDirectory());
			// picture path : /mnt/sdcard/DCIM/Camera/
			if (!path.isDirectory()) {
				// mkdir creates only the last component, so a missing DCIM makes it return false
				// and the later FileOutputStream throw into the catch.
				path.mkdir();
			}
			System.out.println(path.canWrite());

			// picture file name
			Date d = new Date();
			// The one Date d is formatted three times so the written name and the scanned path
			// match, e.g. eight date digits, an underscore, six time digits, then ".jpg".
			SimpleDateFormat datetimeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss");

			// Checked after the directory step, so a failed decode still leaves the directory
			// created.
			if (bmp == null) {
				Log.e("Error", "cannot decode " + fileName);
				return;
			}
			FileOutputStream fs = new FileOutputStream(new File(path,datetimeFormatter.format(d) + ".jpg"));

			String[] scanPaths = new String[]{ dirImage + datetimeFormatter.format(d) + ".jpg" };
			
			System.out.println(new File(path ,datetimeFormatter.format(d) + ".jpg").getPath());

			// write bitmap as JPEG
			System.out.println(bmp.compress(CompressFormat.JPEG, 100, fs));

			fs.close();
			// Scanned only once the file is written and closed.
			MediaScannerConnection.scanFile(context, scanPaths, _scanImageMimeTypes, _onScanImageCompleted);
		} catch (Exception e) {
			Log.e("Error", "" + e.toString());
		}
	}
}
