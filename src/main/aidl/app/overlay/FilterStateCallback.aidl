package app.overlay;

// Reports the filter service's state changes to a bound screen.
interface FilterStateCallback {
    void onNightSleepStateChanged(int state);
    void onFilterStateChanged(boolean enabled);
    void onFilterCountChanged(int filterCount);
    void onFilterRefreshed();
}
