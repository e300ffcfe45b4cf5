/*
 * Drives the download bar at the bottom of an ad's web page, using an AdDownloadHelper that the
 * constructor creates through initHelper. The helper's silent-query reply sets supportSilent, and
 * every later status, progress and stream callback is dropped while that flag is false. Status
 * syncs are posted to the main thread, where they update downloadStatus and lastDownloadStatus and
 * notify a BottomStateListener held by weak reference. User actions (downloadApp,
 * streamDownloadApp) first ask an optional IDownloadCondition, then run the download or launch
 * through IActionDismiss when one is set, or directly when not. When an install is reported, an
 * AsyncTask looks up the app name off the main thread before an activation dialog or a clickable
 * toast is shown; release and destroy detach the helper and drop pending main-thread posts.
 */
package com.vivo.adsdk.common.web.bottom;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evmerel.appstore.openinterface.PackageData;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.ads.api.download.DownloadData;
import com.vivo.adsdk.ads.api.download.IDownloadListener;
import com.vivo.adsdk.ads.config.BuryPort;
import com.vivo.adsdk.ads.immersive.AdDownloadHelper;
import com.vivo.adsdk.common.absInterfaces.IPkgStatusStreamQueryListener;
import com.vivo.adsdk.common.absInterfaces.IProgressQueryListener;
import com.vivo.adsdk.common.absInterfaces.ISilentQueryListener;
import com.vivo.adsdk.common.absInterfaces.IVCardQueryListener;
import com.vivo.adsdk.common.absInterfaces.InstalledCompleteListener;
import com.vivo.adsdk.common.dialog.ActivateDialogManager;
import com.vivo.adsdk.common.dialog.MessageHelper;
import com.vivo.adsdk.common.dialog.OpenToastManager;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;
import com.vivo.adsdk.common.util.ActivationDataUtil;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeepLinkUtil;
import com.vivo.adsdk.common.util.ToastUtil;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.web.AbstractDownloadBottom;
import com.vivo.adsdk.common.web.WebViewStatusUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * webview底部状态栏
 */
public class BottomDownloadManager extends AbstractDownloadBottom {
	private static final String TAG = "b";
	/**
	 * Last status number received in onSyncPackageStatus. It starts at 0 and is read by
	 * downloadApp to pick a toast and to skip the download when the status is 3 or 4.
	 */
	private int downloadStatus;
	private AdDownloadHelper downloadHelper;
	/**
	 * Fixed by the constructor and never changed afterwards. It only decides whether the "start",
	 * "continue" or "downloading" toasts appear.
	 */
	private boolean isDownloading = false;
	/**
	 * Filled by the IVCardQueryListener reply and passed unchanged to
	 * IDownloadCondition.allowDownload. It stays empty until the first reply arrives.
	 */
	private String vCard = "";
	private Context context;
	/**
	 * Held weakly so this manager does not keep the page's UI alive. Every use checks get() for
	 * null before calling.
	 */
	private WeakReference<BottomStateListener> listenerRef;
	private ADModel adModel;
	private Handler mainHandler;
	/**
	 * downloadApp sets this for statuses 0, 5, 6 or 9, and onSyncPackageStatus clears it once the
	 * toast shows, so one tap gives at most one "开始下载" toast.
	 */
	private volatile boolean startToastPending = false;  // 标记：是否需要显示"开始下载"的toast

	/**
	 * Starts at 0, so the first sync that reports 1 counts as a change and may show the pending
	 * toast.
	 */
	private volatile int lastDownloadStatus;  // 记录上一次的状态，用于判断状态是否刚变为 1

	/**
	 * Set only by release. Only attach checks it, so a later attach does not reconnect the helper.
	 */
	private volatile boolean released = false;

	private IActionDismiss actionDismiss;

	private ActivateDialogManager activateManager;
	/**
	 * False until the silent-query reply carries condition "1". While false, downloadSilent does
	 * nothing, the helper callbacks are ignored and downloadApp falls back to streamDownloadApp.
	 */
	private boolean supportSilent = false;
	private WeakReference<IDownloadCondition> conditionRef;//控制下载的条件类

