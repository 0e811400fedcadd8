/*
 * Composes a forum thread with text and up to four attached images. onCreate reads uid, fid, form
 * hash, image hash, cookie URL and the two upload URLs from the data bundle and finishes when the
 * bundle is missing. Picked images become square thumbnails with their paths collected, and the OK
 * button hands a PostTask to the shared executor. uploadImage and postThread make blocking HTTP
 * calls with the cookies stored for lastUrl; the first returns an attachment fragment in the form
 * the second appends to its body.
 */
package protect.eye.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.network.NetworkConnection;
import com.mineto.network.NetworkState;
import com.mineto.util.LoadingDialog;
import com.mineto.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import protect.eye.R;
import protect.eye.service.ScreenHelper;
import protect.eye.util.ImageUploader;
import protect.eye.util.UriUtil;

public class PostThreadActivity
  extends BaseActivity
{
  /**
   * Static and replaced by each onCreate; PostTask runs on it.
   */
  private static ExecutorService executor;
  /**
   * Static handler on the main looper, recreated in onCreate.
   */
  public static Handler handler;
  EditText contentInput;
  LoadingDialog loadingDialog;
  ImageView addImageButton;
  /** 图片的上传url和返回的hash */
  private String imgSubmitUrl, imgHash;
  /** 表单的hash */
  private String formHash;
  LinearLayout imageContainer;
  private int imageMargin;
  private int imageSize;
  private LinearLayout.LayoutParams imageLayoutParams;
  private String lastUrl;
  private String submitUrl;
  /**
   * Local paths of the images added so far; the add button hides once it holds four.
   */
  List<String> imagePaths = new ArrayList<String>();
  private int uid, fid;

  public String uploadImage(String imgName)
  {
    // Uploads one file as Filedata with uid, the image hash and fromapp. A missing file returns an
    // empty string without a request. The reply is split on the bar; it must have more than four
    // fields with field 2 equal to 0, and field 3 is the attachment id, so a|b|0|77|x gives
    // &attachnew[77][description]=. Any other reply yields an empty string.
    String attachment = "";
    CookieManager cookieManager = CookieManager.getInstance();
    String cookies = cookieManager.getCookie(lastUrl);

    Map<String, String> params = new HashMap<String, String>();
    params.put("uid", String.valueOf(uid));
    params.put("hash", imgHash);
    params.put("fromapp", "true");

    Map<String, File> files = new HashMap<String, File>();

    File file = new File(imgName);
    if (!file.exists())
    {
      return "";
    }
    files.put("Filedata", file);

    String response = ImageUploader.upload(imgSubmitUrl, "forum.example", cookies, params, files);
    String[] data = response.split("\\|");
    if ((data.length > 4) && (data[2].equals("0")))
    {
      String attachId = data[3];
      if (!TextUtils.isEmpty(attachId))
      {

        attachment = "&attachnew[" + attachId + "][description]=";
      }
    }
    return attachment;
  }

  public String postThread(String subject, String message, String attachment)
  {
    // Built by plain concatenation, so subject and message go in as passed and any form encoding
    // must happen before the call; attachment may be empty or a fragment from uploadImage.
    String postData = "subject=" + subject + "&message=" + message
        + attachment + "&formhash=" + formHash
        + "&topicsubmit=yes&fromapp=true";

    CookieManager cookieManager = CookieManager.getInstance();
    String cookies = cookieManager.getCookie(lastUrl);

    Map<String, String> header = new HashMap<String, String>();
    // The request carries a fixed Host header and the cookies stored for lastUrl.
    header.put("Host", "forum.example");
    header.put("Cookie", cookies);

    String result = NetworkConnection.postData2Srv(submitUrl, postData, header);
    return result;
  }

  /**
   * 初始化控件
   */
  @Override
  public void setupViews()
  {
    loadingDialog = new LoadingDialog(this);
    contentInput = (EditText) findViewById(R.id.edit_input);
    imageContainer = (LinearLayout) findViewById(R.id.image_container);
    addImageButton = (ImageView) findViewById(R.id.add_image);
    // imageLayoutParams is built in onCreate before setupViews runs, giving the add button the
    // same square size and margins as the thumbnails.
    addImageButton.setLayoutParams(imageLayoutParams);
  }

  /**
   * 点击事件
   */
  @Override
  public void doClick(View view)
  {
    switch (view.getId())
    {
      case R.id.btn_back:
        finish();
        break;
      case R.id.add_image:
      {
        // Opens a picker for openable images; request code 257 routes the pick to
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 257);
      }
        break;
      case R.id.btn_ok:
        // Empty text or no network stops here with a toast; otherwise a loading dialog is shown
        // and the post runs off the main thread.
        if (TextUtils.isEmpty(contentInput.getText().toString()))
        {
          Toast.makeText(PostThreadActivity.this, "内容不能为空！！！", Toast.LENGTH_SHORT).show();
          return;
        }
        if (!NetworkState.isNetworkConnected(this))
        {
          Toast.makeText(PostThreadActivity.this, "网络未连接！！！", Toast.LENGTH_SHORT).show();
          return;
        }
        loadingDialog.loading();
        executor.execute(new PostTask(this));

        break;
    }
  }

  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK)
    {
      switch (requestCode)
      {
        case 257:
        {
          // The picked URI is resolved to a file path, decoded, scaled to an imageSize square, and
          // the full-size bitmap is recycled.
          String imagePath = UriUtil.getPath(this, data.getData());
          ImageView imageView = new ImageView(this);
          imageView.setLayoutParams(imageLayoutParams);
          try
          {
            Bitmap option = BitmapFactory.decodeFile(imagePath);
            Bitmap bitmap = Bitmap.createScaledBitmap(option, imageSize, imageSize, false);
            option.recycle();
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(bitmap);
            imageView.setOnLongClickListener(new ImageLongClickListener(this));
            // Inserting at childCount - 1 keeps the container's last child at the end, after all
            // thumbnails.
            imageContainer.addView(imageView, imageContainer.getChildCount() - 1);
            // The path is recorded only after the thumbnail is built; a failed decode lands in the
            // catch and adds nothing.
            imagePaths.add(imagePath);
            if (imagePaths.size() >= 4)
            {
              addImageButton.setVisibility(View.GONE);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
            Toast.makeText(PostThreadActivity.this, "图片无法加载！！！", Toast.LENGTH_SHORT).show();
          }

          break;
        }
        default:
          break;

      }
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_post_thread);
    executor = Executors.newCachedThreadPool();
    handler = new PostHandler(this, Looper.getMainLooper());
    imageMargin = Utils.dip2px(this, 3.0F);
    // Four thumbnails share the screen width minus 20 dp, each losing a margin on both sides: at
    // 1080 px wide with 20 dp as 60 px and 3 dp as 9 px, (1080 - 60) / 4 - 18 = 237 px.
    imageSize = (ScreenHelper.getScreenWidth(this) - Utils.dip2px(this, 20.0F)) / 4 - imageMargin * 2;
    imageLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
    imageLayoutParams.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
    Intent intent = getIntent();
    Bundle data = intent.getBundleExtra("data");
    // Without the data bundle the screen closes before any views are set up.
    if (data == null)
    {
      finish();
    }
    else
    {
      uid = data.getInt("uid");
      fid = data.getInt("fid");

      formHash = data.getString("formhash");
      imgHash = data.getString("img_hash");
      lastUrl = data.getString("last_url");
      imgSubmitUrl = data.getString("img_submit_url");
      submitUrl = data.getString("submit_url");
      setupViews();
    }
  }

}
