/*
 * Builds the small floating window's content by inflating a given layout into this LinearLayout
 * and finding a container and an icon image inside it. The container's declared layout width and
 * height are recorded. Callers supply window params, set the icon size in dp, fill optional title
 * and description texts, and show an image from a Bitmap or a URI string. The window manager is
 * fetched once at construction so the window's position can be updated.
 */
package com.mineto.adwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 浮动小窗口的界面。
 */

public class UpdateWindowView extends LinearLayout {

    /**
     * 更新浮窗的宽度
     */
    public int viewWidth;

    /**
     * 更新浮窗的高度
     */
    public int viewHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    public WindowManager windowManager;
    /**
     * Window params used for position updates; null until setParams is called.
     */
    public WindowManager.LayoutParams mParams;
    public View localView;
    public ImageView imageView = null;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    public float xInScreen;
    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    public float yInScreen;
    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    public float xDownInScreen;
    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    public float yDownInScreen;
    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    public float xInView;
    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    public float yInView;

    /**
     * 状态栏高度
     */
    public static int statusBarHeight;
    public static int i = 0;
    public final Context context;
    /**
     * The layout must contain small_window_layout with an icon child, or the lookups return null
     * and the next lines fail. viewWidth and viewHeight copy the declared layout values, so they
     * are MATCH_PARENT or WRAP_CONTENT constants rather than pixels if the layout declares those.
     */
    public UpdateWindowView(Context context, int layoutId) {
        super(context);

        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(layoutId, this);
        localView = findViewById(R.id.small_window_layout);
        imageView = (ImageView) localView.findViewById(R.id.icon);

        viewWidth = localView.getLayoutParams().width;
        viewHeight = localView.getLayoutParams().height;
        this.context = context;

    }
    /**
     * Multiplies by screen density and rounds: 10dp at density 1.5 gives 15.5, which is cut to 15.
     * If the resource lookup throws, it falls back to a fixed factor of 1.5 without rounding.
     */
    public int Dp2Px(float dpPixel) {
        //获得当前屏幕密度
        float density;
        int px = 0;
        try{
            density = this.context.getResources().getDisplayMetrics().density;
            px = (int)(dpPixel*density + 0.5f);
            return px;

        }catch (Exception e){
            return (int)(dpPixel*1.5d);
        }
    }

    /**
     * width and height are in dp. Nothing changes when no icon view was found.
     */
    public void setImageSize(int width, int height) {
        if (imageView != null) {
            ViewGroup.LayoutParams rlp = imageView.getLayoutParams();
            rlp.width = Dp2Px(width);
            rlp.height = Dp2Px(height);

            imageView.setLayoutParams(rlp);
        }
    }

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * A null or empty title or description leaves that view's text and visibility unchanged. The
     * gray background is applied on every call.
     */
    public void setText(String title, String desc){
        if(title != null && title.length() > 0) {
            TextView textViewTitle = (TextView) localView.findViewById(R.id.textViewTitle);
            textViewTitle.setText(title);
            textViewTitle.setVisibility(View.VISIBLE);
        }

        if(desc != null && desc.length() > 0) {
            TextView textViewDesc = (TextView) localView.findViewById(R.id.textViewDesc);
            textViewDesc.setText(desc);
            textViewDesc.setVisibility(View.VISIBLE);
        }

        this.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));

    }

    public void showImage(final Bitmap bm) {
        imageView.setImageBitmap(bm);
    }

    /**
     * The string is parsed as a URI, so a file path or content URI can be given.
     */
    public void showImage(final String file){
        Uri uri = Uri.parse(file);
        imageView.setImageURI(uri);
    }

}
