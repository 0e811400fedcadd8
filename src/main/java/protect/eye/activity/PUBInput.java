/*
 * Serves as a shared text-entry screen. The caller passes "Title", "Hint", "Value", "InputType"
 * and "Length" extras. The finish button returns the trimmed text as "BackValue" with RESULT_OK.
 */
package protect.eye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.mineto.activity.BaseActivity;
import protect.eye.R;

/**
 * 公共输入界面
 */
public class PUBInput extends BaseActivity {
    public String title, hint, value;
	public int inputType,maxLength;
	public EditText inputView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pub_input);
		title = getIntent().getStringExtra("Title");
		hint = getIntent().getStringExtra("Hint");
		value = getIntent().getStringExtra("Value");
		// 0, also the default, means plain text with autocomplete; any other value means decimal
		// number input.
		inputType = getIntent().getIntExtra("InputType", 0);
		// A missing "Length" becomes 100, and initViews also treats an explicit 0 as 100.
		maxLength = getIntent().getIntExtra("Length", 100);
		initViews();
	}

	@Override
	public void initViews() {
		inputView = (EditText) findViewById(R.id.edit_text);
		setTitle(title);
		inputView.setHint(hint);
		inputView.setText(value);
		inputView.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT
						    | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE : InputType.TYPE_CLASS_NUMBER
						    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength == 0 ? 100 : maxLength) });
		inputView.setSingleLine(false);
		// Puts the cursor after the prefilled text; this relies on a "Value" extra being present.
		inputView.setSelection(value.length());
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.pub_input_btn_finish:
			// Leading and trailing spaces are dropped, so "  abc " comes back as "abc".
			String textValue = inputView.getText().toString().trim();
			Intent intent = new Intent();
			intent.putExtra("BackValue", textValue);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
		super.doClick(v);
	}
}
