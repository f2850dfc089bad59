/*
 * Collects a complaint with name, phone, ID number, description and one photo, then posts it
 * through the shared OkHttpRequest instance. To get the photo, showDialog opens either the gallery
 * or imageCapture. onActivityResult then sends that image to startPhotoZoom for a square 360x360
 * crop into crop.jpg, and setPicToView saves the crop again as Icon/faceImage.jpg before
 * showHeadImage loads it. showHeadImage fills mBitmap and mBaos, the shared state that preSubmit
 * requires and that submit reads. The server's answer arrives in OnHttpResponse, which closes the
 * loading dialog that submit opened.
 */
package com.telnetro.bus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.base.MaxLengthWatcher;
import com.telnetro.bus.task.OkHttpRequest;
import com.telnetro.bus.utils.PictureUtil;
import com.telnetro.bus.utils.Utils;
import com.telnetro.bus.widget.dialog.LoadDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetComplaintActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, one for each
     * step: gallery pick, camera capture, then crop.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * One file name with two uses: the camera writes this name in the root directory, and
     * setPicToView writes the same name in its Icon subfolder.
     */
    private  String faceImage = "faceImage.jpg";
    /**
     * Decoded photo, set only in showHeadImage; together with mBaos it is the condition preSubmit
     * checks before it allows a submission.
     */
    private Bitmap mBitmap;
    /**
     * PNG bytes of mBitmap, which submit Base64-encodes; PNG is lossless, so the quality value 100
     * passed when filling it has no effect.
     */
    private ByteArrayOutputStream mBaos;
    /**
     * Views bound by ButterKnife.bind in onCreate through SetComplaintActivity_ViewBinding; they
     * are null before that call and after unbind.
     */
    @BindView(R.id.btnTitleBack)
    ImageButton mBtnTitleBack;
    @BindView(R.id.btnTitleMenu)
    ImageButton mBtnTitleMenu;
    @BindView(R.id.btnTitleMore)
    ImageButton mBtnTitleMore;
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;
    @BindView(R.id.ivPhoto)
    ImageView mIvPhoto;
    @BindView(R.id.etName)
    EditText mEtName;
    @BindView(R.id.etPhone)
    EditText mEtPhone;
    @BindView(R.id.etIdCard)
    EditText mEtIdCard;
    @BindView(R.id.etDesc)
    EditText mEtDesc;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_complaint);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; code that used these fields earlier would get null.
        ButterKnife.bind(this);

        mTvTitleText.setText(getResources().getString(R.string.complaint));
        // Passes 100 and the description field to MaxLengthWatcher, which watches every edit of
        // that field.
        mEtDesc.addTextChangedListener(new MaxLengthWatcher(100,mEtDesc));
    }

    /**
     * Clicks arrive through the listeners that SetComplaintActivity_ViewBinding installs, one case
     * for each bound id.
     */
    @OnClick({R.id.btnTitleBack, R.id.btnShoot, R.id.btnSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.btnShoot:
                showDialog();
                break;
            case R.id.btnSubmit:
                preSubmit();
                break;
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a single toast: name,
     * phone present, phone valid, ID present, ID valid, description, then photo. The upload only
     * starts from the dialog's OK button, never directly from here.
     */
    private void preSubmit(){
        if (mEtName.getText().toString().isEmpty()){
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_complaint_name));
            return;
        }

        if (mEtPhone.getText().toString().isEmpty()){
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_complaint_phone));
            return;
        }

        // The empty check comes first, so a blank phone shows the missing-field hint rather than
        // the invalid-format one; the ID number follows the same pattern.
        if (!Utils.validatePhoneNumber(mEtPhone.getText().toString())){
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_phone_invalid));
            return;
        }

        if (mEtIdCard.getText().toString().isEmpty()){
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_complaint_idcard));
            return;
        }

        if (!Utils.validateIDCardNumber(mEtIdCard.getText().toString())){
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_idcard_invalid));
            return;
        }

        if (mEtDesc.getText().toString().isEmpty()){
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_complaint_desc));
            return;
        }

        // A photo counts as chosen only after showHeadImage has set both fields; a crop that could
        // not be decoded leaves them as they were.
        if (mBitmap!=null && mBaos!=null){

            final MaterialDialog dialog = new MaterialDialog(SetComplaintActivity.this);
            dialog.title(getString(R.string.system_prompt))
                    .content(getString(R.string.if_submit_complaint))
                    .btnText(getString(R.string.dialog_cancel), getString(R.string.dialog_ok)).show();
            // The listeners follow the order of the labels given to btnText, so the first only
            // closes the dialog and the second closes it and submits.
            dialog.setOnBtnClickL(
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                            submit();
                        }
                    });
        }else {
            Utils.show(SetComplaintActivity.this,getString(R.string.hint_complaint_photo));
        }
    }

    /**
     * Builds the request map and starts the upload; the loading dialog shown here stays until
     * OnHttpResponse handles a response whose what is 9. FEEDBACKID, TITLE and CREATETIME are sent
     * as empty strings, and the photo goes as a one-element PhotoList.
     */
    private void submit() {
        LoadDialog.show(this,getString(R.string.submiting));
        byte[] image = mBaos.toByteArray();
        String photoData;
        // Base64.DEFAULT breaks the output into lines every 76 characters, so PHOTODATA holds a
        // multi-line string.
        photoData =  Base64.encodeToString(image, Base64.DEFAULT);
        List<Map<String,String>> photoList= new ArrayList<Map<String,String>>();
        Map<String,String> info = new HashMap<>();
        info.put("PHOTODATA",photoData);
        photoList.add(info);
        Map<String,Object> map = new HashMap<>();
        map.put("FEEDBACKID","");
        map.put("TITLE","");
        map.put("REMARK",mEtDesc.getText().toString());
        map.put("NAME",mEtName.getText().toString());
        map.put("IDCARD",mEtIdCard.getText().toString());
        map.put("LINKPHONE",mEtPhone.getText().toString());
        map.put("CREATETIME","");
        map.put("PhotoList",photoList);

        // No result is read at this point; the outcome is handled in OnHttpResponse.
        OkHttpRequest.getInstance().submitComplaintPic(map);
    }

    /**
     * Position 0 of the sheet opens the gallery and position 1 the camera. If a needed permission
     * is missing, the handler only requests it and launches nothing, and nothing here starts the
     * picker once access is granted.
     */
    private void showDialog() {
        String[] arrays = {getString(R.string.select_photo), getString(R.string.take_a_picture)};

        final ActionSheetDialog dialog = new ActionSheetDialog(this, arrays, null);
        dialog.isTitleShow(false).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    if (ContextCompat.checkSelfPermission(SetComplaintActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 缺少权限时, 请求权限
                        ActivityCompat.requestPermissions(SetComplaintActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    }
                } else if (position == 1) {
                    if (ContextCompat.checkSelfPermission(SetComplaintActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(SetComplaintActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 缺少权限时, 请求权限
                        ActivityCompat.requestPermissions(SetComplaintActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                    } else {
                        imageCapture();
                    }
                }
                // Dismissed on every path, including after a permission request.
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the camera app to write the photo to faceImage.jpg in the root directory. Nothing is
     * kept between calls, so onActivityResult rebuilds the same Uri from the same file in order to
     * crop it.
     */
    private void imageCapture() {
        File file = new File(PictureUtil.getMyPetRootDirectory(getApplicationContext()), faceImage);

        Uri imageUri;
        Intent intent;
        if (Build.VERSION.SDK_INT >= 24) {

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(this, PictureUtil.getPackageName(getApplicationContext()) + ".provider", file);

        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Launches the system crop action on uri. With return-data false, the crop app writes a square
     * 360x360 JPEG to crop.jpg instead of returning the image inside the result Intent.
     */
    public void startPhotoZoom(Uri uri) {

        File file = new File(PictureUtil.getMyPetRootDirectory(getApplicationContext()), "crop.jpg");

        // crop.jpg is recreated empty before each crop, so an earlier crop cannot be read back if
        // the crop app writes nothing; errors here are only logged.
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri cropUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");

        // The read grant lets the crop app open the input, which on API 24 and up is a content Uri
        // when it comes from the camera path.
        if (Build.VERSION.SDK_INT >= 24) intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Only a cancelled result is skipped; any other code moves the photo along. A gallery pick or
     * camera shot goes to startPhotoZoom, and a crop result goes to setPicToView.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {

                case IMAGE_REQUEST_CODE:

                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;

                case CAMERA_REQUEST_CODE:

                    // When Utils.hasSdcard returns false, no crop starts and the user gets a toast
                    // instead.
                    if (Utils.hasSdcard()) {
                        File file = new File(PictureUtil.getMyPetRootDirectory(getApplicationContext()), faceImage);
                        Uri imageUri;

                        if (Build.VERSION.SDK_INT >= 24)
                            imageUri = FileProvider.getUriForFile(this, PictureUtil.getPackageName(getApplicationContext()) + ".provider", file);
                        else
                            imageUri = Uri.fromFile(file);

                        startPhotoZoom(imageUri);
                    } else {
                        Utils.show(SetComplaintActivity.this, getString(R.string.can_not_save));
                    }
                    break;

                case RESULT_REQUEST_CODE:

                    if (data != null) {
                        // The crop's result Intent serves only as a non-null signal; the image
                        // itself is read from crop.jpg, where startPhotoZoom told the crop app to
                        // write.
                        Uri uri = Uri.fromFile(new File(PictureUtil.getMyPetRootDirectory(getApplicationContext()), "crop.jpg"));
                        setPicToView(uri);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the cropped image from uri, saves it as a JPEG at quality 100 in Icon/faceImage.jpg
     * while external storage is mounted, then shows it from that path.
     */
    public void setPicToView(Uri uri) {

        if (uri != null) {
            Bitmap bit = null;

            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bit = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An unreadable crop leaves the photo as it was; the file saved earlier is not reloaded as this one.
            if (bit == null) {
                return;
            }

            // If storage is not mounted, nothing is written; showHeadImage checks the same state
            // and also skips, so the earlier photo stays.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {


                File dir = new File(PictureUtil.getMyPetRootDirectory(getApplicationContext()), "Icon");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, this.faceImage);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This path string must name the same file as dir and file above, or showHeadImage
            // finds nothing and changes nothing.
            showHeadImage(PictureUtil.getMyPetRootDirectory(getApplicationContext()) +"/Icon/"+this.faceImage);
        }
    }

    /**
     * Loads the saved file into mBitmap, shows a scaled copy in mIvPhoto and fills mBaos. A
     * missing file or unmounted storage leaves all three unchanged.
     */
    private void showHeadImage(String path) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(path);
            if (file.exists()) {
                mBitmap = BitmapFactory.decodeFile(path);
                // The posted runnable runs only after this method returns, so the PNG compression
                // below still reads an intact mBitmap. scaleBitmap then recycles mBitmap, which
                // leaves it non-null but unusable, and from then on only mBaos holds the photo.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIvPhoto.setImageBitmap(scaleBitmap(mBitmap,mIvPhoto.getWidth(),mIvPhoto.getHeight()));
                    }
                }, 0L);

                // A new stream for each photo, so bytes from an earlier photo are not appended.
                mBaos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mBaos);
            }
        }
    }

    /**
     * Stretches origin to exactly newWidth by newHeight without keeping the aspect ratio. For example, 360x360
     * into 720x540 gives scale 2.0 by 1.5. The origin is recycled afterwards, so callers must not
     * use it again.
     */
    private Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        int height = origin.getHeight();
        int width = origin.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height); // 长和宽放大缩小的比例
        // filter false turns off bilinear filtering, so the stretch samples the nearest pixels.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (!origin.isRecycled()) {
            origin.recycle();
        }
        return newBM;
    }

    /**
     * Acts only on what 9; other responses leave the loading dialog up. ResultCode 0 means failure
     * and keeps the form open, and any other value closes the screen. A malformed body or a
     * missing ResultCode is treated as failure.
     */
    @Override
    public void OnHttpResponse(int what, String response) {
        if (what == 9){
            try {
                LoadDialog.dismiss(this);
                JSONObject object = new JSONObject(response);
                int code = object.getInt("ResultCode");
                if (code == 0){
                    Utils.show(SetComplaintActivity.this,getString(R.string.submit_failure));
                }else {
                    Utils.show(SetComplaintActivity.this,getString(R.string.submit_ok));
                    finish();
                }

            }catch (Exception e){
                e.printStackTrace();
                Utils.show(SetComplaintActivity.this,getString(R.string.submit_failure));
            }

        }

    }
}
