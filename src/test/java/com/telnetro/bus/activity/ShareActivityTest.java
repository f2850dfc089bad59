/*
 * Starts the share screen after the Phone.server() class setup and checks three things: the title,
 * that the QR panel is visible while the rl_share row is gone, and that the QR bitmap decodes with
 * ZXing to the app download link.
 */
package com.telnetro.bus.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        Phone.server();
    }

    @Test
    public void showsQrCodeOfTheDownloadLink() throws Exception {
        ShareActivity share = Phone.start(ShareActivity.class);
        assertEquals("分享", MenuActivityTest.text(share, "tvTitleText"));
        assertEquals(View.VISIBLE, Phone.view(share, "llQrImage").getVisibility());
        assertEquals(View.GONE, Phone.view(share, "rl_share").getVisibility());
        Bitmap qr = ((BitmapDrawable) ((ImageView) Phone.view(share, "ivQrImage")).getDrawable()).getBitmap();
        // The pixels are copied row by row into one ARGB array, with the stride equal to the
        // width, which is the layout RGBLuminanceSource takes; HybridBinarizer then reduces them
        // to black and white for QRCodeReader.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        assertEquals("http://203.0.113.10:6099/update/apk/bus.apk", new QRCodeReader().decode(image).getText());
    }
}
