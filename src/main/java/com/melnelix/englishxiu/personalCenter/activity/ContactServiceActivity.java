/*
 * Shows four contact TextViews and copies the text of whichever one is long-pressed to the system
 * clipboard, then confirms with a toast. The activity itself is the single long-click listener
 * shared by all four views. The views are bound before the listener is attached to them.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.ToastUtils;

public class ContactServiceActivity extends BaseActivity implements View.OnLongClickListener {
    private TextView tv1, tv2, tv3,tv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);

        // bindViews must run before setLongClickListeners; otherwise tv1 to tv4 are still null and
        // attaching the listener would throw a NullPointerException.
        bindViews();
        setLongClickListeners();
    }

    /**
     * 绑定Views
     */
    private void bindViews() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

    }

    /**
     * 设置长按事件,长按复制到剪贴板
     */
    private void setLongClickListeners() {
        // 为TextView设置长按监听,复制到剪切板
        tv1.setOnLongClickListener(this);
        tv2.setOnLongClickListener(this);
        tv3.setOnLongClickListener(this);
        tv4.setOnLongClickListener(this);
    }
    
    public static Intent createIntent(final Context context){
		Intent intent=new Intent(context, ContactServiceActivity.class);
		return intent;
	}

    /**
     * 复制到剪贴板
     *
     * @param v 被长按的TextView
     */
    @SuppressWarnings("deprecation")
    private void copyToClipboard(View v) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The cast holds because this listener is attached only to tv1 to tv4, all of which are
        // TextViews.
        TextView tv = (TextView) v;
        // 获取文本框的内容
        cmb.setText(tv.getText().toString());
    }

    @Override
    public boolean onLongClick(View v) {
        // 复制到剪贴板
        copyToClipboard(v);
        // The toast is shown after every long press, whatever text was copied.
        ToastUtils.showToast(this, "内容已复制到剪贴板~");

        // 能否继续响应其他长按监听
        return false;
    }
}
