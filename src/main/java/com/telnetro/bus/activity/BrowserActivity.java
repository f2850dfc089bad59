/*
 * Shows a single image in a ZoomImageView. Glide loads it from the address in the "curImageUrl"
 * extra, which BlankActivity's image bridge supplies. The back button closes the screen.
 */
package com.telnetro.bus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnetro.bus.R;
import com.telnetro.bus.base.BaseActivity;
import com.telnetro.bus.widget.ZoomImageView;

/**
 * 查看图片界面
 */
public class BrowserActivity extends BaseActivity {

    @BindView(R.id.iv_zoomable)
    ZoomImageView mZoomableImageView;
    @BindView(R.id.tvTitleText)
    TextView mTvTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        mTvTitleText.setText(getString(R.string.browser_pic));
        String imageUrl = getIntent().getStringExtra("curImageUrl");
        // asBitmap decodes the image as a still bitmap, and DiskCacheStrategy.RESULT keeps the
        // decoded and resized result on disk rather than the source.
        Glide.with(this)
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mZoomableImageView);
    }

    @OnClick(R.id.btnTitleBack)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            default:
                break;
        }
    }

}
