/*
 * Stands in for in.srain.cube.app.CubeFragment of cube-sdk 1.0.44 (written from its callers, not
 * from its source). It keeps what the served classes call: the abstract createView, getContext()
 * typed CubeFragmentActivity, the ICubeFragment callbacks and IComponentContainer.addComponent.
 * Added for this app: findView(View, int) and switchAnim().
 */
package in.srain.cube.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.R;
import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import in.srain.cube.util.CLog;
import in.srain.cube.util.CubeDebug;

/**
 * In this stub, the fragment's own lifecycle drives the components added through addComponent:
 * every onStop calls onLeave, which marks them totally invisible; every resume after the first
 * calls onBack, which makes them visible again, as onBackWithData also does; and onDestroy
 * destroys them. onEnter only stores its data in mDataIn, and the lifecycle steps are logged only
 * while CubeDebug.DEBUG_LIFE_CYCLE is set.
 */
public abstract class CubeFragment extends Fragment implements ICubeFragment, IComponentContainer {

    protected Object mDataIn;
    private boolean mFirstResume = true;
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public CubeFragmentActivity getContext() {
        return (CubeFragmentActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }

    /**
     * Forward transition of the host activity, called right after starting an activity.
     */
    protected void switchAnim() {
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void onEnter(Object data) {
        mDataIn = data;
        showStatus("onEnter");
    }

    @Override
    public void onLeave() {
        showStatus("onLeave");
        mComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    public void onBackWithData(Object data) {
        showStatus("onBackWithData");
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    @Override
    public void onBack() {
        showStatus("onBack");
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showStatus("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showStatus("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showStatus("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showStatus("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        showStatus("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first one is a return to this fragment.
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            onBack();
        }
        showStatus("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        showStatus("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        showStatus("onStop");
        onLeave();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showStatus("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showStatus("onDestroy");
        mComponentContainer.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        showStatus("onDetach");
    }

    private void showStatus(String status) {
        if (CubeDebug.DEBUG_LIFE_CYCLE) {
            CLog.d("cube-lifecycle", "%s %s", getClass().getSimpleName(), status);
        }
    }
}
