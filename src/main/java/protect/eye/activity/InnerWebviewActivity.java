/*
 * Opens a screen that puts a title in its top bar and either loads a web address or renders an
 * HTML string in a WebView. launch packs the title, content and isUrl extras into the intent, and
 * onCreate reads the same three extras back.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import protect.eye.R;

/**
 * Shows a titled text (HTML allowed) in a WebView; with isUrl the content is a page address.
 */
public class InnerWebviewActivity extends Activity {

    public static void launch(Activity activity, String title, String content, boolean isUrl) {
        Intent intent = new Intent(activity, InnerWebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("isUrl", isUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_webview);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.topbar_layout_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.topbar_layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.inner_webview);
        String content = intent.getStringExtra("content");
        // A missing isUrl extra counts as false, so the content is treated as HTML.
        if (intent.getBooleanExtra("isUrl", false)) {
            webView.loadUrl(content);
        } else {
            // Null content is replaced by an empty string, so the WebView shows a blank page
            // instead of receiving null.
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
    }
}
