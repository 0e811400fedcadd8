package app.guide;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * 系统屏幕亮度（Settings.System 的 screen_brightness 和 screen_brightness_mode）。
 * 亮度按 0-100 读写，系统里存 0-255。
 */
public class Brightness {

    private final ContentResolver resolver;

    private Brightness(Context context) {
        resolver = context.getContentResolver();
    }

    /** context 为 null 时返回 null */
    public static Brightness fromSystem(Context context) {
        if (context == null) {
            return null;
        }
        return new Brightness(context);
    }

    public boolean isAutoMode() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** 1 自动，0 手动 */
    public void setAutoMode(int mode) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    public int getBrightness() {
        int value = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
        return Math.round(value * 100 / 255.0f);
    }

    public void setBrightness(int percent) {
        int value = Math.max(0, Math.min(255, Math.round(percent * 255 / 100.0f)));
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);
    }
}