	// 安装成功后 dialog/toast 只显示一次
	boolean installHandled = false;

	/**
	 * Called from ShowOpenToastTask.onPostExecute with the looked-up name. A null name, which the
	 * task returns when a toast is already showing, ends at the empty check below. The toast's
	 * button opens the app through openApp.
	 */
	private void showOpenToast(final String packageName, String appName) {
		if (OpenToastManager.isToastShowing()) {
			VOpenLog.e(TAG, "showOpenToast isToastShowing, return.");
			return;
		}

		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
			VOpenLog.e(TAG, "showOpenToast, packageName or  appName is null, return.");
			return;
		}

		final String name;
		// Names of more than 6 characters are cut to 6 and get "..." appended. For example,
		// "ABCDEFGH" becomes "ABCDEF...".
		if (appName.length() > 6) {
			name = appName.substring(0, 6) + "...";
		} else {
			name = appName;
		}
		String msg = "“" + name + "”已安装完成，";
		String btnName = "点击打开";
		OpenToastManager.showClickableToast(msg, btnName, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openApp(packageName);
			}
		});
	}

	/**
	 * Shows nothing unless the manager was built with isDownloading true. Status "0" gives the
	 * start text and any other status gives the continue text; for example, "5" gives "继续下载…".
	 */
	private void showDownloadingToast(String packageStatus, String appName) {
		if (isDownloading) {
			if ("0".equals(packageStatus)) {
				MessageHelper.showToast(context, String.format("开始下载%s应用", appName), 3500);
			} else {
				MessageHelper.showToast(context, String.format("继续下载%s应用", appName), 3500);
			}
		}
	}


	/**
	 * Asks the helper for the package status with its first flag set to true. Only the stream
	 * reply path set in initHelper reacts to the answer.
	 */
	public  void requestAppPackageStatus(String appName, final String url) {
		if (adModel == null || context == null || downloadHelper == null) {
			return;
		}
		downloadHelper.requestPackageStatusFromDefaultDownloadBottom(true,appName,"",url);
	}

	/**
	 * Dismisses the dialog first, then release detaches the helper and clears queued posts.
	 * actionDismiss is nulled so that a later openApp returns early.
	 */
	public void destroy() {
		if (activateManager != null) {
			activateManager.dismissDialog();
		}

		release();

		actionDismiss = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Sorts status strings into three groups. "1", "2", "7" and "10" only toast that the app is
	 * downloading. "0", "5", "6", "8" and "9" start a download after the condition check. "3" and
	 * "4" launch the app through startApp. Any other value does nothing, and any exception is
	 * logged.
	 */
	private void handlePackageInfoResponse(final ADModel model, final String appName, final String packageStatus){
		try {
			// A null status throws here and is handled by the catch at the end of the method.
			if (packageStatus.isEmpty()) {
				return;
			}
			if ("1".equals(packageStatus) || "2".equals(packageStatus) || "7".equals(packageStatus) || "10".equals(packageStatus)) {
				if (isDownloading) {
					MessageHelper.showToast(context, String.format("%s应用正在下载", appName), 3500);
				}
			} else if ("0".equals(packageStatus) || "5".equals(packageStatus) || "6".equals(packageStatus) || "8".equals(packageStatus) || "9".equals(packageStatus)) {
				// An empty PackageData is kept when the model or its app info is missing;
				// otherwise ADModelUtil builds one from both.
				PackageData packageData = new PackageData();
				if (model != null) {
					ADAppInfo appInfo = model.getAppInfo();
					if (appInfo != null) {
						packageData = ADModelUtil.getPackageData(appInfo, model, "");
					}
				}
				final PackageData finalPackageData = packageData;
				if (conditionRef != null) {
					IDownloadCondition condition = conditionRef.get();
					// When the condition refuses the download, popWindow is shown for the package
					// and nothing is downloaded.
					if (condition != null && !condition.allowDownload(finalPackageData.mPackageName, "" + packageStatus, vCard)) {
						condition.popWindow(finalPackageData.mPackageName);
						return;
					}
				}

				if (actionDismiss != null) {
					// The toast, download and registration steps are handed to actionDismiss
					// together with BuryPort's model. The else branch runs the same steps at once
					// when no actionDismiss is set.
					actionDismiss.doActionDismiss(new Runnable() {
						@Override
						public void run() {
							showDownloadingToast(packageStatus, appName);

							downloadSilent(finalPackageData);
							// Records the package name and its model in the SDK-wide collections
							// held by VivoADSDKImp. The model is stored only when the ad has a
							// package name.
							VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(finalPackageData.mPackageName);
							if (model != null && !TextUtils.isEmpty(model.getAppPackage())){
								VivoADSDKImp.getInstance().getADModelMap().put(model.getAppPackage(), model);
							}
						}
					}, 102, BuryPort.getADModel(adModel));
				} else {
					VOpenLog.w(TAG, "handleQueryPackageInfoResponse mLockActionDismiss == null");
					showDownloadingToast(packageStatus, appName);
					downloadSilent(finalPackageData);
					VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(finalPackageData.mPackageName);
					if (model != null && !TextUtils.isEmpty(model.getAppPackage())){
						VivoADSDKImp.getInstance().getADModelMap().put(model.getAppPackage(), model);
					}
				}
			} else if ("3".equals(packageStatus) || "4".equals(packageStatus)) {
				if (actionDismiss != null) {
					actionDismiss.doActionDismiss(new Runnable() {
						@Override
						public void run() {
							startApp();
						}
					}, 100, BuryPort.getADModel(adModel));
				} else {
					VOpenLog.w(TAG, "mActionDismiss == null");
					startApp();
				}
			}
		} catch (Exception e) {
			VOpenLog.w(TAG, e.getMessage() + "");
		}

	}
	/**
	 * Posts to the main thread and ignores syncs for any package other than the ad's own. It then
	 * stores the status, forwards it to the listener, shows a pending start toast, and handles a
	 * finished install.
	 */
	public void onSyncPackageStatus(final String packageName, final int packageStatus) {
		mainHandler.post(new SafeRunnable(new Runnable() {
			@Override
			public void run() {
				VOpenLog.i(TAG, "syncPackageStatus, packageName = " + packageName + ", packageStatus = " + packageStatus);

				if (adModel == null) {
					return;
				}

				if (!TextUtils.equals(adModel.getAppPackage(), packageName)) {
					return;
				}

				downloadStatus = packageStatus;

				if (listenerRef != null) {
					BottomStateListener listener = listenerRef.get();
					if (listener != null) {
						listener.onPkgDownloadStatus(packageName, "" + packageStatus);
					}
				}


				// 状态刚变为 1 且有待显示的提示时，显示"开始下载"
				if (lastDownloadStatus != 1 && packageStatus == 1) {
					if (startToastPending) {
						ToastUtil.showToast(context, "开始下载", Toast.LENGTH_SHORT);
						startToastPending = false;
					}
				}

				lastDownloadStatus = packageStatus;

				// installHandled limits the install dialog or toast to once, until a status of 0
				// resets it.
				if (packageStatus == 4 && !installHandled) {
					installHandled = true;
					VOpenLog.d(TAG, "syncPackageStatus, install success.");

					// For media type 3 the InstalledCompleteListener is told instead, and no
					// dialog or toast is shown here.
					if (VivoADSDKImp.getInstance().getMediaType() == 3) {
						InstalledCompleteListener installedCompleteListener = VivoADSDKImp.getInstance().getInstalledCompleteListener();
						if (installedCompleteListener != null)  {
							installedCompleteListener.onComplete(BuryPort.getADModel(adModel));
						}
					} else {
						// If the ad has activation data, the dialog task runs; otherwise the toast
						// task runs. Both tasks fetch the app name in the background and show
						// their UI in onPostExecute.
						if (ActivationDataUtil.hasActivationDialog(adModel)) {
							ShowOpenDialogTask openDialogTask = new ShowOpenDialogTask(BottomDownloadManager.this, packageName);
							openDialogTask.execute();
						} else {
							ShowOpenToastTask showOpenToastTask = new ShowOpenToastTask(BottomDownloadManager.this, packageName);
							showOpenToastTask.execute();
						}
					}
				} else if (packageStatus == 0) {
					// dialogShown is static, so this reset affects every ActivateDialogManager, not
					// only this instance.
					ActivateDialogManager.dialogShown = false;
					installHandled = false;
				}
			}
		}));
	}

	/**
	 * Only status 12 goes on. It is posted to the main thread and passed to the condition's
	 * updateCount.
	 */
	public void onPackageStatusChange2(final int packageStatus){
		if (packageStatus==12) {
			mainHandler.post(new SafeRunnable(new Runnable() {

				@Override
				public void run() {
					VOpenLog.d(TAG, "countDownload, packageStatus = " + packageStatus);
					countDownload(packageStatus);
				}
			}));
		}
	}

	/**
	 * Holds the manager weakly so a running task does not keep it alive. The task returns a null
	 * name when a dialog is already showing, so showOpenDialog stops at its empty-name check.
	 */
	private static class ShowOpenDialogTask extends AsyncTask<Void, Void, String> {

		private final WeakReference<BottomDownloadManager> managerRef;
		private final String packageName;

		public ShowOpenDialogTask(BottomDownloadManager manager, String packageName) {
			this.managerRef = new WeakReference<BottomDownloadManager>(manager);
			this.packageName = packageName;
		}


		@Override
		protected String doInBackground(Void... params) {
			if (ActivateDialogManager.isDialogShowing()) {
				VOpenLog.i(TAG, "showOpenDialog, Dialog showing, return.");
				return null;
			}

			BottomDownloadManager manager = managerRef.get();
			return CommonHelper.getAppName(manager != null ? manager.context : null, packageName);
		}

		@Override
		protected void onPostExecute(String appName) {
			super.onPostExecute(appName);
			BottomDownloadManager manager = managerRef.get();
			if (manager != null) {
				manager.showOpenDialog(packageName, appName, manager.activateManager);
			}
		}
	}

	/**
	 * Mirrors ShowOpenDialogTask but checks whether the open toast is showing, and ends in
	 * showOpenToast.
	 */
	private static class ShowOpenToastTask extends AsyncTask<Void, Void, String> {

		private WeakReference<BottomDownloadManager> managerRef;
		private String packageName;

		public ShowOpenToastTask(BottomDownloadManager manager, String packageName) {
			this.managerRef = new WeakReference<BottomDownloadManager>(manager);
			this.packageName = packageName;
		}


		@Override
		protected String doInBackground(Void... params) {
			if (OpenToastManager.isToastShowing()) {
				VOpenLog.i(TAG, "showOpenToast, toast showing, return.");
				return null;
			}
			BottomDownloadManager manager = managerRef.get();
			return CommonHelper.getAppName(manager != null ? manager.context : null, packageName);
		}

		@Override
		protected void onPostExecute(String appName) {
			super.onPostExecute(appName);
			BottomDownloadManager manager = managerRef.get();
			if (manager != null) {
				manager.showOpenToast(packageName, appName);
			}
		}
	}

	/**
	 * Each of the four guards logs the problem and returns. The dialog's click launches the
	 * package through openApp.
	 */
	private void showOpenDialog(final String packageName, final String appName, final ActivateDialogManager dialogManager) {
		if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
			VOpenLog.e(TAG, "showOpenDialog, packageName or  appName is null, return.");
			return;
		}
		if (adModel == null) {
			VOpenLog.e(TAG, "showOpenDialog, ADModel is null, return.");
			return;
		}
		if (dialogManager == null) {
			VOpenLog.e(TAG, "showOpenDialog, ActivateDialogManager is null, return.");
			return;
		}
		if (adModel.getADAutoOpen() == null) {
			VOpenLog.e(TAG, "showOpenDialog, ADAutoOpen is null, return.");
			return;
		}
		dialogManager.showActivateDialog(adModel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openApp(packageName);
			}
		});
	}

	/**
	 * Needs context, actionDismiss and a package name. The launch runs inside actionDismiss and
	 * sits between the notifyPreJump and notifyDpJump calls that share the same tag.
	 */
	private void openApp(final String packageName) {
		if (context == null || actionDismiss == null || packageName == null) {
			VOpenLog.e(TAG, "openApp, mContext or mActionDismiss is null, return.");
			return;
		}
		actionDismiss.doActionDismiss(new Runnable() {
			@Override
			public void run() {
				WebViewStatusUtils.getInstance().notifyPreJump("BottomManager4", adModel);
				CommonHelper.openAppSafely(context, packageName);
				WebViewStatusUtils.getInstance().notifyDpJump("BottomManager4", adModel);
			}
		}, 100, BuryPort.getADModel(adModel));
	}

	/**
	 * 底部状态栏
	 * @param context 上下文
	 * @param adModel 广告对象
	 * @param isDownloading 应用是否在下载
	 * @param listener 界面变化的回调
	 */
	public BottomDownloadManager(Context context, ADModel adModel, boolean isDownloading, BottomStateListener listener) {
		// Stores the application context, while the ActivateDialogManager receives the context
		// that was passed in.
		this.context = context.getApplicationContext();
		String packName = context.getPackageName();
		int hash = this.hashCode();
		this.listenerRef = new WeakReference<BottomStateListener>(listener);
		activateManager = new ActivateDialogManager(context);
		this.adModel = adModel;
		this.isDownloading = isDownloading;
		// Bound to the main looper, so every post in this class runs on the UI thread.
		mainHandler = new Handler(Looper.getMainLooper());
		// With a null model no helper is made, and later methods that need downloadHelper return
		// early.
		if (adModel != null) {
			initHelper();
		}
	}

	private void connect() {
		if (downloadHelper != null) {
			downloadHelper.attach();
		}
	}

	/**
	 * Forwards the status to the condition's updateCount when a condition is still referenced.
	 * Exceptions are logged, not thrown.
	 */
	private void countDownload(int packageStatus) {
		try {
			if (conditionRef != null)  {
				IDownloadCondition condition = conditionRef.get();
				if (condition != null) {
					condition.updateCount(packageStatus);
				}
			}
		} catch (Exception e) {
			VOpenLog.w(TAG, e.getMessage() + "");
		}
	}

	/**
	 * Builds mPageTag from this instance's hashCode, creates the helper, and registers five
	 * listeners that feed replies back into this manager.
	 */
	private void initHelper() {
		if (context == null) {
			return;
		}
		if (adModel == null) {
			return;
		}

		mPageTag = "adsdkBottom-" + this.hashCode();
		VOpenLog.d(TAG, "bottom init pageTag:" + mPageTag);

		downloadHelper = new AdDownloadHelper(adModel, context, mPageTag, true);
		// Replies are acted on only while the bottom listener is still alive. The listener always
		// receives isSupportSilentDownload, but supportSilent comes from the condition string.
		// When it is "1", the helper is attached and the vCard and package status are requested.
		downloadHelper.setSilentQueryListener(new ISilentQueryListener() {
			@Override
			public void onResponse(int isSupportSilentDownload, String condition) {
				BottomStateListener listener = listenerRef.get();
				if (listener != null) {
					listener.onPkgSilentDownState(isSupportSilentDownload);
					supportSilent = "1".equals(condition);
                    VivoADSDKImp.getInstance().setSupper(supportSilent);
					VOpenLog.d(TAG, "bottom ISilentQueryListener isSupper" + supportSilent);
					if (supportSilent) {
						connect();
						downloadHelper.requestVCard();
						downloadHelper.requestPackageStatus(false,"","");
					} else {
						listener.onNotSupported();
					}
				}
			}

			@Override
			public void onFail() {
				// A failed query reports 0 to the listener and leaves supportSilent unchanged.
				silentDownloadZero();
			}
		});
		downloadHelper.setIVCardQueryListener(new IVCardQueryListener() {
			@Override
			public void onResponse(String cardStatus) {
				VOpenLog.d(TAG,"sdk vcard ："+cardStatus);
				vCard = cardStatus;
			}
		});
		downloadHelper.setDownloadListener(new IDownloadListener() {
			@Override
			public void onPackageStatusChange(int app, int packageStatus, DownloadData downloadData) {
				VOpenLog.d(TAG," bottom onPackageStatusChange " + packageStatus);
				// Both status callbacks are dropped until supportSilent becomes true.
				if (supportSilent) {
					onPackageStatusChange2(packageStatus);
				}
			}

			@Override
			public void syncPackageStatus(int app, String s, int packageStatus) {
				VOpenLog.d(TAG," bottom syncPackageStatus " + packageStatus);
				if (supportSilent) {
					onSyncPackageStatus(s, packageStatus);
				}
			}
		});
		downloadHelper.setIProgressListener(new IProgressQueryListener() {
			@Override
			public void onResponse(final String packageName, final int progress, JSONObject jsonObject, String silt0) {
			 VOpenLog.d(TAG," bottom progress response" + "packageName"+packageName+". progress" + progress);
			  if (supportSilent) {
				// Progress is posted to the main thread before the listener sees it.
				mainHandler.post(new SafeRunnable(() -> updateProgress(packageName,progress)));
			}
			}
			private void updateProgress(final String packageName,final int progress) {
				BottomStateListener listener = listenerRef.get();
				if (listener != null) {
					listener.onPkgDownloadProgress(packageName, progress);
				}
			}
		});
		downloadHelper.setIPkgStatusStreamQueryListener(new IPkgStatusStreamQueryListener() {
			@Override
			public void onResponse(ADModel adModel1, String appName, boolean isDownLoaded, String url) {
				if (supportSilent) {

					handlePackageInfoResponse(adModel,appName,url);
				}
			}
		});
	}

	/**
	 * Tells the listener that silent download is off (0).
	 */
	private void silentDownloadZero() {
		BottomStateListener listener = listenerRef.get();
		if (listener != null) {
			listener.onPkgSilentDownState(0);
		}
	}

	/**
	 * Does nothing after release; otherwise it reattaches the helper.
	 */
	@Override
	public void attach() {
		if (released) {
			return;
		}
		VOpenLog.v(TAG, "sdk pageTag " + mPageTag);
		connect();
	}

	@Override
	public void deAttach() {
		if (downloadHelper != null) {
			downloadHelper.detach();
		}
	}

	/**
	 * Runs on the main thread. With silent support it builds PackageData, skips an installed app,
	 * asks the condition and then downloads; without it, it falls back to streamDownloadApp.
	 * Errors in either path are logged.
	 */
	public void downloadApp() {
		if (adModel == null) {
			return;
		}
		mainHandler.post(new SafeRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					if (supportSilent) {
						PackageData packageData = new PackageData();
						ADAppInfo appInfo = adModel.getAppInfo();
						if (appInfo != null) {
							packageData = ADModelUtil.getPackageData(appInfo, adModel, "");
						}

                        if (packageData == null) {
                            VOpenLog.d(TAG, "no down pack, return");
                            return;
                        }
                        // Example: a sync that stored status 3 or 4 makes a tap return here
                        // without downloading.
                        if (!TextUtils.isEmpty(packageData.mPackageName) && (downloadStatus == 3 || downloadStatus == 4)) {
                            VOpenLog.i(TAG, "app is installed, just open");
                            return;
                        }

						if (conditionRef != null) {
							IDownloadCondition condition = conditionRef.get();
							if (condition != null && !condition.allowDownload(packageData.mPackageName, "" + downloadStatus, vCard)) {
								condition.popWindow(packageData.mPackageName);
								return;
							}
						}

						try {
                            VOpenLog.d(TAG, "downLoadApp packageData : " + packageData);

							final PackageData finalPackageData = packageData;
							if (actionDismiss != null) {
								actionDismiss.doActionDismiss(new Runnable() {
									@Override
									public void run() {
										// Statuses 0, 6, 9 or 5 defer the "开始下载" toast until a
										// sync reaches 1. Status 1 shows "暂停下载" at once. Any other
										// status shows no toast, and the download call runs in
										// every case.
										if(TextUtils.equals(String.valueOf(downloadStatus),"0")
												||TextUtils.equals(String.valueOf(downloadStatus),"6")
												||TextUtils.equals(String.valueOf(downloadStatus),"9")
												||TextUtils.equals(String.valueOf(downloadStatus),"5")){
											startToastPending = true;
										}else if(TextUtils.equals(String.valueOf(downloadStatus),"1")){
											ToastUtil.showToast(context, "暂停下载", Toast.LENGTH_SHORT);
										}
										downloadSilent(finalPackageData);
										VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(finalPackageData.mPackageName);
										if (adModel != null && !TextUtils.isEmpty(adModel.getAppPackage())){
											VivoADSDKImp.getInstance().getADModelMap().put(adModel.getAppPackage(), adModel);
										}
									}
								}, 102, BuryPort.getADModel(adModel));
							} else {
								VOpenLog.w(TAG, "mLockActionDismiss == null");
								if(TextUtils.equals(String.valueOf(downloadStatus),"0")
										||TextUtils.equals(String.valueOf(downloadStatus),"6")
										||TextUtils.equals(String.valueOf(downloadStatus),"9")
										||TextUtils.equals(String.valueOf(downloadStatus),"5")){
									startToastPending = true;
								}else if(TextUtils.equals(String.valueOf(downloadStatus),"1")){
									ToastUtil.showToast(context, "暂停下载", Toast.LENGTH_SHORT);
								}
								downloadSilent(packageData);
								if (adModel != null && !TextUtils.isEmpty(adModel.getAppPackage())){
									VivoADSDKImp.getInstance().getADModelMap().put(adModel.getAppPackage(), adModel);
								}
								VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageData.mPackageName);
							}
						} catch(Exception e) {
                            VOpenLog.i(TAG, "downLoadApp service error " + e);
                        }
					} else {
						// Without silent support the stream path either queries the status or,
						// still unsupported there, launches the app.
						streamDownloadApp();
						VOpenLog.w(TAG, "downLoad app, service unavailable");
					}
				} catch (Exception e) {
					VOpenLog.w(TAG, e.getMessage() + "");
				}
			}
		}));
	}

	/**
	 * Posts a progress request to the main thread. The result arrives through the
	 * IProgressQueryListener registered in initHelper.
	 */
	public void updateDownloadProgress() {
		mainHandler.post(new SafeRunnable(new Runnable() {
			@Override
			public void run() {
				String packageName = adModel != null ? adModel.getAppPackage() : "";
				String cmd = String.format("{\"info\":{\"value\":[\"%s\"],\"passiveDownProgCallback\":false}," +
						"\"callback\":\"downProgCallback\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", packageName);

				requestPackageProgress();
			}
		}));
	}
	/**
	 * Does nothing without a model or context, or while silent download is unsupported.
	 */
	@Override
	public void downloadSilent(PackageData packageData) {
		if (adModel == null || context == null) {
			return;
		}
		if (supportSilent) {
			if (downloadHelper != null) {
				downloadHelper.downloadAppWithPackData(packageData);
			}
		}
	}

	/**
	 * Posts a status request to the main thread. Replies arrive through syncPackageStatus on the
	 * download listener.
	 */
	public void queryPackageStatus() {
		mainHandler.post(new SafeRunnable(new Runnable() {
			@Override
			public void run() {
				String packageName = "";
				if (adModel != null) {
					packageName = adModel.getAppPackage();
				}
				String cmd = String.format("{\"info\":{\"value\":[{\"package_name\":\"%s\"}]},\"callback\":\"querySyncDownloadState\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}", packageName);
				requestPackageStatus();
			}
		}));
	}

	/**
	 * Clearing the handler drops queued posts, such as pending syncs and downloads, that have not
	 * run yet.
	 */
	public void release() {
		released = true;
		deAttach();
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Needs the model, context and helper; otherwise the request is skipped.
	 */
	@Override
	public void requestPackageProgress() {
		if (adModel == null || context == null || downloadHelper == null) {
			return;
		}
		VOpenLog.d(TAG,"bottomButton requestProgress");
		downloadHelper.requestPackageProgress("");
	}

	/**
	 * Uses the non-stream status request, so the reply comes through the download listener.
	 */
	@Override
	public void requestPackageStatus() {
		if (adModel == null || context == null) {
			return;
		}
		if (downloadHelper != null) {
			downloadHelper.requestPackageStatus(false,"","");
		}
	}

	/**
	 * The vCard reply updates vCard through the listener registered in initHelper.
	 */
	@Override
	public void requestVCardFree() {
		if(downloadHelper != null){
			downloadHelper.requestVCard();
		}
	}

	public void setActionDismiss(IActionDismiss actionDismiss) {
		this.actionDismiss = actionDismiss;
	}

	/**
	 * Needs the package, the third-party parameter and the encrypted parameter. An installed app
	 * is opened by deeplink, or by package when the deeplink is not handled. An app that is not
	 * installed opens the app store, passing the channel ticket or an empty ticket. All failures
	 * are logged.
	 */
	public void startApp() {
		try {
			String ticket = "";
			if (adModel == null || adModel.getAppPackage() == null
					|| adModel.getThirdParam() == null
					|| adModel.getEncryptParam() == null) {
				VOpenLog.w(TAG, "start app fail : param null");
				return;
			}
			if (CommonHelper.isAppInstalled(context, adModel.getAppPackage())) {
				WebViewStatusUtils.getInstance().notifyPreJump("BottomManager1", adModel);
				if (!DeepLinkUtil.dealDeeplink(context, adModel, null)) {
					CommonHelper.openAppSafely(context, adModel.getAppPackage());
				}
				WebViewStatusUtils.getInstance().notifyDpJump("BottomManager1", adModel);
			} else {
				WebViewStatusUtils.getInstance().notifyPreJump("BottomManager2", adModel);
				ADAppInfo appInfo = adModel.getAppInfo();
				CommonHelper.openAppStore(context, adModel.getAppPackage(), adModel.getEncryptParam(),
						adModel.getThirdParam(), adModel.getAppId() + "", true, null, adModel.getInstallReferrer(),
						System.currentTimeMillis() + "",appInfo != null ? appInfo.getChannelTIcket() : ticket);
				WebViewStatusUtils.getInstance().notifyDpJump("BottomManager2", adModel);
			}
		} catch (Exception e) {
			VOpenLog.w(TAG, "start app failed " + e);
		}
	}


	/**
	 * Names of 14 or more characters are cut to 14 and get "..." appended; for example, a
	 * 14-character name keeps all 14 characters plus "...". Only the silent path uses the short
	 * name.
	 */
	public void streamDownloadApp() {
		if (adModel == null) {
			return;
		}
		final String appName = adModel.getAppName();
		final String shortName;
		if (appName.length() >= 14) {
			shortName = appName.substring(0, 14) + "...";
		} else {
			shortName = appName;
		}
		mainHandler.post(new SafeRunnable(new Runnable() {
			@Override
			public void run() {
				final String url = String.format("{\"info\":{\"value\":[{\"package_name\":\"%s\"}]}}", adModel.getAppPackage());
				// With silent support it requests the stream status; without it, the app is
				// launched through actionDismiss, or directly when none is set.
				if (supportSilent) {
					try {
						requestAppPackageStatus(shortName, url);
					} catch (Exception e) {
						VOpenLog.w(TAG, "update progress failed " + e);
					}
				} else {
					VOpenLog.w(TAG, "query state, service unavailable " + 2);
					if (actionDismiss != null) {
						actionDismiss.doActionDismiss(new Runnable() {
							@Override
							public void run() {
								startApp();
							}
						}, 100, BuryPort.getADModel(adModel));
					} else {
						VOpenLog.w(TAG, "mActionDismiss == null");
						startApp();
					}
				}
			}
		}));
	}

	/**
	 * onPkgDownloadStatus and onPkgDownloadProgress arrive from main-thread posts.
	 * onPkgSilentDownState and onNotSupported are called straight from the helper callbacks.
	 */
	public interface BottomStateListener {
		void onPkgDownloadProgress(String packageName, int progress);

		void onPkgDownloadStatus(String packageName, String packageStatus);

		void onPkgSilentDownState(int isSupportSilentDown);

		void onNotSupported();
	}

}
