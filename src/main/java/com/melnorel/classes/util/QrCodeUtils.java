/*
 * Renders a string as a square QR code bitmap about 200 dp wide using ZXing with UTF-8 encoding.
 * It returns null when the text is null or empty, or when encoding throws WriterException.
 */
package com.melnorel.classes.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Hashtable;

public class QrCodeUtils {

    private static int qrWidth;

    private static int qrHeight;

    public static Bitmap createQrCode(Context context, String data) {
        qrWidth = DensityUtil.dipToPx(context, 200.0F);
        qrHeight = DensityUtil.dipToPx(context, 200.0F);
        Bitmap bitmap = null;
        try {
            if (data != null && !"".equals(data) && data.length() >= 1) {
                Hashtable hints = new Hashtable();
                hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
                com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(data, com.google.zxing.BarcodeFormat.QR_CODE, qrWidth,
                        qrHeight, hints);
                // Pixels start at 0, fully transparent, and only set modules become opaque black,
                // with row y starting at index y * qrWidth. For example, when 200 dp is 400 px,
                // the array holds 160,000 ints.
                int[] pixels = new int[qrWidth * qrHeight];
                for (int y = 0; y < qrHeight; y++) {
                    for (int x = 0; x < qrWidth; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * qrWidth + x] = 0xff000000;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            }
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
