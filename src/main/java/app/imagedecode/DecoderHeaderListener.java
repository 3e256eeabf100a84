/*
 * Sets up an ImageDecoder once the image header is known, using values read from the options
 * object at construction. It applies a decoder setting chosen by requestTracker.c, an RGB 565
 * request, a partial-image listener, a scaled target size and a target color space. targetWidth
 * and targetHeight must be real sizes or Integer.MIN_VALUE, and the scale factor comes from
 * scaler.b.
 */
package app.imagedecode;

import a0.j_2;
import a0.k_2;
import a0.l_2;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import j0.o_2;
import j0.q_2;
import j0.x_2;

public final class DecoderHeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public final x_2 requestTracker = x_2.a();

    public final a0.b_2 decodeFormat;
    public final l_2 colorSpace;
    public final o_2 scaler;
    public final boolean allowHardware;
    public final int targetWidth;
    public final int targetHeight;

    public DecoderHeaderListener(int i, int i2, k_2 options) {
        targetWidth = i;
        targetHeight = i2;
        decodeFormat = (a0.b_2) options.c(q_2.f);
        scaler = (o_2) options.c(o_2.g);
        j_2 option = q_2.i;
        // A missing option counts as false.
        allowHardware = options.c(option) != null && ((Boolean) options.c(option)).booleanValue();
        colorSpace = (l_2) options.c(q_2.g);
    }

    @Override // android.graphics.ImageDecoder.OnHeaderDecodedListener
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        boolean z = false;
        if (this.requestTracker.c(targetWidth, targetHeight, this.allowHardware, false)) {
            androidx.webkit.internal.b_2.p(decoder);
        } else {
            androidx.webkit.internal.b_2.B(decoder);
        }
        if (this.decodeFormat == a0.b_2.PREFER_RGB_565) {
            androidx.webkit.internal.b_2.D(decoder);
        }
        decoder.setOnPartialImageListener(new AdLoadListener());
        Size size = info.getSize();
        // Integer.MIN_VALUE stands for the source image's own dimension
        int i = this.targetWidth;
        if (i == Integer.MIN_VALUE) {
            i = size.getWidth();
        }
        int i2 = this.targetHeight;
        if (i2 == Integer.MIN_VALUE) {
            i2 = size.getHeight();
        }
        // The output size is the source size times scaler.b's factor, rounded. For example, a
        // 4000x3000 source with factor 0.25 is decoded at 1000x750.
        float scale = this.scaler.b(size.getWidth(), size.getHeight(), i, i2);
        int round = Math.round(size.getWidth() * scale);
        int round2 = Math.round(scale * size.getHeight());
        if (Log.isLoggable("ImageDecoder", 2)) {
            size.getWidth();
            size.getHeight();
        }
        decoder.setTargetSize(round, round2);
        l_2 preferredColorSpace = this.colorSpace;
        if (preferredColorSpace != null) {
            int i3 = Build.VERSION.SDK_INT;
            // From API 28, Display P3 is used only when it is preferred and the source's own color
            // space is wide gamut. Every other case, including a source with no color space, uses
            // sRGB. Below API 26, no color space is set.
            if (i3 >= 28) {
                if (preferredColorSpace == l_2.DISPLAY_P3 && info.getColorSpace() != null && info.getColorSpace().isWideGamut()) {
                    z = true;
                }
                decoder.setTargetColorSpace(ColorSpace.get(z ? ColorSpace.Named.DISPLAY_P3 : ColorSpace.Named.SRGB));
            } else if (i3 >= 26) {
                decoder.setTargetColorSpace(androidx.appcompat.app.c.s());
            }
        }
    }
}
