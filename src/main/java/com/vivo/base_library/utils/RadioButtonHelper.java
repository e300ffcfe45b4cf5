/*
 * Looks up a package's icon and redraws it into a processed bitmap. getAppIcon prefers the icon of
 * the package's launcher activity and falls back to the application icon. getProcessedAppIcon then
 * hands that drawable to an icon manager reached by reflection on Android 10 and later, or to
 * ImageUtil otherwise. It wraps the resulting bitmap in a BitmapDrawable. The reflected objects
 * and methods are looked up on first use and then reused.
 */
package com.vivo.base_library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.content.ImageUtil;

import java.lang.reflect.Method;
import java.util.List;

public abstract class RadioButtonHelper {
	/**
	 * Filled on the first successful lookup and reused by every later call; while any of them is
	 * still null, the next call looks it up again.
	 */
	private static Object iconRedrawManager = null;
	private static Method createIconBitmapMethod = null;
	private static Method createRedrawIconBitmapMethod = null;

	public static Drawable getAppIcon(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		intent.setAction(Intent.ACTION_MAIN);
		List<ResolveInfo> resolveInfoList = null;
		PackageItemInfo applicationInfo = null;
		try {
			// Both lookups share one try. If queryIntentActivities throws, getApplicationInfo is
			// never reached; if the package is not installed, getApplicationInfo throws and
			// applicationInfo stays null.
			resolveInfoList = pm.queryIntentActivities(intent, 0);
			applicationInfo = pm.getApplicationInfo(packageName, 0);
		} catch (Throwable e) {
			LogUtils2.errorWithThrowable("AppIconUtils", "query activity error", e);
		}
		Drawable drawable = null;
		if (applicationInfo != null) {
			drawable = applicationInfo.loadIcon(pm);
		}
		LogUtils2.debug("AppIconUtils", "packageName: " + packageName + ", resolve info size: "
				+ (resolveInfoList == null ? 0 : resolveInfoList.size()));
		// A launcher activity's icon replaces the application icon loaded just above; for a
		// package without a launcher activity, the application icon stands.
		if (resolveInfoList != null && resolveInfoList.size() > 0) {
			drawable = getResolveInfoIcon(context, pm, resolveInfoList.get(0));
		}
		// Covers the case where the launcher activity yields no icon.
		if (drawable == null && applicationInfo != null) {
			drawable = applicationInfo.loadIcon(pm);
		}
		return drawable;
	}

	@SuppressWarnings("deprecation")
	private static Drawable getResolveInfoIcon(Context context, PackageManager pm, ResolveInfo resolveInfo) {
		Drawable drawable = null;
		if (pm != null && resolveInfo != null) {
			drawable = resolveInfo.loadIcon(pm);
		}
		// Reached only when ResolveInfo.loadIcon returns null; the icon is then read straight from
		// the owning app's resources.
		if (drawable == null && pm != null && resolveInfo != null) {
			drawable = getActivityIcon(pm, resolveInfo.activityInfo);
		}
		return drawable;
	}

	private static Drawable getActivityIcon(PackageManager pm, ActivityInfo activityInfo) {
		Resources resources = null;
		try {
			resources = pm.getResourcesForApplication(activityInfo.applicationInfo);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			resources = null;
		}

		if (resources != null) {
			// getIconResource falls back to the application's icon when the activity declares
			// none, so 0 means neither has one.
			int iconId = activityInfo.getIconResource();
			if (iconId != 0) {
				return getFullResIcon(resources, iconId);
			}
		}
		return null;
	}

	private static Drawable getFullResIcon(Resources resources, int iconId) {
		Drawable drawable = null;
		try {
			// Loaded with no theme; any failure, such as a missing resource, yields null rather
			// than an exception.
			drawable = resources.getDrawable(iconId, null);
		} catch (Exception e) {
			drawable = null;
		}
		LogUtils2.debug("AppIconUtils", "getFullResIcon: drawable = " + drawable);
		return drawable;
	}

