// Stand-in for com.zaihuishou:expandablerecycleradapter (not served by any registry): the view of one row
// type; the adapter inflates getLayoutResId(), then calls onBindViews and onSetViews once, onUpdateViews per bind.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.view.View;

public abstract class AbstractAdapterItem<T> {

    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    public abstract void onUpdateViews(T model, int position);
}
