/*
 * Stands in for in.srain.cube.mints.base.TitleHeaderBar of cube-sdk 1.0.44 (written from its callers,
 * not from its source). It keeps the served API (the layout cube_mints_base_content_frame_with_title_header
 * inflates it by class name; TitleBaseActivity/TitleBaseFragment call getLeftViewContainer,
 * getTitleTextView, setLeftOnClickListener and setTitle).
 * Added for this app: getRightImageView(), getRightTextView() and getNews(), the views right_image,
 * right_text and news of the app's header layout cube_mints_base_header_bar_title.
 */
package in.srain.cube.mints.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.R;

/**
 * Inflates the header layout into itself, looks up its left, center and right containers and views
 * once in the constructor, then lets screens set the title, swap in a custom left or center view
 * (hiding the return icon or title text), add a right view, and attach click listeners to each
 * container.
 */
public class TitleHeaderBar extends RelativeLayout {

    private TextView mCenterTitleTextView;
    private ImageView mLeftReturnImageView;
    private RelativeLayout mLeftViewContainer;
    private RelativeLayout mRightViewContainer;
    private RelativeLayout mCenterViewContainer;
    private ImageView mRightImageView;
    private TextView mRightTextView;
    private View mNews;
    private String mTitle;

    public TitleHeaderBar(Context context) {
        this(context, null);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleHeaderBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(getHeaderViewLayoutId(), this);
        mLeftViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_left);
        mCenterViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_center);
        mRightViewContainer = (RelativeLayout) findViewById(R.id.ly_title_bar_right);
        mLeftReturnImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
        mCenterTitleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        mRightImageView = (ImageView) findViewById(R.id.right_image);
        mRightTextView = (TextView) findViewById(R.id.right_text);
        mNews = findViewById(R.id.news);
    }

    protected int getHeaderViewLayoutId() {
        return R.layout.cube_mints_base_header_bar_title;
    }

    public ImageView getLeftImageView() {
        return mLeftReturnImageView;
    }

    public TextView getTitleTextView() {
        return mCenterTitleTextView;
    }

    /**
     * The icon on the right (message entry); visible unless a screen hides it.
     */
    public ImageView getRightImageView() {
        return mRightImageView;
    }

    /**
     * The text on the right; empty until a screen sets it.
     */
    public TextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * The unread-message dot over the right icon; hidden at first.
     */
    public View getNews() {
        return mNews;
    }

    public void setTitle(String title) {
        mTitle = title;
        mCenterTitleTextView.setText(title);
    }

    public String getTitle() {
        return mTitle;
    }

    private RelativeLayout.LayoutParams makeLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        return new RelativeLayout.LayoutParams(lp.width, lp.height);
    }

    public void setCustomizedLeftView(View view) {
        mLeftReturnImageView.setVisibility(GONE);
        RelativeLayout.LayoutParams lp = makeLayoutParams(view);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_LEFT);
        getLeftViewContainer().addView(view, lp);
    }

    public void setCustomizedLeftView(int layoutId) {
        setCustomizedLeftView(inflate(getContext(), layoutId, null));
    }

    public void setCustomizedCenterView(View view) {
        mCenterTitleTextView.setVisibility(GONE);
        RelativeLayout.LayoutParams lp = makeLayoutParams(view);
        lp.addRule(CENTER_IN_PARENT);
        getCenterViewContainer().addView(view, lp);
    }

    public void setCustomizedCenterView(int layoutId) {
        setCustomizedCenterView(inflate(getContext(), layoutId, null));
    }

    public void setCustomizedRightView(View view) {
        RelativeLayout.LayoutParams lp = makeLayoutParams(view);
        lp.addRule(CENTER_VERTICAL);
        lp.addRule(ALIGN_PARENT_RIGHT);
        getRightViewContainer().addView(view, lp);
    }

    public RelativeLayout getLeftViewContainer() {
        return mLeftViewContainer;
    }

    public RelativeLayout getCenterViewContainer() {
        return mCenterViewContainer;
    }

    public RelativeLayout getRightViewContainer() {
        return mRightViewContainer;
    }

    public void setLeftOnClickListener(OnClickListener l) {
        mLeftViewContainer.setOnClickListener(l);
    }

    public void setCenterOnClickListener(OnClickListener l) {
        mCenterViewContainer.setOnClickListener(l);
    }

    public void setRightOnClickListener(OnClickListener l) {
        mRightViewContainer.setOnClickListener(l);
    }
}
