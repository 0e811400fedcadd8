/*
 * Shows a static guide layout. The on-screen back button only finishes, while the system back key
 * first opens ConfigActivity, so the two exits lead to different screens.
 */
package protect.eye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mineto.activity.BaseActivity;

public class MeizuActivity extends BaseActivity {

	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meizu);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(MeizuActivity.this, ConfigActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
