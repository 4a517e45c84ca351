/*
 * Tests the VIP purchase screens against the stub server, with the seed user logged in as
 * "normal". It covers the comparison screen's ad image and become-VIP dialog, and
 * WXPayEntryActivity's goods list, totals and pay buttons. It also covers Alipay and WeChat
 * outcomes, and PaySuccessActivity's refresh and navigation. Orders the app makes appear in the
 * server seed's courses "orders" list, and lastOrder reads the newest one. tearDown calls
 * CourseTests.end so the user's identity and joined courses are put back for the next test.
 */
package com.melnelix.englishxiu.course;

import static com.melnelix.englishxiu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.pay.activity.PaySuccessActivity;
import com.melnelix.englishxiu.pay.crypto.AlipayPayment;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.wxapi.WXPayEntryActivity;
import com.melnelix.stubserver.StubServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VipPaymentTest {
    /**
     * Server returned by begin. Tests use it to read the seed maps and change the user, and
     * tearDown passes it to end.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = CourseTests.begin();
        CourseTests.login("normal");
    }

    @After
    public void tearDown() {
        CourseTests.end(s);
    }

    @Test
    public void comparisonShowsTheAdImageAndBecomeVipOffersTheVipApp() {
        ComparisonActivity c = Robolectric.buildActivity(ComparisonActivity.class).setup().get();
        // Waits until the image loader's memory cache holds a bitmap for the ad image URI, which
        // shows the image was fetched and decoded.
        idleUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri("http://media.language-app.example/ad/comparison.png",
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
        c.findViewById(R.id.bt_be_vip).performClick();
        // The wait also requires tv_message, so a dialog lacking that view does not end it early.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("安装英语秀VIP版，开通会员学习全部课程", text(d.findViewById(R.id.tv_message)));
        assertEquals("马上更新", text(d.findViewById(R.id.positiveButton)));
        d.findViewById(R.id.negativeButton).performClick();
        assertTrue(!d.isShowing());
    }

    @Test
    public void pricesOptionsAndAnUnpaidAlipayOrderIsCancelled() {
        // Only create has run at this point. A pay tap before any goods load must ask the user to
        // pick an option.
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).create();
        WXPayEntryActivity pay = c.get();
        pay.findViewById(R.id.tv_zhifubao_pay).performClick();
        assertEquals("请选择一项付款", CourseTests.toast());
        c.start().resume().visible();
        LinearLayout goods = pay.findViewById(R.id.ll_goods_list);
        // Three goods must load. The first is preselected with a total of 30.0 and no discount
        // row. Picking the third gives 298.0 with a 62.0 discount shown.
        idleUntil(() -> goods.getChildCount() == 3);
        assertEquals("支付信息确认", text(pay.findViewById(R.id.titleTt)));
        assertEquals("30.0", text(pay.findViewById(R.id.tv_total_price)));
        assertEquals(View.GONE, pay.findViewById(R.id.ll_favorable_price).getVisibility());
        assertTrue(goods.getChildAt(0).findViewById(R.id.ll).isSelected());
        goods.getChildAt(2).findViewById(R.id.ll).performClick();
        idleUntil(() -> "298.0".equals(text(pay.findViewById(R.id.tv_total_price))));
        assertEquals("62.0", text(pay.findViewById(R.id.favorable_price)));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_favorable_price).getVisibility());

        // With no answer set on AlipayPayment, this pay is expected to fail. The server order then
        // turns "cancelled", the button is enabled again and the stored identity stays "normal".
        pay.findViewById(R.id.tv_zhifubao_pay).performClick();
        idleUntil(() -> "支付失败".equals(CourseTests.toast()));
        idleUntil(() -> "cancelled".equals(lastOrder().get("status")));
        Map<String, Object> order = lastOrder();
        assertTrue(pay.findViewById(R.id.tv_zhifubao_pay).isEnabled());
        // The third good is recorded on the order as vipType 12.
        assertEquals(12, order.get("vipType"));
        assertEquals("normal", UserPrefs.loadUserInfo(pay).getIdentity());
    }

    @Test
    public void weChatAnswersCancelledThroughTheEntryActivityAndTheOrderIsCancelled() {
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        WXPayEntryActivity pay = c.get();
        idleUntil(() -> ((LinearLayout) pay.findViewById(R.id.ll_goods_list)).getChildCount() == 3);
        // The WeChat tap starts an intent aimed back at WXPayEntryActivity. Passing it to
        // newIntent delivers the cancelled answer, after which the order with payType "4" must be
        // cancelled.
        pay.findViewById(R.id.tv_weixin_pay).performClick();
        Intent answer = CourseTests.next(pay);
        assertEquals(WXPayEntryActivity.class.getName(), CourseTests.target(answer));
        c.newIntent(answer);
        assertEquals("支付已取消", CourseTests.toast());
        idleUntil(() -> "cancelled".equals(lastOrder().get("status")) && pay.findViewById(R.id.tv_weixin_pay).isEnabled());
        assertEquals("4", lastOrder().get("payType"));
    }

    @Test
    public void onlyATestsOwnCallPaysThenSuccessLogsInAgainAndGoesHome() {
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        idleUntil(() -> ((LinearLayout) pay.findViewById(R.id.ll_goods_list)).getChildCount() == 3);
        // Sets the result code of the next Alipay call. With "9000" the screen must start
        // PaySuccessActivity and finish, while the server's order still reads "unpaid".
        AlipayPayment.answerNextWith("9000");
        pay.findViewById(R.id.tv_zhifubao_pay).performClick();
        Intent success = CourseTests.next(pay);
        assertEquals(PaySuccessActivity.class.getName(), CourseTests.target(success));
        assertEquals("支付成功", CourseTests.toast());
        assertTrue(pay.isFinishing());
        assertEquals("unpaid", lastOrder().get("status"));

        // The server now reports the user as "vip", and the success screen must update the stored
        // identity to match.
        s.user("1001").put("identity", "vip");
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        idleUntil(() -> "vip".equals(UserPrefs.loadUserInfo(done).getIdentity()));
        // bt_me must open the index on its personal-center fragment. A second success screen's
        // bt_back opens the index and finishes.
        done.findViewById(R.id.bt_me).performClick();
        Intent me = shadowOf(done).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), CourseTests.target(me));
        assertEquals("PersonalCenterFragment", me.getStringExtra("fragmentName"));
        PaySuccessActivity again = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        again.findViewById(R.id.bt_back).performClick();
        assertEquals(IndexActivity.class.getName(), CourseTests.target(shadowOf(again).getNextStartedActivity()));
        assertTrue(again.isFinishing());
        TestSupport.idle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("courses")).get("orders");
        return orders.get(orders.size() - 1);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
