package com.google.android.material.appbar;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.o_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import x6.b_2;

public class AppBarLayout$BaseBehavior extends b_2 {

    /**
     * Both constructors set d and f to -1; keep them matching so an instance starts in the same
     * state however it is created.
     */
    public AppBarLayout$BaseBehavior() {
        this.d = -1;
        this.f = -1;
    }

    @Override
    public final boolean g(CoordinatorLayout coordinatorLayout, View view, int layoutDirection) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final boolean h(CoordinatorLayout coordinatorLayout, View view, int widthMeasureSpec, int heightMeasureSpec, int heightUsed) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final void j(View view, View target, int dy, int[] consumed, int type) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final void k(CoordinatorLayout coordinatorLayout, View view, int dyConsumed, int dyUnconsumed, int type, int[] consumed) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final void m(View view, Parcelable parcelable) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final Parcelable n(View view) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final boolean o(View view, int axes, int type) {
        o_2.r(view);
        throw null;
    }

    @Override
    public final void p(View view, View target, int type) {
        o_2.r(view);
        throw null;
    }

    /**
     * CoordinatorLayout instantiates a behavior named in a layout attribute through this public
     * (Context, AttributeSet) constructor, so its visibility and parameter types must stay as they
     * are.
     */
    public AppBarLayout$BaseBehavior(Context context, AttributeSet attributeSet) {
        super(0);
        this.d = -1;
        this.f = -1;
    }
}
