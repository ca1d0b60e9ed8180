/*
 * Stands in for in.srain.cube.mints.base.TitleBaseActivity of cube-sdk 1.0.44 (written from its
 * callers, not from its source). It keeps the served API: the title-header frame, setContentView(int)
 * into the content container, setContentViewSupper, enableDefaultBack, getTitleHeaderBar.
 * Added for this app: findView(int), switchAnim(), exit() (press back twice to exit), and public
 * setHeaderTitle(String) / setHeaderTitle(int), which the app's fragments call on their activity.
 */
package in.srain.cube.mints.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import in.srain.cube.R;

public abstract class TitleBaseActivity extends MintsBaseActivity {

    protected TitleHeaderBar mTitleHeaderBar;
    protected LinearLayout mContentContainer;

    /**
     * Uptime of the back press that showed the exit tip; 0 before the first one.
     */
    private long mExitTipTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    protected int getFrameLayoutId() {
        return R.layout.cube_mints_base_content_frame_with_title_header;
    }

    protected TitleHeaderBar getTitleHeaderBar() {
        return (TitleHeaderBar) findViewById(R.id.cube_mints_content_frame_title_header);
    }

    protected LinearLayout getContentContainer() {
        return (LinearLayout) findViewById(R.id.cube_mints_content_frame_content);
    }

    protected void initViews() {
        super.setContentView(getFrameLayoutId());
        mTitleHeaderBar = getTitleHeaderBar();
        mContentContainer = getContentContainer();
        if (enableDefaultBack()) {
            mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!processBackPressed()) {
                        doReturnBack();
                    }
                }
            });
        } else {
            mTitleHeaderBar.getLeftViewContainer().setVisibility(View.INVISIBLE);
        }
    }

    protected boolean enableDefaultBack() {
        return true;
    }

    /**
     * Puts the layout into the content area under the title header.
     */
    @Override
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mContentContainer.addView(view);
    }

    public void setContentViewSupper(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void setHeaderTitle(int id) {
        mTitleHeaderBar.getTitleTextView().setText(id);
    }

    public void setHeaderTitle(String title) {
        mTitleHeaderBar.setTitle(title);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Forward transition, called right after starting an activity.
     */
    protected void switchAnim() {
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * The first call shows the exit tip; a second call within 2 seconds finishes the activity.
     */
    protected void exit() {
        long now = SystemClock.uptimeMillis();
        if (mExitTipTime != 0 && now - mExitTipTime < 2000) {
            finish();
        } else {
            mExitTipTime = now;
            Toast.makeText(this, R.string.cube_mints_exit_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
