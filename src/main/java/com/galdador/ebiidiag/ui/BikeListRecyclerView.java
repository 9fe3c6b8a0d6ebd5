/*
 * Lists raw ScanResult entries as rows, each with the device name, a fixed bike icon and a connect
 * button. setData copies the results into the inner adapter, and an observer on that adapter swaps
 * this view against an optional empty view when the count reaches or leaves zero. Button taps
 * report the row's ScanResult and position to the registered listener. Each button label reflects
 * the connection state held by the shared EBikeManager, and getItem reads a separately stored
 * checked position.
 */
package com.galdador.ebiidiag.ui;

import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ItemDeviceBinding;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.ebikeutility.connect.EBikeManager;

import java.util.ArrayList;
import java.util.List;

public class BikeListRecyclerView extends RecyclerView {

    private ListAdapter mAdapter = new ListAdapter();
    private int mCheckedItem = 0;
    private ItemSelectedListener mItemSelectedListener = null;
    private View emptyView;

    public BikeListRecyclerView(Context context) {
        super(context);
        init();
    }

    public BikeListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The empty onDraw paints no divider, but the inherited getItemOffsets still reserves the
        // divider's height below each row.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }
        };
        this.addItemDecoration(decoration);
        setLayoutManager(manager);
        // Registered before setAdapter, so every notifyDataSetChanged issued by setData reaches
        // the empty-view toggle.
        mAdapter.registerAdapterDataObserver(emptyObserver);
        setAdapter(mAdapter);
    }

    public interface ItemSelectedListener {
        void onItemClick(ScanResult data, int position);
    }

    public void setData(ArrayList<ScanResult> scanResultList) {
        mAdapter.setData(scanResultList);
        // Repeats the visibility check that the adapter notification has already run.
        emptyObserver.onChanged();
    }

    public void setCheckedItem(int position) {
        this.mCheckedItem = position;
    }

    public int getCheckedItem() {
        return mCheckedItem;
    }

    public ScanResult getItem() {
        // Throws IndexOutOfBoundsException when the stored index is not below the current result
        // count, e.g. 0 on an empty list.
        return mAdapter.getItem(mCheckedItem);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setItemSelectedListener(ItemSelectedListener mItemSelectedListener) {
        this.mItemSelectedListener = mItemSelectedListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Reacts only to whole-set changes; when no empty view is set it leaves visibility alone. Zero
     * results show the empty view and hide this list, and any results reverse that.
     */
    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter != null && emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

        private List<ScanResult> mlist = new ArrayList<>();

        /**
         * Copies the results rather than keeping the caller's list, and a null argument makes
         * addAll throw NullPointerException.
         */
        public void setData(ArrayList<ScanResult> scanResultList) {
            mlist.clear();
            mlist.addAll(scanResultList);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemDeviceBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_device, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            boolean check = mCheckedItem == position;
            holder.setData(getItem(position), check);
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public ScanResult getItem(int position) {
            return mlist.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ItemDeviceBinding itemDeviceBinding;

            public ViewHolder(ItemDeviceBinding itemDeviceBinding) {
                super(itemDeviceBinding.getRoot());
                this.itemDeviceBinding = itemDeviceBinding;
                // The icon is set once per holder here and never changed by setData, so every row
                // shows the same image.
                itemDeviceBinding.imgBike.setImageResource(R.mipmap.img_bike_ebii);
                this.itemDeviceBinding.btnCONNECT.setOnClickListener(v -> {
                    // Guards against NO_POSITION, which a holder reports while its data is pending
                    // after a data-set change.
                    int position = getAdapterPosition();
                    if (mItemSelectedListener != null && position != RecyclerView.NO_POSITION) {
                        mItemSelectedListener.onItemClick(getItem(position), position);
                    }
                });
            }

            public void setData(ScanResult scanResult, boolean check) {
                itemDeviceBinding.imgUse.setVisibility(View.GONE);
                // BluetoothDevice.getName can return null, and TextView shows null as empty text;
                // the null check below then keeps such rows on the CONNECT label.
                String deviceName = scanResult.getDevice().getName();
                itemDeviceBinding.tvText.setText(deviceName);
                // A row gets Pairing_Connect only when EBikeManager is connected and its device
                // name matches this row's name exactly; for example, connected to "EB-01", an
                // "EB-01" row shows Pairing_Connect and every other row shows CONNECT.
                if (EBikeManager.getInstance().getConnectStatus() == ConnectStatus.connected) {
                    if (deviceName != null && EBikeManager.getInstance().getDeviceName() != null && EBikeManager.getInstance().getDeviceName().contentEquals(deviceName)) {
                        itemDeviceBinding.btnCONNECT.setText(R.string.Pairing_Connect);
                    } else {
                        itemDeviceBinding.btnCONNECT.setText(R.string.CONNECT);
                    }
                } else {
                    itemDeviceBinding.btnCONNECT.setText(R.string.CONNECT);
                }
                // Forces the binding to apply immediately so the recycled row is measured with its
                // new text.
                itemDeviceBinding.executePendingBindings();
            }
        }
    }
}
