package com.galdador.ebiidiag.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.galdador.ebiidiag.R;

/**
 * An image button that also writes its content description as a word to the right of its icon.
 */
public class LabelImageButton extends AppCompatImageButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        // The word is drawn in the right padding, so the icon keeps its own size on the left.
        float room = mPaint.getTextSize() / 2 + mPaint.measureText(label());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) Math.ceil(room), getPaddingBottom());
    }

    private String label() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(label(), getWidth(), getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
