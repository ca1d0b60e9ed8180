/*
 * Handles an opened message. It marks the "messageid" extra as read through ManageMsgUtil and,
 * when a "jump" extra is present, starts the class it names by reflection, forwarding all extras.
 * onCreate does this once and finishes at once; onNewIntent repeats it for a later intent.
 */
package com.valvolix.homexpress.fahuobao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvolix.homexpress.fahuobao.utils.ManageMsgUtil;

public class MessageManageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_manage);
        Bundle bundle = getIntent().getExtras();
        jump(bundle);
        finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        jump(bundle);
    }

    /**
     * @param bundle
     * @category 自定义跳转function
     */
    private void jump(Bundle bundle) {
        String messageid = bundle.getString("messageid");
        ManageMsgUtil.getInstance().setRead(messageid, getApplicationContext());
        String jump = bundle.getString("jump");
        try {
            if (!TextUtils.isEmpty(jump)) {
                // Class.forName needs a fully qualified class name; a name that cannot be found is
                // printed and nothing opens, though the message has already been marked read.
                Intent intent = new Intent(this, Class.forName(jump));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
