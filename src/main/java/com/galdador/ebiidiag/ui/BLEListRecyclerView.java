/*
 * Shows a vertical list of scanned BLE devices, one row per device with its name, a type-dependent
 * icon and a connect button. setData copies the given list into the inner adapter, which rebinds
 * every row. An observer on that adapter then swaps visibility between this list and an optional
 * empty view. A tap on a row's button passes that row's device and adapter position to the
 * listener set through setItemSelectedListener, while getItem reads the separately stored checked
 * position.
 */
package com.galdador.ebiidiag.ui;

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
import com.belleria.bleutility.BLEDeviceType;
import com.belleria.bleutility.BLEManager;
import com.belleria.bleutility.ConnectStatus;
import com.belleria.bleutility.scan.BLEDeviceData;

import java.util.ArrayList;
import java.util.List;

public class BLEListRecyclerView extends RecyclerView {

    private ListAdapter mAdapter = new ListAdapter();
    private int mCheckedItem = 0;
    private ItemSelectedListener mItemSelectedListener = null;
    private View emptyView;

    public BLEListRecyclerView(Context context) {
        super(context);
        init();
    }

    public BLEListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The anonymous subclass overrides onDraw with an empty body, so no divider line is
        // painted, yet the inherited getItemOffsets still leaves the divider drawable's height as
        // a gap under each row.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }
        };
        this.addItemDecoration(decoration);
        setLayoutManager(manager);
        // The observer is registered before the adapter is attached, so the first
        // notifyDataSetChanged from setData already reaches it; the emptyObserver field is set by
        // now because field initializers run before the constructor body calls init.
        mAdapter.registerAdapterDataObserver(emptyObserver);
        setAdapter(mAdapter);
    }

    public interface ItemSelectedListener {
        void onItemClick(BLEDeviceData data, int position);
    }

    /**
     * Replaces the whole list, then runs the empty-view check once more after the adapter's
     * notification has already triggered it.
     */
    public void setData(ArrayList<BLEDeviceData> deviceList) {
        mAdapter.setData(deviceList);
        emptyObserver.onChanged();
    }

    /**
     * Only stores the index; rows already on screen are not rebound, so a row's check flag picks
     * up the new value on its next bind.
     */
    public void setCheckedItem(int position) {
        this.mCheckedItem = position;
    }

    public int getCheckedItem() {
        return mCheckedItem;
    }

    /**
     * With an empty list and the default index 0, List.get throws IndexOutOfBoundsException.
     */
    public BLEDeviceData getItem() {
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
     * Only onChanged is overridden, so only whole-set notifications such as notifyDataSetChanged
     * toggle visibility, and nothing happens until an empty view is set. For example, setData with
     * an empty list shows the empty view and sets this list GONE, and a later non-empty list
     * reverses both.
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

        private List<BLEDeviceData> mlist = new ArrayList<>();

        /**
         * Copies the elements, so later edits to the caller's list stay invisible until the next
         * setData; a null list makes addAll throw NullPointerException.
         */
        public void setData(ArrayList<BLEDeviceData> deviceList) {
            mlist.clear();
            mlist.addAll(deviceList);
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

        public BLEDeviceData getItem(int position) {
            return mlist.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ItemDeviceBinding itemDeviceBinding;

            public ViewHolder(ItemDeviceBinding itemDeviceBinding) {
                super(itemDeviceBinding.getRoot());
                this.itemDeviceBinding = itemDeviceBinding;
                // Initial icon only; setData replaces it on every bind according to the device
                // type.
                itemDeviceBinding.imgBike.setImageResource(R.drawable.ebike_icon_dm);
                this.itemDeviceBinding.btnCONNECT.setOnClickListener(v -> {
                    // getAdapterPosition returns NO_POSITION while the holder's data is pending,
                    // for example between notifyDataSetChanged and the next layout, so such clicks
                    // are dropped instead of reading index -1.
                    int position = getAdapterPosition();
                    if (mItemSelectedListener != null && position != RecyclerView.NO_POSITION) {
                        mItemSelectedListener.onItemClick(getItem(position), position);
                    }
                });
            }

            public void setData(BLEDeviceData deviceData, boolean check) {
                itemDeviceBinding.imgUse.setVisibility(View.GONE);
                String deviceName = deviceData.getDeviceName();
                itemDeviceBinding.tvText.setText(deviceName);
                // The label depends on shared state in BLEManager. Pairing_Connect appears only
                // while it is connected and its device name equals this row's name, compared
                // case-sensitively. For example, when connected to "EB-01", the "EB-01" row shows
                // Pairing_Connect and an "EB-02" row shows CONNECT.
                if (BLEManager.getInstance().getConnectStatus() == ConnectStatus.connected) {
                    if (deviceName != null && BLEManager.getInstance().getDeviceName() != null && BLEManager.getInstance().getDeviceName().contentEquals(deviceName)) {
                        itemDeviceBinding.btnCONNECT.setText(R.string.Pairing_Connect);
                    } else {
                        itemDeviceBinding.btnCONNECT.setText(R.string.CONNECT);
                    }
                } else {
                    itemDeviceBinding.btnCONNECT.setText(R.string.CONNECT);
                }
                // Escooter devices get the scooter drawable, and every other type falls back to
                // the bike drawable.
                itemDeviceBinding.imgBike.setImageResource(deviceData.bleDeviceType == BLEDeviceType.Escooter ? R.drawable.escooter_dm : R.drawable.ebike_icon_dm);
                // Applies the binding changes now rather than on the next frame, so the row is
                // measured with its new content.
                itemDeviceBinding.executePendingBindings();
            }
        }
    }
}
