/*
 * Category picker handler for MyWrongBookActivity. The chosen row sets the button label and
 * categoryId, resets paging to page 1, reloads through loadPage and then closes the popup.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;
import android.widget.AdapterView;

class WrongBookItemClickListener implements AdapterView.OnItemClickListener {
    final MyWrongBookActivity activity;

    WrongBookItemClickListener(MyWrongBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 设置按钮文字
        activity.choiceButton.setText((CharSequence) activity.categories.get(position));
        // 根据位置，修改一次加载数据的类属性
        if (position == 0){
            // Row 0 maps to "all", and any other row sends its position as the id, so row 3 loads
            // category "3"; the order of categories decides which id each row sends.
            activity.categoryId = "all";
        }else {
            activity.categoryId = position + "";
        }
        // 页数重置为1
        activity.page = 1;
        // 加载数据
        activity.loadPage(activity.page, activity.categoryId);
        // The popup closes only after loadPage returns, so it stays open while that call runs.
        activity.categoryPopup.dismiss();
    }
}
