/* Stand-in for the PingStart ad SDK (not rebuilt, obfuscated name kept): a loaded ad's texts and images (the stand-in never loads one). */
package com.pingstart.adsdk.a;

import android.widget.ImageView;

public class a_2 {
    private final CharSequence callToAction;
    private final CharSequence title;
    private final CharSequence description;

    public a_2(CharSequence callToAction, CharSequence title, CharSequence description) {
        this.callToAction = callToAction;
        this.title = title;
        this.description = description;
    }

    /** The call-to-action text. */
    public CharSequence a() {
        return callToAction;
    }

    /** The title. */
    public CharSequence b() {
        return title;
    }

    /** The description. */
    public CharSequence c() {
        return description;
    }

    /** Shows the icon; the stand-in has no image data, so the view is cleared. */
    public void a(ImageView view) {
        view.setImageDrawable(null);
    }

    /** Shows the cover image; the stand-in has no image data, so the view is cleared. */
    public void b(ImageView view) {
        view.setImageDrawable(null);
    }

    /** Shows the cover's badge; the stand-in has no image data, so the view is cleared. */
    public void c(ImageView view) {
        view.setImageDrawable(null);
    }
}
