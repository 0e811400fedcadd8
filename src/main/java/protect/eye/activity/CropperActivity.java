/*
 * Loads the image whose URI string comes in the "uri" extra into a CropImageView, set to 200x200
 * output at quality 90. On save it crops the image into avatar_crop.jpg in the app's internal
 * files directory and returns the saved URI string as the "uri" extra with RESULT_OK. Load results
 * and the bitmap callback do nothing. Only a failed save shows a toast, and the screen stays open
 * so the user can retry.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import protect.eye.R;

import app.core.image.crop.BitmapCallback;
import app.core.image.crop.LoadCallback;
import app.core.image.crop.SaveCallback;

import java.io.File;

import protect.eye.cropper.CropImageView;

/**
 * 图片裁剪
 */
public class CropperActivity extends BaseActivity {

	public Uri sourceUri;
	public CropImageView cropImageView;
	public Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		activity = this;
		// The caller must supply the "uri" extra as a string.
		sourceUri = Uri.parse(getIntent().getStringExtra("uri"));
		initViews();
	}

	@Override
	public void initViews() {
		cropImageView = (CropImageView) findViewById(R.id.crop_view);
		//设置压缩率
		cropImageView.setCompressQuality(90);
		//设置输出尺寸
		cropImageView.setOutputWidth(200);
		cropImageView.setOutputHeight(200);
		cropImageView.loadImage(sourceUri, new LoadCallback() {
			@Override
			public void onSuccess() {
			}
			@Override
			public void onError() {
			}
		});
		// The subclass setup runs before the base initViews.
		super.initViews();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so it replaces the exit transition on every close, both back and
		// successful save.
		overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
	}

	@Override
	public void doClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.save:
			// The file name is fixed, so each save replaces the previous crop.
			cropImageView.cropAndSave(Uri.fromFile(new File(getFilesDir(), "avatar_crop.jpg")), new BitmapCallback() {

				@Override
				public void onBitmapReady(Bitmap saveBmp) {
				}

				@Override
				public void onFailure() {
				}
			}, new SaveCallback() {

				@Override
				public void onSuccess(Uri outputUri) {
					Intent data = new Intent();
					data.putExtra("uri", outputUri.toString());
					// Only this success path returns RESULT_OK; other closes return the default
					// result.
					setResult(RESULT_OK, data);
					finish();
				}

				@Override
				public void onError() {
					Toast.makeText(getActivity(CropperActivity.this), "剪切图片失败,请重试", Toast.LENGTH_SHORT).show();
				}
			});
			break;

		default:
			break;
		}
		super.doClick(v);
	}

	public static Activity getActivity(CropperActivity cropperActivity) {
		return cropperActivity.activity;
	}
}
