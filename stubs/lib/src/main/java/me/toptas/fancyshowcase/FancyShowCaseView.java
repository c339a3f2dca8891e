/*
 * Stand-in for me.toptas.fancyshowcase.FancyShowCaseView (the showcase library), which no
 * registry here serves. Own code written from the app's calls; it draws itself in code.
 */
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-screen dark overlay on the activity's decor view. It leaves the focused view uncovered,
 * outlines it in the focus colour and shape, and shows the title in white. A tap dismisses it.
 */
public class FancyShowCaseView extends View {

    private static final int OVERLAY_COLOR = 0xB3000000;

    private final Activity mActivity;
    private final String mTitle;
    private final View mFocusView;
    private final FocusShape mFocusShape;
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mLocation = new int[2];
    private final RectF mFocusRect = new RectF();
    /**
     * Run once when this view is dismissed (the queue's next step).
     */
    private Runnable mOnDismissed;

    private FancyShowCaseView(Builder builder) {
        super(builder.mActivity);
        mActivity = builder.mActivity;
        mTitle = builder.mTitle;
        mFocusView = builder.mFocusView;
        mFocusShape = builder.mFocusShape;

        mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(builder.mBorderColor);
        mBorderPaint.setStrokeWidth(builder.mBorderSize);
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));

        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds the overlay over the whole window; onDismissed runs when it is tapped away.
     */
    void show(Runnable onDismissed) {
        mOnDismissed = onDismissed;
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            if (mOnDismissed != null) {
                mOnDismissed.run();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(OVERLAY_COLOR);
        boolean focused = mFocusView != null && mFocusView.getWidth() > 0 && mFocusView.getHeight() > 0;
        if (focused) {
            // The focused view's place on screen, relative to this overlay.
            getLocationInWindow(mLocation);
            int left = -mLocation[0];
            int top = -mLocation[1];
            mFocusView.getLocationInWindow(mLocation);
            left += mLocation[0];
            top += mLocation[1];
            mFocusRect.set(left, top, left + mFocusView.getWidth(), top + mFocusView.getHeight());
            drawFocus(canvas, mHolePaint);
            if (mBorderPaint.getStrokeWidth() > 0) {
                drawFocus(canvas, mBorderPaint);
            }
        }
        canvas.restoreToCount(layer);

        if (mTitle != null) {
            // The title goes in the half of the screen the focused view is not in.
            float y = getHeight() / 2f;
            if (focused) {
                y = mFocusRect.centerY() < getHeight() / 2f
                        ? (mFocusRect.bottom + getHeight()) / 2f
                        : mFocusRect.top / 2f;
            }
            canvas.drawText(mTitle, getWidth() / 2f, y, mTitlePaint);
        }
    }

    /**
     * Draws the focus shape around the focused view's rectangle with the given paint.
     */
    private void drawFocus(Canvas canvas, Paint paint) {
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        if (mFocusShape == FocusShape.ROUNDED_RECTANGLE) {
            RectF rect = new RectF(mFocusRect);
            rect.inset(-padding, -padding);
            canvas.drawRoundRect(rect, padding * 2, padding * 2, paint);
        } else {
            float radius = (float) (Math.hypot(mFocusRect.width(), mFocusRect.height()) / 2);
            canvas.drawCircle(mFocusRect.centerX(), mFocusRect.centerY(), radius, paint);
        }
    }

    /**
     * Collects the title, focused view and its outline for one showcase view.
     */
    public static class Builder {

        private final Activity mActivity;
        private String mTitle;
        private View mFocusView;
        private int mBorderColor = Color.WHITE;
        private int mBorderSize;
        private FocusShape mFocusShape = FocusShape.CIRCLE;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder focusBorderColor(int color) {
            mBorderColor = color;
            return this;
        }

        /**
         * Width of the focus outline in pixels; 0 draws no outline.
         */
        public Builder focusBorderSize(int size) {
            mBorderSize = size;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            mFocusShape = shape;
            return this;
        }

        public Builder focusOn(View view) {
            mFocusView = view;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
