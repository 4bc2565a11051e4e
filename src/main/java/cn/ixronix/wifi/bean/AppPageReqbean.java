/*
 * Request body for paged lists, holding a 1-based page number and a page size. Both are boxed
 * Integers, so either may be left null.
 */
package cn.ixronix.wifi.bean;

/**
 * 分页请求：页码从 1 开始
 */
public class AppPageReqbean {

    private Integer currentPageNo;//当前页码
    private Integer pageSize;//每页条数

    public Integer getCurrentPageNo() {
        return currentPageNo;
    }

    public void setCurrentPageNo(Integer currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
