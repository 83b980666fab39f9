/*
 * Feeds a ViewPager with image pages, pairing urlList entries with ImageViews in views_login at
 * the same index. instantiateItem tags the view with its URL and first tries a cached file named
 * after the URL's last path segment under /DLExing/cache. That folder is on external storage when
 * it is mounted, otherwise in the app's files directory. On a cache miss it asks
 * Homeimagedownload, which may return a bitmap at once, call back later, or both. The page count
 * comes from urlList, and views_login is indexed directly by position, so it needs at least as
 * many entries.
 */
package com.dalnonor.sgccservice.adatper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalnonor.sgccservice.task.Homeimagedownload;
import com.dalnonor.sgccservice.utils.MM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MyLoginAdapter extends PagerAdapter {
	private Homeimagedownload mAsyncImageLoader;
	private List<View> views_login;
	private Context context;
	private List<String> urlList;
	
	//初始化适配器中一些变量内容
	public MyLoginAdapter(Context context, List<String> all_urlList,final List<View> views_logins) {
		this.context = context;
		this.urlList = all_urlList;
		this.views_login = views_logins;
	}

	@Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	//销毁View
	public void destroyItem(View container, final int position,
			Object object) {
		//显示启动页轮播
		((ViewPager) container).removeView(views_login.get(position
				% views_login.size()));
	}

	@Override
	//填充view 滑动切换ViewPager页面的时候将加载图片
	public Object instantiateItem(View container, final int position ) {
			
			// The URL stored as tag is what the file-name lookup and the downloader read back.
			views_login.get(position).setTag(urlList.get(position));
			// The context is cast to Activity, so the adapter must be built with an Activity.
			Bitmap mBitmap = getBitmapFromFile(
					(Activity) context,
					getImageName(
							views_login.get(position)
									.getTag().toString()),
					"/DLExing/cache");
			if (mAsyncImageLoader == null) {
				mAsyncImageLoader = new Homeimagedownload();
			}
			// A cached bitmap is set as the image, while downloaded ones go to the background
			// drawable.
			if (null != mBitmap) {
				// sd卡中获取
				((ImageView) views_login.get(position))
						.setImageBitmap(mBitmap);
			} else {
				// 从网络中获取
				Bitmap bitmap = mAsyncImageLoader
						.loadDrawable(
								(Activity) context,
								views_login.get(position)
										.getTag().toString(),
								new Homeimagedownload.ImageCallback() {
									@Override
									public void imageLoaded(
											Bitmap imageDrawable,
											String imageUrl) {
										if (imageDrawable != null) {
											BitmapDrawable bd = new BitmapDrawable(
													imageDrawable);
											((ImageView) views_login
													.get(position))
													.setBackgroundDrawable(bd);
										}
									}
								});
				if (bitmap != null) {
					BitmapDrawable bd = new BitmapDrawable(
							bitmap);
					((ImageView) views_login.get(position)).setBackgroundDrawable(bd);
				}
			}
//			添加图片样式
			((ImageView) views_login.get(position))
					.setScaleType(ImageView.ScaleType.FIT_XY);

			((ViewPager) container).addView(
					views_login.get(position
							% views_login.size()), 0);
			return views_login.get(position
					% views_login.size());
	}
	
	/**
	 * 获取图片名称
	 * 
	 * @param imageUrl
	 * @return
	 */
	public String getImageName(String imageUrl) {
		// Keeps what follows the last slash: a URL ending in /a/b.png gives b.png, a string
		// without a slash is returned whole, and null gives an empty name.
		String fileName = "";
		if (imageUrl != null)
			fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		return fileName;
	}
	/**
	 * 获取Bitmap
	 * 
	 * @param path
	 * @return
	 */
	protected Bitmap getBitmapFromFile(Activity mActivity, String icon,
			String path) {
		Bitmap bitmap = null;

		if (icon == null)
			return bitmap;

		InputStream fis = null;
		String real_path;

		// A path with a leading slash is used as is, otherwise one is added; /DLExing/cache and
		// icon b.png give the storage root followed by /DLExing/cache/b.png.
		if (hasSDCard())
			real_path = getExtPath()
					+ ((path != null && path.startsWith("/")) ? path
							: ("/" + path)) + "/" + icon;
		else
			real_path = getPackagePath(mActivity)
					+ ((path != null && path.startsWith("/")) ? path
							: ("/" + path)) + "/" + icon;
		MM.sysout("-----------real_path : " + real_path);
		try {
			fis = new FileInputStream(real_path);
			// decodeStream yields null for a file that is not an image, so the caller then falls
			// back to the download.
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (IOException e) {
			MM.sysout(e.toString());
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			MM.sysout(e.toString());
		} finally {
			// The stream is closed whether decoding worked or not; a missing file leaves fis null
			// and nothing to close.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					MM.sysout(e.toString());
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * make true current directory
	 * 
	 * @param newPath
	 */
	private void makeRootDirectory(String newPath) {
		File file = null;
		try {
			file = new File(newPath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
			MM.sysout(e.toString());
		}

	}
	
	
	public boolean hasSDCard() {
		// Only the MEDIA_MOUNTED state counts; read-only or removed storage falls back to the
		// files directory.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	/**
	 * Returns an empty string when external storage is not mounted.
	 */
	public String getExtPath() {
		String path = "";
		if (hasSDCard())
			path = Environment.getExternalStorageDirectory().getPath();
		return path;
	}
	public String getPackagePath(Activity mActivity) {
		File file = mActivity.getFilesDir();
		return file.toString();
	}
}
