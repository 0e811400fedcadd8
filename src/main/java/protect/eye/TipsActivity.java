/*
 * Shows a one-time tip screen; on Chinese locales, two inserted phrases are coloured white inside
 * a formatted message. It can be left for good only through the confirm button, which records
 * hasShowTips. Back is swallowed, and pausing closes the screen without recording anything.
 */
package protect.eye;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;
import com.mineto.util.AppPrefsHelper;

public class TipsActivity extends BaseActivity {
    public Button confirmButton;
    public TextView tipsText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_layout_5);
        // Falls back to "EN" if the locale cannot be read, so the check below still runs.
        String country = "EN";
        try {
            country = getResources().getConfiguration().locale.getCountry();
        } catch (Exception ignored) {
        }

        // The Taiwan, Hong Kong and mainland China country codes select the highlighted text;
        // other locales keep the layout's own text.
        boolean chinese = country.contains("TW") || country.contains("HK") || country.contains("CN");
        tipsText = ((TextView) findViewById(R.id.tips_text));
        if (chinese) {
            String plus = getString(R.string.plus1);
            String plus2 = getString(R.string.plus2);
            String tips5 = String.format(getString(R.string.task_auto), plus, plus2);

            // indexOf finds the first occurrence of each phrase in the formatted message, and each
            // span covers that phrase's length from there.
            int[] ids = {tips5.indexOf(plus), tips5.indexOf(plus2)};
            SpannableStringBuilder builder = new SpannableStringBuilder(tips5);
            ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(whiteSpan, ids[0], ids[0] + plus.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A new span object is needed for the second range, because setting the same instance
            // again would move it instead of adding a second range.
            whiteSpan = new ForegroundColorSpan(Color.WHITE);
            builder.setSpan(whiteSpan, ids[1], ids[1] + plus2.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsText.setText(builder);
        }
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefsHelper.put("hasShowTips", true);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        // Leaving the screen closes it without storing hasShowTips.
        super.onPause();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so only the confirm button dismisses the screen and records the flag.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
