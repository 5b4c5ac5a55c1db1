// Stand-in for Google Maps Android Utility Library (com.google.maps.android.ui.IconGenerator): lays
// out the content view on the background drawable and draws them into a Bitmap.
package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IconGenerator {

    private final Context context;
    private Drawable background;
    private View contentView;
    private int textAppearance;

    public IconGenerator(Context context) {
        this.context = context;
    }

    /** The drawable behind the content; its padding pads the content. May be null. */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        applyTextAppearance();
    }

    /** Applied to the content view when it is a TextView. */
    public void setTextAppearance(int resid) {
        this.textAppearance = resid;
        applyTextAppearance();
    }

    @SuppressWarnings("deprecation")
    private void applyTextAppearance() {
        if (textAppearance != 0 && contentView instanceof TextView) {
            ((TextView) contentView).setTextAppearance(context, textAppearance);
        }
    }

    /**
     * Measures the background and content at their natural size (at least 1x1 px), lays them out
     * and draws them into a new ARGB_8888 bitmap.
     */
    public Bitmap makeIcon() {
        FrameLayout container = new FrameLayout(context);
        container.setBackground(background);
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            container.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(unspecified, unspecified);
        int width = Math.max(1, container.getMeasuredWidth());
        int height = Math.max(1, container.getMeasuredHeight());
        container.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        container.draw(new Canvas(bitmap));
        container.removeAllViews();
        container.setBackground(null);
        return bitmap;
    }
}
