package com.prirozo.heartratexhx;

/**
 * Reads the brightness of the fingertip from one camera preview frame.
 */
public class HeartRateCalculator {

    /**
     * Returns the mean red value (0 to 255) of an NV21 (YUV420SP) frame: a width x height plane of
     * Y, then V and U interleaved for each 2 x 2 block of pixels. Each pixel is turned into RGB with
     * the full-range BT.601 formula of camera frames. A null frame gives 0.
     */
    public static int calculate(byte[] yuv420sp, int height, int width) {
        if (yuv420sp == null) return 0;
        int frameSize = width * height;
        long sum = 0;
        for (int row = 0; row < height; row++) {
            // Two Y rows share one row of V/U pairs.
            int uvp = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = yuv420sp[row * width + col] & 0xff;
                // V leads each pair, so both columns of a pair read it.
                int v = (yuv420sp[uvp + (col & ~1)] & 0xff) - 128;
                // × 1436 / 1024 ≈ 1.402; Y 76 with V byte 255 gives 76 + 178 = 254.
                int red = y + (1436 * v >> 10);
                sum += Math.max(0, Math.min(255, red));
            }
        }
        return (int) (sum / frameSize);
    }
}
