/*
 * Asks the user to confirm a service-fee payment and picks the prompt from strS by sTag. Tag 0
 * goes with the trunk-line callback and tag 1 with the delivery-install callback. Each constructor
 * stores only one of the two callbacks, and on ok the one matching sTag is called, so the tag and
 * the constructor must match. Any click first dismisses the dialog, and only the ok button then
 * reaches a callback.
 */
package com.valvolix.homexpress.fahuobao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.face.OkDInstallFace;
import com.valvolix.homexpress.fahuobao.face.OkTrunkLineFace;

public class OkServiceDialog extends Dialog implements View.OnClickListener {

    private ImageView close;
    private TextView text;
    private TextView ok;
    
    /**
     * sTag indexes this array, so it must be 0 or 1 for onCreate to find a prompt.
     */
    private String[] strS = {"确认后服务费将直接支付至干线承运商账户，是否继续？",
            "确认后服务费将直接支付至配装服务商账户，是否继续？"};
    private Context content;
    
    private int sTag;
    private OkDInstallFace dInstallFace;
    private OkTrunkLineFace trunkLineFace;
    
    public OkServiceDialog(Context context,int sTag,OkDInstallFace dInstallFace) {
        super(context);
        this.content = content;
        this.sTag = sTag;
        this.dInstallFace = dInstallFace;
    }
    
    public OkServiceDialog(Context context,int sTag,OkTrunkLineFace trunkLineFace) {
        super(context);
        this.content = content;
        this.sTag = sTag;
        this.trunkLineFace = trunkLineFace;
    }
    

    //去掉默认标题栏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ok_service_dialog);
        // Replaces the default dialog frame with a color resource as the window background.
        getWindow().setBackgroundDrawableResource(R.color.input_pwd_dialog);
        
        close = (ImageView)findViewById(R.id.close_okServiceDialog);
        text = (TextView)findViewById(R.id.text_okServiceDialog);
        ok = (TextView)findViewById(R.id.ok_okServiceDialog);
        
        text.setText(strS[sTag]);
        
        close.setOnClickListener(this);
        ok.setOnClickListener(this);
        
        
        
    }
    @Override
    public void onClick(View v) {
        // dismiss runs for every click, so the close icon needs no case of its own.
        dismiss();
        switch (v.getId()) {
            case R.id.ok_okServiceDialog:
                switch (sTag) {
                    // Tag 0 calls trunkLineFace, which only the OkTrunkLineFace constructor sets.
                    case 0:
                        trunkLineFace.handOkTrunkLine();
                        break;
                    // Tag 1 calls dInstallFace, which only the OkDInstallFace constructor sets.
                    case 1:
                        dInstallFace.handOkDInstall();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        
    }


}
