/*
 * Shows the user's order messages as a pull-to-refresh, paged list and opens a target screen when
 * a row is tapped. The adapter and MessageOrderListData share one ListPageInfo, so pages the data
 * object queries land in the list the adapter reads. Pull-down and the automatic refresh request
 * the first page, and the load-more footer requests the next one. Results come back as EventCenter
 * events, and the handler then ends the refresh animation, updates the footer and redraws the
 * list.
 */
package com.valvolix.homexpress.fahuobao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvolix.homexpress.fahuobao.R;
import com.valvolix.homexpress.fahuobao.event.ErrorMessageDataEvent;
import com.valvolix.homexpress.fahuobao.event.EventCenter;
import com.valvolix.homexpress.fahuobao.event.RequestJsonDataEvent;
import com.valvolix.homexpress.fahuobao.event.SimpleEventHandler;
import com.valvolix.homexpress.fahuobao.model.MessageOrder;
import com.valvolix.homexpress.fahuobao.model.MessageOrderListData;
import com.valvolix.homexpress.fahuobao.server.holders.MessageOrderListItemHolder;
import com.valvolix.homexpress.fahuobao.utils.ManageMsgUtil;

import in.srain.cube.app.CubeFragment;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class MessageOrderFragment extends CubeFragment {
    private ListView lv_message_list;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    private MessageOrderListData messageOrderListData;
    private PagedListViewDataAdapter<MessageOrder> mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's view comes from the onCreateView override below, not from this method.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv_message_list = (ListView) view.findViewById(R.id.lv_message_list);
        refresh = (PtrFrameLayout) findView(view, R.id.refresh_evaluate);
        loadMore = (LoadMoreListViewContainer) findView(view, R.id.loadMore_evaluate);
        // The adapter must get this object's page info before any query runs, so results are
        // written where the adapter reads them.
        messageOrderListData = new MessageOrderListData(getContext());
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this, MessageOrderListItemHolder.class);
        mAdapter.setListPageInfo(messageOrderListData.getListPageInfo());
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may only start when the list is scrolled to its top, judged on the list
                // view rather than the content wrapper.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_message_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                messageOrderListData.queryFirstPage();
            }
        });
        View headerMarginView = new View(getContext());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        // Adds a 20 dp spacer above the rows. It is added before setAdapter, which older Android
        // versions require. It shifts every row position by one, which the click listener corrects
        // for.
        lv_message_list.addHeaderView(headerMarginView);
        loadMore.useDefaultFooter();
        lv_message_list.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                messageOrderListData.queryNextPage();
            }
        });
        // The handler field is set when the fragment is constructed, so it exists here.
        // tryToRegisterIfNot keeps a repeated onViewCreated from registering twice.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
        // The first load starts 150 ms later on the UI thread. autoRefresh then calls
        // onRefreshBegin, which queries the first page.
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);
        lv_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps on the spacer header. With one header, position 0 is ignored and
                // position 1 maps to item 0.
                if (position > lv_message_list.getHeaderViewsCount() - 1) {
                    MessageOrder item = mAdapter.getItem(position - lv_message_list.getHeaderViewsCount());
                    // Only items with a message id are marked read. The list is redrawn once the
                    // server has marked it, so the row shows its new state.
                    if (!TextUtils.isEmpty(item.getMessageid())){
                        ManageMsgUtil.getInstance().setRead(item,getContext(),mAdapter);
                    }
                    try {
                        // The jump value is a fully qualified activity class name. If it is empty
                        // nothing opens. If no such class exists, the exception is printed and
                        // nothing opens, although the read marking above has already been sent.
                        String jump = item.getJump();
                        if (!TextUtils.isEmpty(jump)){
                            Intent intent = new Intent(getActivity(), Class.forName(jump));
                            if (!TextUtils.isEmpty(item.getParameter())){
                                String parameter = item.getParameter();
                                // The parameter string is turned into intent extras only when it
                                // is present.
                                Bundle bundle = ManageMsgUtil.getInstance().getBundle(parameter);
                                intent.putExtras(bundle);
                            }
                            startActivity(intent);
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Both events end the refresh animation. Only a successful result updates the footer, using
     * isEmpty and hasMore to choose between an empty, finished or more-to-load state. A failed
     * result redraws the list but leaves the footer as it was.
     */
    private SimpleEventHandler handler = new SimpleEventHandler() {

        public void onEvent(RequestJsonDataEvent<List<MessageOrder>> event) {

            if (event.success) {
                refresh.refreshComplete();
                loadMore.loadMoreFinish(messageOrderListData.getListPageInfo().isEmpty(), messageOrderListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            } else {
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onEvent(ErrorMessageDataEvent event) {

            refresh.refreshComplete();
            // An error event puts the footer into its error state with code 0 and the server's
            // message, and leaves the adapter untouched.
            loadMore.loadMoreError(0, event.message);
        }

    };
}
