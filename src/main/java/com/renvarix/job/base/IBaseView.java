package com.renvarix.job.base;

public interface IBaseView {
    /**
     * @param resId 页面资源id
     */
    void setRootLayout(int resId);

    /**
     * @return 布局文件资源Id
     */
    int bindLayout();

    /**
     * 控件初始化
     */
    void initView();

    /**
     * 数据初始化
     */
    void initDatas();

    /**
     * 逻辑处理
     */
    void doBusiness();
}
