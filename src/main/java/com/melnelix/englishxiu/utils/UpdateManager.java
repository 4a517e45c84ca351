/*
 * Drives in-app updates: checkUpdate either offers the update, installs an already downloaded APK,
 * or re-shows the running download's progress. Accepting the offer calls showProgress, which
 * builds the progress dialog once and starts the download. DownloadCallback then updates progress
 * and calls installApk, which checks the file against the installed app before launching the
 * installer. create() replaces one static instance, and URL, mode and message are static too, so
 * each create() overwrites them.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新、升级管理类，整合什么对话框、下载什么的
 */
public class UpdateManager {

	private static UpdateManager instance;
	private static int updateMode;
	private static String downloadUrl;
	private static String updateMessage = "有新课程哦，请点击下载~";
	/**
	 * Computed once when the class loads, so every call in one process uses the same file name,
	 * and a new process gets a new one.
	 */
	final static String apkPath = "/sdcard/updatedemo/" + System.currentTimeMillis() + ".apk";
    ProgressDialog progressDialog;
    ProgressDialog.ProgressDialogBuilder progressBuilder;
    HttpHandler<File> downloadHandler;
    Context context;

	public static UpdateManager create(Context context, String downloadUrl, String updateMessage,
			int updateMode) {

		instance = new UpdateManager(context, downloadUrl, updateMessage,updateMode);
		return instance;
	}

	private UpdateManager(Context context, String downloadUrl, String updateMessage, int updateMode) {
		this.context = context;
		this.downloadUrl = downloadUrl;
        this.updateMode = updateMode;
		if (updateMessage != null && !"".equals(updateMessage)) {
			this.updateMessage = updateMessage;
		} else
			this.updateMessage = "有新功能,新课程上线!";

	}

	public void checkUpdate() {

        File file = new File(apkPath);
        // Three cases: with no handler and no file the update is offered; with no handler but a
        // file it is installed; with a live handler the progress dialog created before the
        // download is shown again.
        if (downloadHandler == null && !file.exists()) {

            // Mode 0 uses MessageDialog2 and mode 1 uses CustomDialog; any other mode shows
            // nothing.
            if(updateMode == 0){
                showUpdateDialog(updateMessage,"马上更新","下次再说");
            }else if(updateMode == 1){

                showConfirmDialog("提示", updateMessage, "马上更新", "下次再说");

            }

        } else if (downloadHandler == null && file.exists()) {
            installApk();
        } else {
            progressDialog.show();
        }
	}

    private void showUpdateDialog(String msg,String positive,String negative) {

        MessageDialog2.MessageDialogBuilder builder = new MessageDialog2.MessageDialogBuilder(
                context);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, new UpdateDialogConfirmListener(this));
        builder.setNegativeButton(negative, new UpdateDialogLaterListener(this));

        builder.create().show();
    }

    private void showConfirmDialog(String title, String msg,String positive,String negative) {

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positive, new UpdateConfirmListener(this));
        builder.setNegativeButton(negative, new UpdateLaterListener(this));

        builder.create().show();
    }

    final void showProgress() {

        if (progressDialog == null && progressBuilder == null) {
            progressBuilder = new ProgressDialog.ProgressDialogBuilder(context);
            progressBuilder.setTitle("正在更新版本~");
            progressBuilder.setPercent("");
            progressBuilder.setNegativeButton("取消", new CancelDownloadListener(this));
            // progressDialog must exist before downloadApk, because DownloadCallback writes into
            // progressBuilder and dismisses progressDialog.
            progressDialog = progressBuilder.create();
            progressDialog.setOnKeyListener(new DownloadKeyListener(this));
            progressDialog.show();
            downloadApk();
        } else {
            progressDialog.show();
        }

    }

    private void downloadApk() {
        if (downloadHandler == null) {
            // 10*1000 gives HttpUtils a 10-second timeout.
            HttpUtils http = new HttpUtils(10*1000);
            downloadHandler = http.download(downloadUrl, apkPath, true, true, new DownloadCallback(this));
        } else {
            progressDialog.show();
        }
    }

    final void installApk () {

        File file = new File(apkPath);
	    if(file.exists()){
            // A file that fails the check is deleted, so the next checkUpdate offers a fresh
            // download instead of retrying it.
            if (!isSignedAsThisApp(file)) {
                file.delete();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
            // The process ends right after the installer starts, so code after an installApk call
            // runs only when no install was started.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an unreadable archive, one with no signatures, or one whose package name differs
        // from this app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing sets ignores order: the check passes only when both sides carry exactly
            // the same signatures.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
