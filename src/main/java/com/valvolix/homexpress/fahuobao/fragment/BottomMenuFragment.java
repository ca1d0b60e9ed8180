/*
 * Bottom navigation bar with four tabs, each made of a container, an icon, a label and a red-dot
 * view. onViewCreated calls init, which finds those views and sends clicks on the four containers
 * to onClick. onClick dispatches on the view id to a method of the host's BottomMenuFace, and for
 * some ids first calls changeBottomMenu to repaint the selection. changeBottomMenu is public, so
 * the host can also highlight a tab directly, but only after init has run, because it uses the
 * views init finds.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.face.BottomMenuFace;

import in.srain.cube.app.CubeFragment;

/** 底部菜单
 * */
public class BottomMenuFragment extends CubeFragment implements View.OnClickListener {

    /*
     * 导入控件 id
     * */
    private FrameLayout homepage;// 首页
    private FrameLayout cargoCanvassing;// 揽货

    private FrameLayout orderTracking;// 订单跟踪
    private FrameLayout signOk;// 确认签收

    /**
     * Public so other code can reach the red-dot badges; this class only looks them up in init.
     */
    public TextView homepageNum; // 首页提示
    public TextView cargoCanvassingNum; // 揽货提示

    public TextView orderTrackingNum; // 订单跟踪提示
    public TextView signOkNum; // 确认签收提示

    private ImageView cargoCanvassingImg; // 揽货图片
    private ImageView homepageImg;

    private TextView cargoCanvassingText; // 揽货文字
    private ImageView orderTrackingImg; // 跟踪订单图片
    private ImageView signOkImg; // 确认签收图片
    private TextView orderTrackingText; // 跟踪订单文字
    private TextView signOkText; // 确认签收
    private TextView homepageText; // 首页文字


    /**
     * Set in onAttach only when the host activity implements BottomMenuFace; every onClick branch
     * calls it without a null check, so hosts must implement that interface.
     */
    private BottomMenuFace face;

    /**
     * The view comes from the onCreateView override below, so this CubeFragment hook returns null.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to container
        // itself; container is still passed so the root's layout params are resolved against it.
        return inflater.inflate(R.layout.bottom_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run here, after inflation, because it looks up child views in the tree that
        // onCreateView returned.
        init(view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement BottomMenuFace leaves face null.
        if (activity instanceof BottomMenuFace) {
            this.face=(BottomMenuFace)activity;
        }

    }

    /**
     * 初始化控件
     */
    private void init(View view) {

        /**
         * find 初始化布局以及控件
         * */
        homepage = (FrameLayout) findView(view,R.id.homepage_bottomMenuFragment);
        cargoCanvassing = (FrameLayout) findView(view,R.id.cargoCanvassing_bottomMenuFragment);
        orderTracking = (FrameLayout) findView(view,R.id.orderTracking_bottomMenuFragment);
        signOk = (FrameLayout) findView(view,R.id.signOk_bottomMenuFragment);



        cargoCanvassingImg = (ImageView) findView(view,R.id.cargoCanvassingImg_bottomMenuFragment);
        homepageImg= (ImageView) findView(view,R.id.homepageImg_bottomMenuFragment);

        orderTrackingImg = (ImageView) findView(view,R.id.orderTrackingImg_bottomMenuFragment);
        signOkImg = (ImageView) findView(view,R.id.signOkImg_bottomMenuFragment);
        cargoCanvassingText = (TextView) findView(view,R.id.cargoCanvassingText_bottomMenuFragment);
        orderTrackingText = (TextView) findView(view,R.id.orderTrackingText_bottomMenuFragment);
        signOkText = (TextView) findView(view,R.id.signOkText_bottomMenuFragment);
        homepageText = (TextView) findView(view,R.id.homepageText_bottomMenuFragment);



        // 小红点
        homepageNum = (TextView) findView(view,R.id.homepageNum_bottomMenuFragment);
        cargoCanvassingNum = (TextView) findView(view,R.id.cargoCanvassingNum_bottomMenuFragment);
        orderTrackingNum = (TextView) findView(view,R.id.orderTrackingNum_bottomMenuFragment);
        signOkNum = (TextView) findView(view,R.id.signOkNum_bottomMenuFragment);

        /**
         * 设置监听器监听
         * */
        homepage.setOnClickListener(this);
        cargoCanvassing.setOnClickListener(this);
        orderTracking.setOnClickListener(this);
        signOk.setOnClickListener(this);

    }


    /**
     * 更改底部菜单
     */
    public void changeBottomMenu(int id) {
        // 初始的图标
        homepageImg.setImageResource(R.drawable.homepage_unchecked3x);
        // Resetting all four tabs before the switch means exactly one tab, or none, looks selected
        // after each call, regardless of earlier state.
        cargoCanvassingImg.setImageResource(R.drawable.cargo_canvassing_unchecked3x);
        orderTrackingImg.setImageResource(R.drawable.order_tracking_unchecked3x);
        signOkImg.setImageResource(R.drawable.sign_ok_unchecked3x);
        // 初始的文字
        homepageText.setTextColor(Color.parseColor("#666666"));
        cargoCanvassingText.setTextColor(Color.parseColor("#666666"));
        orderTrackingText.setTextColor(Color.parseColor("#666666"));
        signOkText.setTextColor(Color.parseColor("#666666"));




        // Only the four container ids are matched. For example, passing
        // R.id.orderTracking_bottomMenuFragment gives that tab the checked icon and #17a19f text
        // while the others stay grey #666666. Any other id falls to default and leaves all four
        // unselected.
        switch (id) {
            case R.id.homepage_bottomMenuFragment:
                homepageImg.setImageResource(R.drawable.homepage_checked3x);
                homepageText.setTextColor(Color.parseColor("#17a19f"));
            break;
            case R.id.cargoCanvassing_bottomMenuFragment:
                cargoCanvassingImg.setImageResource(R.drawable.cargo_canvassing_checked3x);
                cargoCanvassingText.setTextColor(Color.parseColor("#17a19f"));
                break;

            case R.id.orderTracking_bottomMenuFragment:
                orderTrackingImg.setImageResource(R.drawable.order_tracking_checked3x);
                orderTrackingText.setTextColor(Color.parseColor("#17a19f"));
                break;
            case R.id.signOk_bottomMenuFragment:
                signOkImg.setImageResource(R.drawable.sign_ok_checked3x);
                signOkText.setTextColor(Color.parseColor("#17a19f"));
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the first two branches repaint the bar via changeBottomMenu before calling face;
        // the other three only forward to face, so the highlight stays where it was unless the
        // host calls changeBottomMenu.
        switch (v.getId()) {
            case R.id.homepage_bottomMenuFragment: // 跳转首页
                changeBottomMenu(v.getId());
                face.index();
                break;
            case R.id.deliverGoods_bottomMenuFragment:
                changeBottomMenu(v.getId());
                face.shipments();
                break;
            case R.id.orderTracking_bottomMenuFragment:
               face.trace();
                break;
            case R.id.signOk_bottomMenuFragment:
               face.ok();
                break;
            case R.id.cargoCanvassing_bottomMenuFragment: // 托运
               face.delivery();
            break;

            default:
                break;
        }
    }
}
