/*
 * Drives the upload of a finished dub for DubResultActivity through an xUtils request callback.
 * onStart builds and shows a progress dialog and stores its builder (taskCallback) and dialog
 * (taskManager) on the activity. onLoading writes the percentage into that builder. onSuccess,
 * onFailure and onCancelled each dismiss the dialog. A success response is parsed with
 * RecordStore, and its dubId is passed to the share screen.
 */
package com.melnelix.englishxiu.show.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.LoadingDialog;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class DubUploadCallback extends RequestCallBack<String> {

    final DubResultActivity activity;

    DubUploadCallback(DubResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the dialog. Only a successful upload deletes the draft; a failed one keeps it.
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (activity.taskManager != null) {
            activity.taskManager.dismiss();
        }
        RecordStore store = new RecordStore(responseInfo.result.toString());
        // Only rtcode "0000" counts as success; any other code, including a missing one, shows the
        // retry toast instead.
        boolean successful = "0000".equals(store.getRtcode());
        if (successful) {
            activity.deleteDraft();
            String dubId = store.getOutPojoField("dubId").toString();
            activity.startActivity(DubShareActivity.createIntent(activity, activity.dubDetail, dubId));
            // The activity is finished after it launches the share screen, so the result screen
            // does not stay on the back stack.
            activity.finish();
        } else {
            ToastUtils.showToast(activity, "上传失败，请重试~");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (activity.taskManager != null) {
            activity.taskManager.dismiss();
        }
        Logger.info("tabtab_DubResultActivity", "e=" + s);
    }

    @Override
    public void onCancelled() {
        if (activity.taskManager != null) {
            activity.taskManager.dismiss();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            // Multiplying by 100 before dividing keeps integer precision in long arithmetic. For
            // example, 3145728 of 12582912 bytes shows "25%".
            activity.taskCallback.setProgressText((100 * current) / total + "%");
        }
    }

    @Override
    public void onStart() {
        activity.taskCallback = new LoadingDialog.Builder(activity);
        activity.taskCallback.setMessage("正在优化上传，约1-2分钟；您的网速牛逼则时间略短…");
        activity.taskCallback.setProgressText("0%");
        activity.taskManager = activity.taskCallback.create();
        activity.taskManager.show();
    }
}
