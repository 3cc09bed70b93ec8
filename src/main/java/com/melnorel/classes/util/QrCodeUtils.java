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
                hints.put(com.b.b.b_2.CHARACTER_SET, "utf-8");
                com.b.b.a.b_2 matrix = new com.b.b.b.a_2().a(data, com.b.b.a_2.QR_CODE, qrWidth,
                        qrHeight, hints);
                int[] pixels = new int[qrWidth * qrHeight];
                for (int y = 0; y < qrHeight; y++) {
                    for (int x = 0; x < qrWidth; x++) {
                        if (matrix.a(x, y)) {
                            pixels[y * qrWidth + x] = 0xff000000;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            }
        } catch (com.b.b.c_2 e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
