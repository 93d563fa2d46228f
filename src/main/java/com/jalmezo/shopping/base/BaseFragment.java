/*
 * Base for fragments whose subclasses supply only a layout id and override init for setup that
 * needs the bound views.
 */
package com.jalmezo.shopping.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Inflates getLayoutId() into mView, binds it, then calls init.
 */
public abstract class BaseFragment extends SupportFragment {

    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mView);
        // init runs after binding, so subclasses can already use their bound fields there.
        init();
        return mView;
    }

    protected abstract int getLayoutId();

    public void init() {
    }
}
