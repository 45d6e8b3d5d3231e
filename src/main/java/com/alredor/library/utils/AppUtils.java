/*
 * Static helpers for an Android app: Gson JSON conversion, device and package details cached in
 * static fields, time, duration and count formatting, soft keyboard and touch-area helpers,
 * blurred Glide image loading, cookie clearing and zip extraction. Most methods read the
 * application context through AppContext.getContext(), so that context must be available before
 * they are called. Cached values are filled on first use and reused afterwards. getInstallTime and
 * isFreshInstall both read and write the "installTime" preference. unzip sends each entry path
 * through resolveEntry, which rejects paths that resolve outside the target directory.
 */
package com.alredor.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.alredor.library.R;
import com.alredor.library.base.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AppUtils {

	/**
	 * One shared Gson instance serves every toJson/fromJson call.
	 */
	private static final Gson gson = new Gson();

	public static String toJson(Object src) {
		return gson.toJson(src);
	}

	public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

	/**
	 * Use this overload for generic targets such as a list type, where a Class cannot carry the
	 * element type.
	 */
	public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

	/**
	 * Lazily filled caches; each getter below loads its value once and returns the stored copy on
	 * later calls.
	 */
	private static String deviceId;
	private static int versionCode;
	private static String packageName;
	private static String installTime;

	public static int getScreenWidth() {
		DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static void hideKeyboard(Activity context) {
		if (context == null) {
			return;
		}
		View v = context.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (v.getWindowToken() != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Grows the touch area by the same amount on all four sides.
	 */
	public static void expandClickArea(View view, int reduce) {
		expandTouchArea(view, reduce, reduce, reduce, reduce);
	}

	/**
	 * The delegate is installed on the direct parent, and a View holds only one TouchDelegate, so
	 * a second call on a sibling replaces the first.
	 */
	public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
		View parent = (View) view.getParent();
		// Posting defers the work until after layout, so getHitRect returns real bounds rather
		// than an empty rect.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.setEnabled(true);
				// Example: hit rect (10,10,50,50) with 8 on every side becomes (2,2,58,58) in
				// parent coordinates.
				view.getHitRect(bounds);
				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;
				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	public static String getDeviceId() {
		// A failed lookup leaves deviceId empty, so the next call tries again.
		if (TextUtils.isEmpty(deviceId)) {
			try {
				deviceId = DeviceId.getDeviceId(AppContext.getContext());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return deviceId;
	}

	public static int getVersionCode() {
		// A cached value of 2 or less is treated as unset. The failure fallback stores 2, so a
		// later call retries the lookup.
		if (versionCode <= 2) {
			try {
				versionCode = AppContext.getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionCode = 2;
			}
		}

		return versionCode;
	}

	private static String versionName;

	public static String getVersionName() {
		// Unlike getVersionCode, a failed lookup caches "" and is not retried.
		if (versionName == null) {
			String name = "";
			try {
				PackageInfo pi = AppContext.getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
				name = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			versionName = name;
		}
		return versionName;
	}

	public static String getOsRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getPackageName() {
		if (TextUtils.isEmpty(packageName)) {
			packageName = AppContext.getContext().getPackageName();
		}
		return packageName;
	}

	public static String getInstallTime() {
		if (TextUtils.isEmpty(installTime)) {
			long time = LisponPrefs.getLong3("installTime");
			// A result of -1 means nothing is stored yet, so the current time in seconds is saved
			// as the install time.
			if (time == -1) {
				time = System.currentTimeMillis() / 1000;
				LisponPrefs.commitLong("installTime", time);
			}
			else if (time > 1000000000000L) {
				time /= 1000; // convert milliseconds to seconds if invalid
				LisponPrefs.commitLong("installTime", time);
			}
			installTime = String.valueOf(time);
		}
		return installTime;
	}

	/**
	 * Returns false when the service is missing, when there is no active network, or when any call
	 * throws.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean isConnected = false;
		try {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan != null) {
				NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
				if (activeInfo != null
						&& activeInfo.isConnected()
						&& activeInfo.getState() == NetworkInfo.State.CONNECTED) {
					isConnected = true;
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return isConnected;
	}

	private static String secondFormat;

	/**
	 * Example: 125 gives minute 2 and sec 5, which are passed in that order to the resource
	 * format.
	 */
	public static String formatSeconds(int seconds) {
		int sec = seconds % 60;
		int minute = seconds / 60;
		if (TextUtils.isEmpty(secondFormat)) {
			secondFormat = AppContext.getContext().getResources().getString(R.string.second_format);
		}
		return String.format(secondFormat, minute, sec);
	}

	/**
	 * Example: 125 gives 2'5" and 45 gives 45". Seconds are not zero-padded.
	 */
	public static String formatShortDuration(int duration) {
		int sec = duration % 60;
		int minute = duration / 60;
		String result;
		if (minute > 0) {
			result =  String.format("%d'%d\"", minute, sec);
		}
		else {
			result = String.format("%d\"", sec);
		}
		return result;
	}

	/**
	 * Picks the largest unit with a nonzero count. Example: 90000 seconds gives 0 weeks and then 1
	 * day, so the day string is used with 1. Below one minute, the remaining seconds are shown.
	 */
	public static String formatListenCount(Context context, long countSecond) {
		String result = "";
		long week = countSecond / (7 * 24 * 60 * 60);
		if (week > 0) {
			result = String.format(context.getString(R.string.player_listen_count_time_week), week);
		}
		else {
			long day = countSecond / (24 * 60 * 60);
			if (day > 0) {
				result = String.format(context.getString(R.string.player_listen_count_time_day), day);
			}
			else {
				long hour = countSecond / (60 * 60);
				if (hour > 0) {
					result = String.format(context.getString(R.string.player_listen_count_time_hour), hour);
				}
				else {
					long min = countSecond / 60;
					if (min > 0) {
						result = String.format(context.getString(R.string.player_listen_count_time_min), min);
					}
					else {
						long sec = countSecond % 60;
						result = String.format(context.getString(R.string.player_listen_count_time_sec), sec);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Rounds to the nearest pixel. Example: density 2.0 and 10.5dp give 21.
	 */
	public static int dpToPx(float dp) {
		return Math.round(getDensity() * dp);
	}

	/**
	 * A value of 0 means not loaded yet; getDensity fills it from the display metrics.
	 */
	public static float density = 0;

	public static float getDensity() {
		if (density == 0) {
			density = AppContext.getContext().getResources().getDisplayMetrics().density;
		}
		return density;
	}

	private static long installWindowSeconds = 7 * 24 * 60 * 60; // one week
	/**
	 * Reads install time in seconds with a default of 0. The first call stores now and counts as
	 * fresh, and later calls stay fresh until a week has passed.
	 */
	public static boolean isFreshInstall() {
		long installTime = LisponPrefs.getLong2("installTime", 0);
		if (installTime == 0) {
			LisponPrefs.putLong("installTime", System.currentTimeMillis() / 1000);
		}
		else {
			if (System.currentTimeMillis() / 1000 - installTime >= installWindowSeconds) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Any "mm" and "ss" in format are replaced. Example: 125000 ms with "mm:ss" gives "02:05".
	 * Minutes are not wrapped at 60, so 3700000 ms gives "61:40".
	 */
	public static String formatPlaybackTime(String format, long timeInMilliseconds) {
		if (timeInMilliseconds < 0) {
			return "00:00";
		}

		int minutes = (int) (timeInMilliseconds / 60000);
		int seconds = (int) (timeInMilliseconds / 1000 % 60);
		String minutesStr = String.format(Locale.getDefault(), "%02d", minutes);
		String secondsStr = String.format(Locale.getDefault(), "%02d", seconds);

		return format.replace("mm", minutesStr).replace("ss", secondsStr);
	}

	/**
	 * date is in milliseconds since the epoch.
	 */
	public static String formatDate(long date, String format) {
		Date dateFormat = new Date(date);
		return new SimpleDateFormat(format, Locale.getDefault()).format(dateFormat);
	}

	/**
	 * Unit sizes in seconds for formatRelativeTime; a month is taken as 30 days and a year as 365.
	 */
	private static int secondsPerMinute = 60;
	private static int secondsPerHour = secondsPerMinute * 60;
	private static int secondsPerDay = secondsPerHour * 24;
	private static int secondsPerWeek = secondsPerDay * 7;
	private static int secondsPerMonth = secondsPerDay * 30;
	private static int secondsPerYear = secondsPerDay * 365;

	public static String formatRelativeTime(long timestampInSeconds) {
		long delta = System.currentTimeMillis() / 1000 - timestampInSeconds;
		// A timestamp more than a minute in the future is shown as an absolute yyyy-MM-dd date
		// instead of a relative one.
		if (delta < -60) {
			Date createTime = new Date(timestampInSeconds * 1000);
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(createTime);
		}

		Context context = AppContext.getContext();
		// Checks run from largest to smallest unit with a strict comparison. Example: delta 90000
		// passes the day check (86400) and gives 1 day.
		if (delta > secondsPerYear) {
			return String.format(context.getResources().getString(R.string.year_format), (int) (delta / secondsPerYear));
		}
		if (delta > secondsPerMonth) {
			return String.format(context.getResources().getString(R.string.month_format), (int) (delta / secondsPerMonth));
		}
		if (delta > secondsPerWeek) {
			return String.format(context.getResources().getString(R.string.week_format), (int) (delta / secondsPerWeek));
		}
		if (delta > secondsPerDay) {
			return String.format(context.getResources().getString(R.string.day_format), (int) (delta / secondsPerDay));
		}
		if (delta > secondsPerHour) {
			return String.format(context.getResources().getString(R.string.hour_format), (int) (delta / secondsPerHour));
		}

		int min = (int) (delta / secondsPerMinute);
		// Deltas under a minute, including small negative ones down to -60, are shown as 1 minute.
		if (min == 0) {
			min = 1;
		}
		return String.format(context.getResources().getString(R.string.min_format), min);
	}

	public static void openSystemSettings(Context activity) {
		try {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_SETTINGS);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public static enum VisibilityState {
        STATE_SHOW, STATE_HIDDEN
    }

	/**
	 * Below 1000, the value is truncated to an int. From 1000 on, "#.0" keeps one decimal, so 1500
	 * gives "1.5k" and 1000 gives "1.0k".
	 */
	public static String formatCount(float scount) {
        DecimalFormat df = new DecimalFormat("#.0");
        if (scount < 1000) {
            return ("" + (int)scount);
        } else if ((scount >= 1000) && (scount < 1000000)) {
            return df.format(scount / 1000) + "k";
        } else if ((scount >= 1000000) && (scount < 100000000)) {
            // This range is divided by 10000 before the "w" suffix is added.
            return df.format(scount / 10000) + "w";
        } else {
            return scount / 100000000 + "m";
        }
    }

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
	 */
	public static void hideSoftInputForView(Context context,View toHide){
        InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager!=null && toHide.getApplicationWindowToken()!=null){
            inputMethodManager.hideSoftInputFromWindow(toHide.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * getCurrentFocus is checked before its token is used, so a window with no focused view does
     * nothing.
     */
    public static void hideSoftInputForFocus(Activity ac){
        InputMethodManager inputMethodManager = (InputMethodManager)ac.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager!=null && ac.getCurrentFocus()!= null && ac.getCurrentFocus().getWindowToken()!=null){
            inputMethodManager.hideSoftInputFromWindow(ac.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	public static void showSoftInput(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager !=null && view != null) {
			inputMethodManager.showSoftInput(view, 0);
		}
	}

    /**
     * Each part is zero-padded to two digits, and the hour part is dropped when it is zero.
     * Example: 3725 gives "01:02:05" and 125 gives "02:05".
     */
    public static String formatClock(int second){

        String hour;
        String min;
        String sec;

        if(second/3600>9) {
            hour = second / 3600 + "";
        }else{
            hour = "0"+second/3600;
        }
        if((second%3600)/60>9) {
            min = (second % 3600) / 60 + "";
        }else{
            min = "0" + (second % 3600) / 60;
        }
        if((second%3600)%60>9) {
            sec = (second % 3600) % 60 + "";
        }else{
            sec = "0" + (second % 3600) % 60;
        }

        if(second / 3600 <= 0){
            return min + ":"+ sec;
        }
		return hour + ":" + min + ":" + sec;
    }

    /**
     * Visibility is set before the animation starts, so a hidden view is already INVISIBLE while
     * its alpha runs from 1 to 0.
     */
    public static void animateVisibility(final View view, VisibilityState state, long duration) {
        float fromAlpha, toAlpha;
        if (state == VisibilityState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            fromAlpha = 0.0f;
            toAlpha = 1.0f;
        } else if (state == VisibilityState.STATE_HIDDEN) {
            view.setVisibility(View.INVISIBLE);
            fromAlpha = 1.0f;
            toAlpha = 0.0f;
        } else {
            // A null state gives a 0-to-0 animation and leaves visibility unchanged.
            fromAlpha = 0.0f;
            toAlpha = 0.0f;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        // fillAfter holds the end alpha until onAnimationEnd clears the animation.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }
        });

        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

	public static void loadImage(final Context context, final ImageView imageView, String url, final int width, final int height) {
		// Nothing is loaded for an activity that has already been destroyed.
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		}
		// The request decodes into an eighth of the screen size rather than into the ImageView, so
		// the listener applies the drawable itself.
		Glide.with(context)
				.load(url)
				.bitmapTransform(new BlurTransformation(context, width, height))
				.crossFade()
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> requestTarget, boolean isFirstResource) {
						// Returning false lets Glide's default error handling run; the view is
						// left unchanged.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> requestTarget, boolean isFromMemoryCache, boolean isFirstResource) {
						imageView.setImageDrawable(resource);
						// Returning true marks the result as handled by this listener.
						return true;
					}
				})
				.into(getScreenWidth() / 8, getScreenHeight() / 8);
	}

	public static void loadBackground(final Context context, final View target, String url, final int errorResourceId) {
		// An empty URL goes straight to the blurred fallback resource.
		if (TextUtils.isEmpty(url)) {
			loadBackgroundResource(context, target, errorResourceId);
			return;
		}
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		}
		Glide.with(context)
				.load(url)
				.bitmapTransform(new BlurTransformation(context, 12, 8))
				.crossFade()
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> requestTarget, boolean isFirstResource) {
						// A failed network load also falls back to the blurred local resource.
						loadBackgroundResource(context, target, errorResourceId);
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> requestTarget, boolean isFromMemoryCache, boolean isFirstResource) {
						target.setBackground(resource);
						return true;
					}
				})
				.into(getScreenWidth() / 8, getScreenHeight() / 8);
	}

	/**
	 * Same eighth-of-screen load as above, but the source is a drawable resource id.
	 */
	public static void loadBackgroundResource(Context context, View view, int resourceId) {
		if (context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		}
		Glide.with(context)
				.load(resourceId)
				.bitmapTransform(new BlurTransformation(context, 14, 4))
				.crossFade()
				.listener(new RequestListener<Integer, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, Integer integer, Target<GlideDrawable> requestTarget, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, Integer integer, Target<GlideDrawable> requestTarget, boolean isFromMemoryCache, boolean isFirstResource) {
						view.setBackground(resource);
						return false;
					}
				})
				.into(getScreenWidth() / 8, getScreenHeight() / 8);
	}

	/**
	 * The * quantifier means an empty string or a lone sign also matches.
	 */
	public static boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	public static void clearCookies(Context context) {
		// From API 22 on, cookies are removed asynchronously and flushed to storage; older
		// versions go through CookieSyncManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			CookieManager.getInstance().removeAllCookies(null);
			CookieManager.getInstance().flush();
		}
		else {
			CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
			cookieSyncMngr.startSync();
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}
	}

	/**
	 * Each match is widened by offset characters before it and endOffset after it. Example: a
	 * match at 5 to 8 with offset 1 and endOffset 2 colors 4 to 10. The widened range must stay
	 * inside text.
	 */
	public static SpannableString highlightMatches(Pattern pattern, String text, int color, int offset, int endOffset) {
		SpannableString result = new SpannableString(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			result.setSpan(new ForegroundColorSpan(color), matcher.start() - offset, matcher.end() + endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return result;
	}

	/**
	 * Returns 0 when the platform has no status_bar_height dimension.
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static Uri getFileUri(Context context, File file) {
		Uri uri;
		// Before Android N a plain file Uri is returned; from N on a FileProvider content Uri is
		// used, and its authority must match a provider declared in the manifest.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			uri = Uri.fromFile(file);
		}
		else {
			uri = FileProvider.getUriForFile(context, "com.voice.live.lispon.fileProvider", file);
		}
		return uri;
	}

	/**
	 * Any failure, including a null value or text such as "12a", returns defaultValue.
	 */
	public static int parseIntSafe(CharSequence value, int defaultValue) {
		try {
			return Integer.parseInt(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	public static void unzip(String file, String path) throws Exception {
		ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
		ZipEntry entry;
		String entryName;
		// getNextEntry positions the stream at the next entry, and read returns -1 at the end of
		// that entry, not the end of the archive.
		while ((entry = zin.getNextEntry()) != null) {
			entryName = entry.getName();
			if(entry.isDirectory()) {
				//获取部件的文件夹名
				String name = entryName.substring(0, entryName.length() - 1);
				File folder = resolveEntry(path, name);
				folder.mkdirs();
			}
			else {
				File file1 = resolveEntry(path, entryName);
				File parentDir = file1.getParentFile();
				if (parentDir != null) {
					// Parent folders are created because a file entry may come before its
					// directory entry or without one.
					parentDir.mkdirs();
				}
				file1.createNewFile();
				FileOutputStream fout = new FileOutputStream(file1);

				int len;
				byte[] buffer = new byte[1024];
				while ((len = zin.read(buffer)) != -1) {
					fout.write(buffer, 0, len);
					fout.flush();
				}
				fout.close();
			}
		}
		zin.close();
	}

	/**
	 * Both paths are made canonical so that ".." and symbolic links are resolved before comparing.
	 * The trailing separator in prefix keeps a sibling such as /out2 from passing for base /out.
	 * Throws IOException for any entry that would land outside path.
	 */
	private static File resolveEntry(String path, String name) throws IOException {
		String basePath = new File(path + File.separator).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		File target = new File(path + File.separator + name);
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + name);
		}
		return target;
	}
}
