// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: an item that names its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The row type, registered on the adapter with addItemType. */
    int getItemType();
}
