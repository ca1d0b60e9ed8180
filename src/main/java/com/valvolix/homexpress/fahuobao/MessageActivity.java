/*
 * Shows the message center: a radio group switches the fragment container between the
 * order-message fragment and the activity-message fragment, and a label shows the current weekday
 * and time. onCreate pushes the order fragment first; each check change pops the top fragment
 * before pushing the chosen one. The date label is built once at creation and is not refreshed
 * while the screen stays open.
 */
package com.valvolix.homexpress.fahuobao;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.fragment.MessageHuodongFragment;
import com.valvolix.homexpress.fahuobao.fragment.MessageOrderFragment;

import in.srain.cube.mints.base.TitleBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息中心
 */
public class MessageActivity extends TitleBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * RadioGroup
     */
    private RadioGroup message_radio_group;

    /**
     * 当前日期
     */
    private TextView tv_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setHeaderTitle("信息中心");
        pushFragmentToBackStack(MessageOrderFragment.class, null);
        message_radio_group = (RadioGroup) findViewById(R.id.message_radio_group);
        message_radio_group.setOnCheckedChangeListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        getTitleHeaderBar().getRightImageView().setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Example: a Tuesday at 14:05 gives "星期二   下午14:05". An AM_PM value of 0 selects the
        // morning label and any other value the afternoon one, while the time itself stays in
        // 24-hour HH:mm form.
        tv_date.setText(getWeek(calendar.get(Calendar.DAY_OF_WEEK)) + "   "
                + (calendar.get(Calendar.AM_PM) == 0 ? "上午" : "下午") + df.format(calendar.getTime()));
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values to Chinese weekday names; any value not matched above,
     * which includes SUNDAY, falls through to "星期日".
     */
    private String getWeek(int dayOfWeek) {
        if (dayOfWeek == Calendar.MONDAY) {
            return "星期一";
        } else if (dayOfWeek == Calendar.TUESDAY) {
            return "星期二";
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            return "星期三";
        } else if (dayOfWeek == Calendar.THURSDAY) {
            return "星期四";
        } else if (dayOfWeek == Calendar.FRIDAY) {
            return "星期五";
        } else if (dayOfWeek == Calendar.SATURDAY) {
            return "星期六";
        }
        return "星期日";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switches on the group's currently checked id rather than the checkedId argument; ids
        // other than the two buttons change nothing.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_order_info:
                popTopFragment(null);
                pushFragmentToBackStack(MessageOrderFragment.class, null);
                break;
            case R.id.rb_message:
                popTopFragment(null);
                pushFragmentToBackStack(MessageHuodongFragment.class, null);
                break;
            default:
                break;
        }

    }


    @Override
    protected int getFragmentContainerId() {
        // The base class places pushed fragments in this view.
        return R.id.fl_message;
    }

}
