package app.core.overlay;

import app.overlay.FilterStateCallback;

// The binder of the screen-filter service (action protect.eye.REMOTE_SERVICE).
interface IFilterService {
    void startFilter();
    void resetFilter();
    void setFilterEnabled(boolean enabled);
    void setFilterNightMode(boolean enable);
    void setFilterAutoAdjust(boolean autoAdjust);
    // the night-sleep flag
    void setFilterActive(boolean active);
    void setFilterLevel(int filterLevel);
    // the colour index
    void setFilterAlpha(int alpha);
    void setFilterAlphaWithMode(int alpha, boolean useWeighting);
    // the continuous-use progress in percent
    float getFilterAlpha();
    void registerCallback(FilterStateCallback callback);
    void unregisterCallback(FilterStateCallback callback);
}
