/*
 * Base activity that registers itself with AppManager, optionally inflates and binds a layout,
 * configures swipe-back and then hands control to the subclass. onCreate calls the hooks in a
 * fixed order: setStatusBar, then getLayoutId with setContentView, then init. addFragment records
 * the visible fragment in mFragment so the next call can hide it. onDestroy unregisters from
 * AppManager and clears the RxManager subscriptions.
 */
package com.jalmezo.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.jalmezo.core.AppManager;
import com.jalmezo.core.RxManager;
import com.jude.swipbackhelper.SwipeBackHelper;

import me.yokeyword.fragmentation.SupportActivity;

public class CoreBaseActivity extends SupportActivity {

    private boolean mIsDestroy;
    public RxManager mRxManager = new RxManager();
    private Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppManager.getAppManager().addActivity(this);

        setStatusBar();

        // The default layout id of 0 skips both inflation and ButterKnife binding, so such a
        // subclass must build its views itself in init.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }

        initSwipeBack();
        init(savedInstanceState);
    }

    /**
     * 侧滑返回
     */
    private void initSwipeBack() {
        SwipeBackHelper.onCreate(this);
        // Swipe-back starts disabled on every page; a subclass turns it on through
        // setSwipeBackEnable after onCreate.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(false)
                .setSwipeEdge(200)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(false)
                .setSwipeRelateOffset(500)
                .setClosePercent(0.8f);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(enable);
    }

    /**
     * 添加Fragment
     */
    protected void addFragment(int containerId, Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // A fragment that is already added is only shown again, because adding it a second
            // time would make the transaction fail.
            if (fragment.isAdded()) {
                if (mFragment != null) {
                    ft.hide(mFragment).show(fragment);
                } else {
                    ft.show(fragment);
                }
            } else {
                if (mFragment != null) {
                    ft.hide(mFragment).add(containerId, fragment, tag);
                } else {
                    ft.add(containerId, fragment, tag);
                }
            }
            // This fragment becomes the one hidden by the next addFragment call; replaceFragment
            // does not update mFragment.
            mFragment = fragment;
            ft.commit();
        }
    }

    /**
     * 替换Fragment
     */
    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(containerId, fragment, tag);
            ft.commit();
        }
    }


    @Override
    protected void onDestroy() {
        SwipeBackHelper.onDestroy(this);
        AppManager.getAppManager().removeActivity(this);
        // Set before super.onDestroy so isDestroy already reports true to anything running during
        // teardown.
        mIsDestroy = true;
        super.onDestroy();
        mRxManager.clear();
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void setStatusBar() {
    }
}
