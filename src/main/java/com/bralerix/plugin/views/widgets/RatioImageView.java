/*
 * An image view whose height is derived from its measured width and the ratio attribute, which the
 * constructor reads once.
 */
package com.bralerix.plugin.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bralerix.plugin.R;

/** Its height follows its width by the width:height ratio in XML. */
public class RatioImageView extends AppCompatImageView {
    private final float mRatio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = a.getFloat(R.styleable.RatioImageView_ratio, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            // The height is the width divided by ratio, rounded: width 300 with ratio 1.5 gives
            // 200. A ratio of zero or less, which includes an unset one, keeps the normal
            // measurement.
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / mRatio));
        }
    }
}
