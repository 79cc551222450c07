/*
 * Base fragment for screens hosted by a SessionActivity. It inflates the layout named by
 * getLayoutId and calls init with that view before returning it. onAttach stores the host for
 * getUser, so a host of any other type fails the cast with ClassCastException, and getUser is only
 * usable after attach.
 */
package com.velteto.android.oa.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.android.emalltone.model.User;
import com.velteto.android.oa.activity.SessionActivity;

public abstract class BaseInstallFragment extends Fragment {
    protected SessionActivity sessionActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sessionActivity = (SessionActivity) context;
    }

    protected User getUser() {
        return sessionActivity.getUser_2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        init(view);
        return view;
    }

    public abstract void init(View view);

    public abstract int getLayoutId();
}
