/*
 * Lets a logged-in user change their password through an old/new password form, with a visibility
 * toggle on each field. On submit, it rejects rapid repeat clicks, an empty old password and an
 * invalid new password. It then encodes both passwords with PasswordEncoder, adds the stored
 * username, and posts the JSON to the server. The response is delivered to requestHandler, a
 * PasswordHandler bound to this activity. savePassword writes the new-password field's text into
 * the stored login record.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.PasswordEncoder;
import com.melnelix.englishxiu.utils.UserPrefs;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    // 旧密码
    EditText oldPasswordInput;
    // 新密码
    EditText newPasswordInput;
    // 提交按钮
    TextView submitButton;
    // 旧密码可见
    private ImageView oldPasswordToggle;
    // 新密码可见
    private ImageView newPasswordToggle;
    // 加载提示框
    LoadingDialog2 loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        bindViews();
        // 控制密码的显示与隐藏
        togglePasswordVisibility(newPasswordToggle, newPasswordInput);
        togglePasswordVisibility(oldPasswordToggle, oldPasswordInput);

        bindListeners();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // 绑定标题
        TextView titleTextView = (TextView) findViewById(R.id.titleTt);
        titleTextView.setText("修改密码");

        // 旧密码和新密码输入框
        oldPasswordInput = (EditText) findViewById(R.id.ed_old_password);
        newPasswordInput = (EditText) findViewById(R.id.ed_new_password);

        //提交按钮
        submitButton = (TextView) findViewById(R.id.tv_submit);
        //显示和隐藏新密码
        newPasswordToggle = (ImageView) findViewById(R.id.iv_show_new_password);
        //显示和隐藏旧密码
        oldPasswordToggle = (ImageView) findViewById(R.id.iv_show_old_password);
        // These false states let the initial toggle calls in onCreate end with both fields masked.
        newPasswordToggle.setSelected(false);
        oldPasswordToggle.setSelected(false);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        newPasswordToggle.setOnClickListener(this);
        oldPasswordToggle.setOnClickListener(this);
        // Each field gets its own watcher class.
        oldPasswordInput.addTextChangedListener(new PasswordTextWatcher(this));
        newPasswordInput.addTextChangedListener(new PasswordInputWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_old_password:
                togglePasswordVisibility(oldPasswordToggle, oldPasswordInput);
                break;
            case R.id.iv_show_new_password:
                togglePasswordVisibility(newPasswordToggle, newPasswordInput);
                break;
            case R.id.tv_submit:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    /**
     * 密码切换显示和隐藏
     *
     * @param image 切换按钮
     * @param text 密码输入框
     */
    private void togglePasswordVisibility(ImageView image, EditText text) {
        // A selected toggle means the field is currently masked. A click reveals the text and
        // deselects the toggle; the next click masks it again.
        if (image.isSelected()) {
            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            image.setSelected(false);
        } else {
            text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            image.setSelected(true);
        }
    }

    /**
     * 提交修改密码
     */
    private void submitPasswordChange() {
        if (AppUtils.isFastDoubleClick()) {
            Toast.makeText(this, "点击次数频繁", Toast.LENGTH_SHORT).show();
        } else {
            // 旧密码
            String passwordA = oldPasswordInput.getText().toString();
            // 新密码
            String passwordB = newPasswordInput.getText().toString();

            // 密码是否为空
            if (!"".equals(passwordA)) {
                // 密码校验
                if (AppUtils.isPasswordValid(passwordB) && passwordB.length() >= 6 && passwordB.length() <= 12) {
                    // 加载提示框
                    loadingDialog = new LoadingDialog2(this);
                    // The loading dialog is shown before the request is sent.
                    loadingDialog.show();
                    try {
                        // 将值放入请求json体对象
                        RecordStore record = new RecordStore();
                        record.setPojoField("oldPassword", PasswordEncoder.encode(passwordA));
                        record.setPojoField("newPassword", PasswordEncoder.encode(passwordB));
                        // The username comes from the saved user info, not from this form.
                        record.setPojoField("userName", UserPrefs.loadUserInfo(this).getUsername());
                        // 利用xUtils进行请求
                        RequestParams params = new RequestParams();
                        // The whole record is serialized and sent as a single "json" body
                        // parameter.
                        params.addBodyParameter("json", record.toJson());
                        // The response goes to requestHandler rather than being handled here.
                        HttpHelper.postRequestNoCache(params, "http://www.dubbing.example/api/app/changPsw", requestHandler, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "新密码必须是6-12位英文字母、数字或字符", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 请求handler
    private Handler requestHandler = new PasswordHandler(this);

    // 存储新的密码
    final void savePassword() {
        UserNameAndPassword upr = UserPrefs.loadLogin(this);
        // Stores the text still in the new-password field, not the encoded value that was sent to
        // the server.
        upr.setUserPassword(newPasswordInput.getText().toString());
        UserPrefs.saveLogin(upr, this);
    }
    
    /**
     * Callers use this to open the password screen with no extras.
     */
    public static Intent createIntent(final Context context){
		Intent intent=new Intent(context, ModifyPasswordActivity.class);
		return intent;
	}
}
