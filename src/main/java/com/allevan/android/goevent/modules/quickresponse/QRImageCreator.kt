/*
 * Encodes a string into a QR code bitmap off the main thread with ZXing and reports the outcome to
 * a QRCodeListener. The caller passes the value and listener, then calls execute(). doInBackground
 * builds the bitmap, and onPostExecute picks the success or failure callback.
 */
package com.allevan.android.goevent.modules.quickresponse

import android.graphics.Bitmap
import android.graphics.Color
import android.os.AsyncTask
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

class QRImageCreator(private val value: String, private val listener: QRCodeListener) : AsyncTask<Void, Void, Bitmap>() {

    /**
     * Requested width and height of the matrix in pixels. The same value is used as row stride and
     * copy size in setPixels.
     */
    private val dimension = 1200

    interface QRCodeListener {
        fun onQRCodeLoaded(qrCode: Bitmap)
        fun onQRCodeFailedToLoad()
    }

    override fun doInBackground(vararg params: Void?): Bitmap? {
        val result: BitMatrix
        val hints = Hashtable<EncodeHintType, Any>()
        // Lowest error-correction level, so the code needs fewer modules for a given string.
        hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L
        val writer = QRCodeWriter()
        result = writer.encode(value, BarcodeFormat.QR_CODE, dimension, dimension, hints)
        val width = result.width
        val height = result.height
        // Row-major buffer where pixel (x, y) sits at y * width + x. For example, (3, 2) in a
        // 1200-wide matrix is index 2403.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // RGB_565 has no alpha channel, which is enough for pure black and white.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, dimension, 0, 0, dimension, dimension)
        return bitmap
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        // A null result goes to the failure callback; a bitmap goes to the success callback.
        if(result != null) {
            listener.onQRCodeLoaded(result)
        } else {
            listener.onQRCodeFailedToLoad()
        }
    }
}