	public static Drawable getProcessedAppIcon(Context context, String packageName, boolean grey) {
		LogUtils2.debug("AppIconUtils", "getProcessedAppIcon, packageName: " + packageName + ", addBorder: " + grey);
		// A null context or an empty package name returns null before any package lookup.
		if (context == null || TextUtils.isEmpty(packageName)) {
			LogUtils2.warn("AppIconUtils", "context is null or empty packageName");
			return null;
		}
		try {
			Drawable originDrawable = getAppIcon(context, packageName);
			// An Activity is replaced by its application context, which is then passed to the icon
			// manager's getInstance, to ImageUtil and to the new drawables' resources.
			context = context instanceof Activity ? context.getApplicationContext() : context;
			if (BuildFeatures.isAtLeastAndroid10()) {
				return redrawIconByManager(context, originDrawable, packageName, grey);
			} else {
				return redrawIconByImageUtil(context, originDrawable, grey);
			}
		} catch (Throwable e) {
			LogUtils2.error("AppIconUtils", "getProcessedAppIcon:,"
					+ "Exception:" + e);
			return null;
		}
	}

	private static Drawable redrawIconByManager(Context context, Drawable originDrawable,
												String packageName, boolean grey) {
		if (TextUtils.isEmpty(packageName)) {
			packageName = "com.vivo.magazine";
		}
		Bitmap bitmap = null;
		try {
			// The manager and its method are resolved together; if either is missing, both are
			// looked up again.
			if (iconRedrawManager == null || createIconBitmapMethod == null) {
				Class<?> iconRedrawManagerClass = Class.forName("com.vivo.content.IconRedrawManger");
				Method instance = iconRedrawManagerClass.getMethod("getInstance", Context.class);
				instance.setAccessible(true);
				iconRedrawManager = instance.invoke(null, context);
				createIconBitmapMethod = iconRedrawManagerClass.getMethod("createIconBitmap",
						Context.class, Drawable.class, String.class, String.class, boolean.class);
				createIconBitmapMethod.setAccessible(true);
			}
			// The fourth String argument is passed as null. A null result is not retried through
			// ImageUtil and ends as a null drawable.
			Object o = createIconBitmapMethod.invoke(iconRedrawManager,
					context, originDrawable, packageName, null, grey);
			if (o != null) {
				bitmap = (Bitmap) o;
			}
		} catch (Exception e) {
			LogUtils2.errorWithThrowable("AppIconUtils", "processIcon fail", e);
			// Any reflection or invocation failure falls back to the ImageUtil path with the same
			// grey flag.
			return redrawIconByImageUtil(context, originDrawable, grey);
		}

		Drawable drawable = null;
		if (bitmap != null) {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}

	private static Drawable redrawIconByImageUtil(Context context, Drawable originIcon, boolean grey) {
		// A null icon returns null without creating ImageUtil.
		if (originIcon == null) {
			return null;
		}
		ImageUtil imageUtil = ImageUtil.getInstance(context);
		Bitmap bitmap = null;
		// Only outside whole-theme style is the two-argument variant, which takes the grey flag,
		// tried by reflection. Otherwise, and when that reflection fails, the one-argument call is
		// used and grey is ignored.
		if (BuildFeatures.isNotWholeThemeStyle(context)) {
			try {
				if (createRedrawIconBitmapMethod == null) {
					createRedrawIconBitmapMethod = ImageUtil.class.getMethod(
							"createRedrawIconBitmap", Drawable.class, boolean.class);
				}
				if (createRedrawIconBitmapMethod != null) {
					bitmap = (Bitmap) createRedrawIconBitmapMethod.invoke(imageUtil, originIcon, grey);
				}
			} catch (Exception e) {
				LogUtils2.errorWithThrowable("AppIconUtils", "process applet  icon fail ", e);
				bitmap = imageUtil.createRedrawIconBitmap(originIcon);
			}
		} else {
			bitmap = imageUtil.createRedrawIconBitmap(originIcon);
		}
		Drawable drawable = null;
		if (bitmap != null) {
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		}
		return drawable;
	}
}
