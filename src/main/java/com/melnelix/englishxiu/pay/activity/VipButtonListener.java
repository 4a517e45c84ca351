/*
 * When clicked, posts a request with a null body to the branch-app endpoint. The reply reaches
 * ComparisonActivity's handler as what 2, where ComparisonHandler checks for an update.
 */
package com.melnelix.englishxiu.pay.activity;

import android.view.View;

import com.melnelix.englishxiu.utils.HttpHelper;

class VipButtonListener implements View.OnClickListener {
    final ComparisonActivity activity;

    VipButtonListener(ComparisonActivity comparisonActivity) {
        this.activity = comparisonActivity;
    }

    @Override
    public void onClick(View view) {
        String url = "http://api.example/api/app/branchApp/loadMainApp/pay_englishxiu";
        HttpHelper.postRequestWithWhat(null, url, activity.handler, 2);
    }
}
