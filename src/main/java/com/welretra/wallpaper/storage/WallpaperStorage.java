/*
 * Manages the app's wallpaper folder on external storage: it resolves the path, lists and decodes
 * image files, queues downloads into the folder through DownloadManager, and deletes files.
 * getFolderPath picks the same public directory that download writes to, so downloaded files are
 * later found by isDownloaded and listWallpapers. Positions given to loadBitmap and
 * deleteWallpaper index the array returned by listFiles, which is the same index listWallpapers
 * stores as each item's id.
 */
package com.welretra.wallpaper.storage;

import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ZlatanIbrahimovicHD4K.wallpaper.R;
import com.welretra.wallpaper.model.WallpaperItem;
import com.welretra.wallpaper.util.AppConstants;
import com.welretra.wallpaper.util.AppContext;
import com.welretra.wallpaper.util.BitmapLoader;
import com.welretra.wallpaper.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class WallpaperStorage {

	/**
	 * Decodes the file at that listing position, downsampled toward 500 by 1000. The result is
	 * null if BitmapLoader cannot read the file.
	 */
	public Bitmap loadBitmap(int position) {
		String path = getFolderPath();
		File targetDirectory = new File(path);
		Bitmap bitmap = null;
		if (null == bitmap) {
			bitmap = BitmapLoader.decodeSampledBitmap(
					targetDirectory.listFiles()[position],
					500, 1000);
		}
		return bitmap;
	}

	public String replaceSpacesWithUnderscore(String string) {
		return string.replace(" ", "_");
	}

	public ArrayList<WallpaperItem> listWallpapers() {
		ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();
		File target = new File(getFolderPath());
		if (!target.exists()) {
			target.mkdirs();
		}
		File[] targetDirector = target.listFiles();
		// i counts every directory entry, not just images, so ids skip the numbers where non-image
		// files sit.
		for (int i = 0; i < targetDirector.length; i++) {
			if (isImageFile(targetDirector[i].getName())) {
				wallpaperItems.add(new WallpaperItem(i, getFolderPath() + "/"
						+ targetDirector[i].getName()));
			}
		}
		return wallpaperItems;
	}

	public boolean isDownloaded(WallpaperItem wallpaperItem) {
		File target = new File(getFolderPath());
		if (!target.exists()) {
			target.mkdirs();
		}
		// Rebuilds the name that download gives the file: the title with underscores, then the id,
		// then the url's last four characters. For example, title Blue Sky, id 7 and a url ending
		// .jpg give Blue_Sky7.jpg.
		boolean exists = new File(getFolderPath(),
				replaceSpacesWithUnderscore(wallpaperItem.getTitle())
						+ wallpaperItem.getId()
						+ getFileExtension(wallpaperItem.getUrl())).exists();
		return exists;
	}

	public String getFileExtension(String url) {
		return extractExtension(url);
	}

	public void download(WallpaperItem wallpaperItem) {
		DownloadManager mgr = (DownloadManager) AppContext.getActivity()
				.getSystemService(AppContext.getActivity().DOWNLOAD_SERVICE);

		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(wallpaperItem.getUrl()))
				.setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_WIFI
								| DownloadManager.Request.NETWORK_MOBILE)
				.setAllowedOverRoaming(false)
				// The same folder that getFolderPath reads: Documents on KitKat and older.
				.setDestinationInExternalPublicDir(
						Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT
								? "Documents" : Environment.DIRECTORY_PICTURES,
						AppConstants.appFolder + "/"
								+ replaceSpacesWithUnderscore(wallpaperItem.getTitle())
								+ wallpaperItem.getId()
								+ getFileExtension(wallpaperItem.getUrl()));
		// The toast below appears as soon as the request is queued, before the file has arrived.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setShowRunningNotification(true);
		mgr.enqueue(request);
		ToastUtils.showToast(AppContext.getActivity().getResources()
				.getString(R.string.image_saved), true);
	}

	public boolean clearFolder() {
		boolean deleted = false;
		File tempFile = new File(getFolderPath());
		try {
			if (tempFile.isDirectory()) {
				String[] files = tempFile.list();
				int length = files.length;
				for (int i = 0; i < length; i++) {
					new File(tempFile, files[i]).delete();
				}
				// true means the folder was a directory and each of its entries was passed to
				// delete. It does not report the result of each delete.
				deleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("Exception " + e, true);
			deleted = false;
		}
		return deleted;
	}

	public boolean deleteWallpaper(int position) {
		File[] files = new File(getFolderPath()).listFiles();
		File file = files[position];
		// A missing or zero-length file is left alone and gives false. Otherwise true is returned
		// after the delete call.
		if (file.exists() && file.length() > 0) {
			file.delete();
			return true;
		} else {
			return false;
		}
	}

	public String getFolderPath() {
		String path;
		// KitKat and older use a Documents folder at the external storage root, and newer releases
		// use the public Pictures directory. Both paths end in the app folder name.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			File target = new File(Environment.getExternalStorageDirectory()
					+ "/Documents");
			path = target.getAbsolutePath() + "/" + AppConstants.appFolder; 
		} else {
			path = Environment
					.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES).toString()
					+ "/" + AppConstants.appFolder;
		}
		return path;
	}

	public String extractExtension(String cache) {
		// Keeps the last four characters, so a url ending img.png gives .png. A string of four or
		// fewer characters comes back whole.
		if (cache.length() > 4) {
			return cache.substring(cache.length() - 4);
		} else {
			return cache;
		}
	}

	public File getFolder() {
		String folderPath = getFolderPath();
		File targetDirector = new File(folderPath);
		if (!targetDirector.exists()) {
			targetDirector.mkdirs();
		}
		return targetDirector;
	}

	public boolean isImageFile(String file_name) {
		// Matches only all-lowercase or all-uppercase suffixes, so a name ending .Jpg is not
		// treated as an image.
		boolean flag = file_name.endsWith(".jpg") || file_name.endsWith(".JPG")
				|| file_name.endsWith(".jpeg") || file_name.endsWith(".JPEG")
				|| file_name.endsWith(".png") || file_name.endsWith(".PNG");
		return flag;
	}

}
