/*
 * A plain View whose whole background is the filter colour. Every change, through setColor,
 * setBackgroundColor or an animator, is stored for getColor and passed to the listener.
 */
package protect.eye.service;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏滤镜视图：整块涂上滤镜颜色。setColor 供 ObjectAnimator 的 "color" 属性渐变使用。
 */
public class FloatWindowView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private OnColorChangedListener listener;
    private WindowManager.LayoutParams params;
    private int color;

    public FloatWindowView(Context context) {
        super(context);
    }

    public void setListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Stored before painting so getColor gives the animator its start value; getColor is 0
        // until a colour is first set.
        this.color = color;
        super.setBackgroundColor(color);
        if (listener != null) {
            listener.onColorChanged(color);
        }
    }
}
