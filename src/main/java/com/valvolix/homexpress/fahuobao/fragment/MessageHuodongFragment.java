/*
 * Paged list of activity messages with pull-to-refresh and load-more. MessageHuodongListData runs
 * the page queries, and the adapter reads the same list page info, so the rows follow the data
 * object. Results arrive as events through EventCenter; the handler ends the refresh or load-more
 * state and redraws the list. A tap marks the message read and, when the message names a target
 * class, opens it with extras built from its parameter string.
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
import com.valvolix.homexpress.fahuobao.model.MessageHuodongListData;
import com.valvolix.homexpress.fahuobao.model.MessageOrder;
import com.valvolix.homexpress.fahuobao.server.holders.MessageHuodongListItemHolder;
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

public class MessageHuodongFragment extends CubeFragment {
    private ListView lv_message_list;
    private PagedListViewDataAdapter<MessageOrder> mAdapter;
    private PtrFrameLayout refresh;
    private LoadMoreListViewContainer loadMore;
    /**
     * Created in onViewCreated; pull-to-refresh asks it for the first page and load-more asks it
     * for the next.
     */
    private MessageHuodongListData messageHuodongListData;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        messageHuodongListData = new MessageHuodongListData(getContext());
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderClass(this, MessageHuodongListItemHolder.class);
        // The adapter reads rows from the data object's page info, so queries show up after
        // notifyDataSetChanged.
        mAdapter.setListPageInfo(messageHuodongListData.getListPageInfo());
        // The refresh indicator stays visible for at least 100 ms, even when the reply is faster.
        refresh.setLoadingMinTime(100);
        refresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_message_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                messageHuodongListData.queryFirstPage();
            }
        });

        // A blank 20dp header adds space above the first row; it is added before setAdapter, which
        // older Android versions need for header views.
        View headerMarginView = new View(this.getContext());
        headerMarginView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20)));
        lv_message_list.addHeaderView(headerMarginView);

        loadMore.useDefaultFooter();
        lv_message_list.setAdapter(mAdapter);
        loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                messageHuodongListData.queryNextPage();
            }
        });
        // The event handler is registered with this fragment as its container, so the page query
        // results below reach it.
        EventCenter.bindContainerAndHandler(this, handler).tryToRegisterIfNot();
        // After 150 ms a refresh starts as if the user had pulled, which calls onRefreshBegin and
        // loads the first page.
        refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh.autoRefresh(true);
            }
        }, 150);

        lv_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views take the first positions, so only a position past them maps to a
                // row: with one header, position 3 is adapter item 2 and position 0 is ignored.
                if (position > lv_message_list.getHeaderViewsCount() - 1) {
                    MessageOrder item = mAdapter.getItem(position - lv_message_list.getHeaderViewsCount());

                    // Only items with a message id are marked read. The list is redrawn to show
                    // the change once the server has marked it.
                    if (!TextUtils.isEmpty(item.getMessageid())) {
                        ManageMsgUtil.getInstance().setRead(item, getContext(), mAdapter);
                    }

                    try {
                        // jump holds a fully qualified activity class name; a name that no class
                        // matches throws ClassNotFoundException, which is only printed, and no
                        // screen opens.
                        String jump = item.getJump();
                        if (!TextUtils.isEmpty(jump)) {
                            Intent intent = new Intent(MessageHuodongFragment.this.getActivity(), Class.forName(jump));
                            if (!TextUtils.isEmpty(item.getParameter())) {
                                String parameter = item.getParameter();
                                // ManageMsgUtil turns the parameter string into the extras the
                                // target screen reads.
                                Bundle bundle = ManageMsgUtil.getInstance().getBundle(parameter);
                                intent.putExtras(bundle);
                            }
                            MessageHuodongFragment.this.startActivity(intent);

                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Called for page query results and error messages; all three paths stop the refresh spinner.
     */
    private SimpleEventHandler handler = new SimpleEventHandler() {

        public void onEvent(RequestJsonDataEvent<List<MessageOrder>> event) {
            if (event.success) {
                refresh.refreshComplete();
                // The first argument tells the footer the list is empty and the second whether
                // another page can be loaded.
                loadMore.loadMoreFinish(messageHuodongListData.getListPageInfo().isEmpty(),
                    messageHuodongListData.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            } else {
                // A failed query stops the spinner and redraws but leaves the load-more footer as
                // it was.
                refresh.refreshComplete();
                mAdapter.notifyDataSetChanged();
            }
        }

        public void onEvent(ErrorMessageDataEvent event) {
            refresh.refreshComplete();
            // The footer shows the error message, with 0 passed as the error code.
            loadMore.loadMoreError(0, event.message);
        }
    };
}
