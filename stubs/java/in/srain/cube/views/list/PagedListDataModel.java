/*
 * Stands in for in.srain.cube.views.list.PagedListDataModel (with its nested PagedListDataHandler) of
 * cube-sdk 1.0.44, written from its callers, not from its source. It keeps the served API.
 * Added for this app: refreshData(), which the app's list data classes override to query again
 * everything loaded so far.
 */
package in.srain.cube.views.list;

import java.util.List;

public abstract class PagedListDataModel<T> {

    protected ListPageInfo<T> mListPageInfo;
    private PagedListDataHandler mPagedListDataHandler;

    public interface PagedListDataHandler {
        void onPageDataLoaded(ListPageInfo<?> listPageInfo);
    }

    protected abstract void doQueryData();

    /**
     * Queries the loaded pages again; the subclasses define the query.
     */
    protected void refreshData() {
    }

    public void setPageListDataHandler(PagedListDataHandler handler) {
        mPagedListDataHandler = handler;
    }

    public void queryFirstPage() {
        checkPageInfo();
        mListPageInfo.goToHead();
        doQueryDataInner();
    }

    public void queryNextPage() {
        checkPageInfo();
        if (mListPageInfo.nextPage()) {
            doQueryDataInner();
        }
    }

    private void checkPageInfo() {
        if (mListPageInfo == null) {
            throw new IllegalArgumentException(" mListPageInfo has not been initialized.");
        }
    }

    /**
     * Only one query at a time: a call while one is running does nothing.
     */
    private void doQueryDataInner() {
        if (mListPageInfo.tryEnterLock()) {
            doQueryData();
        }
    }

    protected void setRequestResult(List<T> list, int total) {
        mListPageInfo.updateListInfo(list, total);
        if (mPagedListDataHandler != null) {
            mPagedListDataHandler.onPageDataLoaded(mListPageInfo);
        }
    }

    protected void setRequestResult(List<T> list, boolean hasMore) {
        mListPageInfo.updateListInfo(list, hasMore);
        if (mPagedListDataHandler != null) {
            mPagedListDataHandler.onPageDataLoaded(mListPageInfo);
        }
    }

    protected void setRequestFail() {
        mListPageInfo.unlock();
    }

    public ListPageInfo<T> getListPageInfo() {
        return mListPageInfo;
    }
}
