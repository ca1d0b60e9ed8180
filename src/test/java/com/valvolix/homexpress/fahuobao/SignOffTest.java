/*
 * Robolectric tests for the sign-off tab. Each test logs in, opens one of the tab's lists, reads
 * the serviceno of each loaded row and taps one, then starts OrderOkActivity from the intent that
 * the tap produces. The tests then set the ratings, tick labels and confirm through a dialog.
 * Afterwards they check the rating record the server stored and wait for the list to reload
 * without the confirmed order. Fees are edited in the server data before login, so the rating
 * screen shows the altered sums.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 签收确认 tab (J29, J30): the lists of trunk lines and deliveries awaiting confirmation, the
 * rating screen a row opens, and the confirmation that pays the carrier or the installer.
 */
public class SignOffTest extends AppTest {

    /** The view once its fragment is shown. */
    private <T extends View> T view(Activity activity, int id) throws Exception {
        // Views inside a fragment appear only once the fragment has been attached, so they are
        // polled for.
        waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** Waits until the list has loaded rows and returns the serviceno of each. */
    private String rows(ListView list) throws Exception {
        // The wait ends only when there is at least one row beyond the header and footer views.
        waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        StringBuilder sb = new StringBuilder();
        for (int p = list.getHeaderViewsCount(); p < list.getCount(); p++) {
            Object row = list.getItemAtPosition(p);
            if (row != null) {
                // The two lists hold different row types, so getServiceno is called by reflection.
                // Null items are skipped, and the ids are joined with commas in list order.
                sb.append(sb.length() > 0 ? "," : "").append(row.getClass().getMethod("getServiceno").invoke(row));
            }
        }
        return sb.toString();
    }

    /** Taps the row of the serviceno and returns the intent of the rating screen it starts once the labels arrive. */
    private Intent tap(IndexActivity index, ListView list, String serviceno) throws Exception {
        for (int p = list.getHeaderViewsCount(); p < list.getCount(); p++) {
            Object row = list.getItemAtPosition(p);
            if (row != null && serviceno.equals(row.getClass().getMethod("getServiceno").invoke(row))) {
                // The first row with a matching serviceno is tapped, and the break stops the scan
                // so no second row is tapped.
                list.performItemClick(null, p, 0);
                break;
            }
        }
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        return shadowOf(index).getNextStartedActivity();
    }

    /** Taps 确认完成, checks the dialog's message and confirms it. */
    private void confirm(Activity ok, int button, String message) {
        // The confirm button opens a dialog, and only its ok button sends the confirmation.
        ok.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message names who is paid, which differs between the trunk line and the installer.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.text_okServiceDialog)).getText().toString());
        dialog.findViewById(R.id.ok_okServiceDialog).performClick();
    }

    @Test
    public void confirmingATrunkLineStoresTheRatingAndRemovesIt() throws Exception {
        // Issue 20: 1.0 + 1.01 shows as 2.01, not a cent less
        order("FH1004").getAsJsonObject("clearing").addProperty("branchMony", 1.0);
        order("FH1004").getAsJsonObject("clearing").addProperty("installMony", 1.01);
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.signOk_bottomMenuFragment).performClick();
        ListView list = view(index, R.id.list_trunkLineWaitOk);
        // The trunk-line list loads four orders in this order.
        assertEquals("FH1004,FH1005,FH1006,FH1010", rows(list));

        Intent opened = tap(index, list, "FH1004");
        OrderOkActivity ok = start(OrderOkActivity.class, opened);
        // The rating screen fills its scroll view after the order details arrive.
        view(ok, R.id.scrollView_okTrunkLine);
        assertEquals("确认完成", ((TextView) ok.findViewById(R.id.tv_title_bar_title)).getText().toString());
        String shown = texts(ok.findViewById(R.id.scrollView_okTrunkLine));
        assertTrue(shown, shown.contains("西安 | 客户姓名 | 郑浩") && shown.contains("FH1004") && shown.contains("西部快运")
                && shown.contains("160.0元") && shown.contains("2.01元") && shown.contains("扣款 | 无"));

        // Each rating lists its labels by grade band; a tap ticks one.
        ((RatingBar) ok.findViewById(R.id.serviceStar_okTrunkLine)).setRating(4);
        ((RatingBar) ok.findViewById(R.id.speedStar_okTrunkLine)).setRating(2);
        // The rating bars' listeners update the score text and the labels, so they are given time
        // to run.
        settle(200);
        assertEquals("4.0分", ((TextView) ok.findViewById(R.id.serviceText_okTrunkLine)).getText().toString());
        assertEquals("2.0分", ((TextView) ok.findViewById(R.id.speedText_okTrunkLine)).getText().toString());
        GridView labels = ok.findViewById(R.id.labelGV_okTrunkLine);
        // The labels follow the service rating and then the speed rating, two for each band.
        assertEquals("服务周到 | 非常专业 | 严重延误 | 略有延误", texts(labels));
        labels.performItemClick(labels.getChildAt(1), 1, 0);
        // Positions 1 and 3 are stored as T05 and T07, as the check on lb below shows.
        labels.performItemClick(labels.getChildAt(3), 3, 0);

        // A memo over 60 characters is refused before anything is sent.
        int ratings = server.array("ratings").size();
        // 61 characters is one more than the 60 allowed.
        type(ok, R.id.evaluateContent_okTrunkLine, "很".repeat(61));
        confirm(ok, R.id.ok_okTrunkLine, "确认后服务费将直接支付至干线承运商账户，是否继续？");
        assertEquals("评价内容不得超过60个字符", toast());
        settle(200);
        // A refused memo keeps the screen open, and no rating reaches the server.
        assertFalse(ok.isFinishing());
        assertEquals(ratings, server.array("ratings").size());

        type(ok, R.id.evaluateContent_okTrunkLine, "干线准时");
        confirm(ok, R.id.ok_okTrunkLine, "确认后服务费将直接支付至干线承运商账户，是否继续？");
        // On success the screen finishes itself, which ends the wait.
        waitFor(ok::isFinishing);
        assertEquals("确认成功", toast());
        JsonObject rating = server.array("ratings").get(ratings).getAsJsonObject();
        assertEquals("FH1004", rating.get("serviceno").getAsString());
        assertEquals("trunk", rating.get("evaluateobj").getAsString());
        assertEquals(4.0, rating.get("serviceinfo").getAsDouble(), 0);
        assertEquals(2.0, rating.get("velocityinfo").getAsDouble(), 0);
        assertEquals("干线准时", rating.get("memo").getAsString());
        // The ticked labels are sent in tick order, each tagged with the rated party.
        assertEquals("[{\"evaluateObj\":\"trunk\",\"labelId\":\"T05\"},{\"evaluateObj\":\"trunk\",\"labelId\":\"T07\"}]",
                rating.get("lb").toString());

        // Back on the list, which reloads without the confirmed order.
        shadowOf(index).receiveResult(opened, Activity.RESULT_CANCELED, null);
        waitFor(() -> rows(list).equals("FH1005,FH1006,FH1010"));
    }

    @Test
    public void confirmingADeliveryRatesTheInstallerThreeWays() throws Exception {
        order("FH1010").getAsJsonObject("clearing").addProperty("branchMony", 1.0);
        order("FH1010").getAsJsonObject("clearing").addProperty("installMony", 1.01);
        IndexActivity index = login("华东物流", "123456");
        index.findViewById(R.id.signOk_bottomMenuFragment).performClick();
        // The sub-tab switch shows the delivery and installation list.
        index.findViewById(R.id.dInstaLLWait).performClick();
        ListView list = view(index, R.id.list_deliverInstallWaitOk);
        assertEquals("FH1009,FH1010", rows(list));

        Intent opened = tap(index, list, "FH1010");
        OrderOkActivity ok = start(OrderOkActivity.class, opened);
        String shown = texts(view(ok, R.id.scrollView_okDInstall));
        // The screen shows the installer, the sign time, a deduction of -5.0 and the 2.01 fee sum.
        assertTrue(shown, shown.contains("梁晨") && shown.contains("签收时间：") && shown.contains("-5.0元")
                && shown.contains("2.01元"));

        ((RatingBar) ok.findViewById(R.id.serviceStar_okDInstall)).setRating(5);
        ((RatingBar) ok.findViewById(R.id.speedStar_okDInstall)).setRating(3);
        ((RatingBar) ok.findViewById(R.id.qualityStar_okDInstall)).setRating(2);
        settle(200);
        GridView labels = ok.findViewById(R.id.labelGV_okDInstall);
        // Three ratings of 5, 3 and 2 give these four labels, and position 3 is ticked.
        assertEquals("耐心细致 | 热情周到 | 按时上门 | 安装粗糙", texts(labels));
        labels.performItemClick(labels.getChildAt(3), 3, 0);

        int ratings = server.array("ratings").size();
        confirm(ok, R.id.ok_okDInstall, "确认后服务费将直接支付至配装服务商账户，是否继续？");
        waitFor(ok::isFinishing);
        assertEquals("确认成功", toast());
        JsonObject rating = server.array("ratings").get(ratings).getAsJsonObject();
        // A delivery is rated as bi, with a quality score that trunk lines do not have.
        assertEquals("bi", rating.get("evaluateobj").getAsString());
        assertEquals("FH1010", rating.get("serviceno").getAsString());
        assertEquals(5.0, rating.get("serviceinfo").getAsDouble(), 0);
        assertEquals(3.0, rating.get("velocityinfo").getAsDouble(), 0);
        assertEquals(2.0, rating.get("qualityinfo").getAsDouble(), 0);
        assertEquals("[{\"evaluateObj\":\"bi\",\"labelId\":\"B08\"}]", rating.get("lb").toString());

        shadowOf(index).receiveResult(opened, Activity.RESULT_CANCELED, null);
        // After the confirmation, only FH1009 is left waiting.
        waitFor(() -> rows(list).equals("FH1009"));
    }
}
