/*
 * Shows a vertical list of ErrorCode values, one row per code. setData copies the codes into the
 * inner adapter, treating null as an empty list, and redraws every row. Each row shows the code's
 * getReason() text, except NOER, which shows the fixed text "Error". onMeasure overrides the
 * height constraint so the view sizes itself to all of its rows, and the rows take no clicks.
 */
package com.galdador.ebiidiag.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.databinding.ItemErrorBinding;
import com.belleria.bleutility.ebikehmimodule.connect.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class ErrorCodeRecyclerView extends RecyclerView {

    private ErrorCodeAdapter mAdapter = new ErrorCodeAdapter();

    public ErrorCodeRecyclerView(Context context) {
        super(context);
        init();
    }

    public ErrorCodeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The empty onDraw suppresses the divider line, though getItemOffsets from
        // DividerItemDecoration still adds the divider's height below each row.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL) {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }
        };
        this.addItemDecoration(decoration);
        setLayoutManager(manager);
        setAdapter(mAdapter);
    }

    public void setData(ArrayList<ErrorCode> errorCodes) {
        mAdapter.setData(errorCodes);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Let the list grow to its full height so every item is shown when nested in a scrolling parent
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    private class ErrorCodeAdapter extends RecyclerView.Adapter<ErrorCodeAdapter.ViewHolder> {

        private List<ErrorCode> mlist = new ArrayList<>();

        /**
         * Null input just empties the list; otherwise the elements are copied, so later edits to
         * the caller's list are not seen until setData runs again.
         */
        public void setData(ArrayList<ErrorCode> errorCodes) {
            mlist.clear();
            if (errorCodes != null) {
                mlist.addAll(errorCodes);
            }
            // A full-set notification, because no per-item diff is computed.
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemErrorBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.item_error, parent, false);
            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.setData(getItem(position));
        }

        @Override
        public int getItemCount() {
            return mlist.size();
        }

        public ErrorCode getItem(int position) {
            return mlist.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ItemErrorBinding itemErrorBinding;

            public ViewHolder(ItemErrorBinding itemErrorBinding) {
                super(itemErrorBinding.getRoot());
                this.itemErrorBinding = itemErrorBinding;
            }

            public void setData(ErrorCode errorCode) {
                // NOER is compared by identity and gets the literal text "Error"; every other code
                // shows its getReason() string.
                if (errorCode == ErrorCode.NOER) {
                    itemErrorBinding.tvText.setText("Error");
                } else {
                    itemErrorBinding.tvText.setText(errorCode.getReason());
                }
                // Applies the chosen text at once so the row is measured with it.
                itemErrorBinding.executePendingBindings();
            }
        }
    }
}
