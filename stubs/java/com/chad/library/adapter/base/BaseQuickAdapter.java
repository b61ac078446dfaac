// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter: a RecyclerView adapter that
// inflates one layout per item and leaves the binding to convert.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Header rows get this view type plus their index, far from any item type. */
    private static final int HEADER_VIEW_TYPE = Integer.MIN_VALUE;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private final int layoutResId;
    private final List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private OnItemChildClickListener onItemChildClickListener;
    private int animationType;
    private boolean animationEnabled;
    private boolean firstOnly;
    private final SparseBooleanArray animatedPositions = new SparseBooleanArray();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // null is stored as given, so getItemCount then throws. The library replaces a null list
        // with an empty one.
        this.data = data;
    }

    /** Binds one item to its row. Header rows never come here. */
    protected abstract void convert(BaseViewHolder helper, T item);

    /** The item at this data position (adapter position less the header count). */
    public T getItem(int position) {
        // A position out of range throws here. The library's getItem returns null instead.
        return data.get(position);
    }

    /** Adds a row shown before the items; every item's adapter position moves down by one. */
    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyItemInserted(headerViews.size() - 1);
    }

    /**
     * Counts every header view. In the library all headers share one header layout, so this gives
     * at most 1 there.
     */
    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** Item rows enter with an animation: type 2 scales in, any other type fades in. */
    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
        this.animationEnabled = true;
    }

    /** When true, each position plays the enter animation only the first time it is shown. */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    void onChildClick(View view, int position) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /** The view type of the item at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** The layout inflated for item rows of this view type. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_VIEW_TYPE + position;
        }
        return getDefItemViewType(position - headerViews.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerIndex = viewType - HEADER_VIEW_TYPE;
        if (headerIndex >= 0 && headerIndex < headerViews.size()) {
            BaseViewHolder holder = new BaseViewHolder(headerViews.get(headerIndex));
            // A header view exists once, so its holder is never handed to another position.
            holder.setIsRecyclable(false);
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            convert(holder, data.get(position - headerViews.size()));
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (!animationEnabled || position < headerViews.size()
                || (firstOnly && animatedPositions.get(position))) {
            return;
        }
        animatedPositions.put(position, true);
        View view = holder.itemView;
        Animator animator;
        if (animationType == 2) {
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1f));
        } else {
            // The library slides rows in for types 3 to 5. Here every type other than 2 fades in.
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        }
        animator.setDuration(300);
        animator.start();
    }
}
