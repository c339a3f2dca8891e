/*
 * A vertical, centred LinearLayout that inflates view_error into itself and exposes setters for
 * the image, title, subtitle and retry button. Both constructors run init, which looks up the
 * child views that every setter then uses. The retry button forwards each click to whichever
 * RetryListener is set when the click happens, so the listener can be set or replaced at any time
 * after construction.
 */
package com.jaltenor.newapp.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltenor.newapp.R;

/**
 * Full-area message for an empty or failed screen: an image, a title, a subtitle and a retry
 * button that calls the RetryListener.
 */
public class ErrorView extends LinearLayout {

    private ImageView mImage;
    private TextView mTitle;
    private TextView mSubtitle;
    private Button mRetryButton;
    /**
     * Null until setOnRetryListener is called; while it is null, clicks do nothing.
     */
    private RetryListener mRetryListener;

    /**
     * Called when the retry button is clicked.
     */
    public interface RetryListener {
        void onRetry();
    }

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates view_error into this layout, centred, and wires the retry button.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Attaching to this makes view_error's views children of this layout, so the findViewById
        // calls below find them here.
        inflate(context, R.layout.view_error, this);

        mImage = findViewById(R.id.errorView_ivImage);
        mTitle = findViewById(R.id.errorView_txtTitle);
        mSubtitle = findViewById(R.id.errorView_txtSubtitle);
        mRetryButton = findViewById(R.id.errorView_btnRetry);
        mRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so the listener set most recently is the one
                // that gets called.
                if (mRetryListener != null) {
                    mRetryListener.onRetry();
                }
            }
        });
    }

    public void setImage(@DrawableRes int imageResId) {
        mImage.setImageResource(imageResId);
    }

    /**
     * visibility is View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setImageVisibility(int visibility) {
        mImage.setVisibility(visibility);
    }

    public void setTitle(@StringRes int titleResId) {
        mTitle.setText(titleResId);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * An empty subtitle hides its line.
     */
    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
        // Null counts as empty, and a later non-empty subtitle shows the line again.
        mSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setRetryButtonText(String text) {
        mRetryButton.setText(text);
    }

    public void showRetryButton(boolean show) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the centred column.
        mRetryButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnRetryListener(RetryListener retryListener) {
        mRetryListener = retryListener;
    }
}
