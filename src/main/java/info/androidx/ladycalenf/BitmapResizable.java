/*
 * Holds a source bitmap and a scaled, optionally rotated copy wrapped in a drawable that is
 * measured and drawn onto a Canvas. resize always rebuilds the copy from the source, so repeated
 * calls do not compound, and each draw records the bounds it used in rect.
 */
package info.androidx.ladycalenf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * Androidイメージを拡大縮小
 */
public class BitmapResizable {
    /**
     * Always wraps bitmapResize and is replaced by each resize, so width, height and drawing
     * follow the latest copy.
     */
    protected BitmapDrawable bitmapDrawAbel;
    // 生のBmpファイル
    protected Bitmap bitmap;
    // 処理されたBmpファイル
    protected Bitmap bitmapResize;
    // ボーダー領域
    protected Rect rect;
    // Xポイント
    protected int x;
    // Yポイント
    protected int y;

    // ボーダー領域
    public Rect getRect() {
        // Null until the first draw call, then the bounds of the most recent draw.
        return rect;
    }

    public BitmapResizable(Bitmap bitmap) {

        this.bitmap = bitmap;
        bitmapResize = bitmap;
        this.bitmapDrawAbel = new BitmapDrawable(bitmapResize);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    // Initialize Image
    public void setBitmap(Bitmap bm) {
        // Only the source changes; the drawn copy stays as it was until resize or autoResize is
        // called.
        bitmap = bm;
    }

    public Bitmap getBitmapResize() {
        return bitmapResize;
    }

    // 画像の幅(属性)
    public int getWidth() {
        return bitmapDrawAbel.getIntrinsicWidth();
    }

    // 画像の高さ(属性)
    public int getHeight() {
        return bitmapDrawAbel.getIntrinsicHeight();
    }

    // 画像の一部を取り出して
    public BitmapResizable createCell(int x, int y, int w, int h) {
        // Coordinates are in pixels of the resized copy, not of the source.
        Bitmap cell = Bitmap.createBitmap(bitmapResize, x, y, w, h);
        return new BitmapResizable(cell);
    }

    // 画像の拡大縮小のみ
    public void resize(float w, float h) {
        resize(w, h, 0);
    }

    // 画像の拡大縮小
    public void resize(float w, float h, int deg) {

        Matrix matrix = new Matrix();
        int wOrg = bitmap.getWidth();
        int hOrg = bitmap.getHeight();
        // Scales are measured against the source size, e.g. a 200x100 source resized to 100x100
        // gives 0.5 across and 1.0 down.
        float wScale = w / wOrg;
        float hScale = h / hOrg;
        matrix.postScale(wScale, hScale);
        // Rotation is applied after scaling, and createBitmap with this matrix sizes the result to
        // fit the rotated image.
        matrix.postRotate(deg);

        bitmapResize = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        bitmapDrawAbel = new BitmapDrawable(bitmapResize);

    }

    // 自動調整（上下左右二方向)
    public void autoResize(float wOwn, float hOwn) {
        int wOrg = bitmap.getWidth();
        int hOrg = bitmap.getHeight();
        float rate;
        // Fits inside the target using the smaller of the two scales and keeps the aspect ratio;
        // for a 400x300 image into 800x600 the rate is 600/300 = 2, giving 800x600.
        if (wOwn/wOrg > hOwn/hOrg) {
            rate = hOwn/hOrg;
        } else {
            rate = wOwn/wOrg;
        }
        resize(wOrg*rate, hOrg*rate);
    }

    // X,Y指定自動描画
    public void draw(int x, int y, Canvas canvas) {
        // The x and y passed here are not stored in the fields, which only the setters change.
        rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y
                + bitmapDrawAbel.getIntrinsicHeight());
        bitmapDrawAbel.setBounds(rect);
        bitmapDrawAbel.draw(canvas);
    }

    // 自動描画
    public void draw(Canvas canvas) {
        rect = new Rect(x, y, x + bitmapDrawAbel.getIntrinsicWidth(), y
                + bitmapDrawAbel.getIntrinsicHeight());
        bitmapDrawAbel.setBounds(rect);
        bitmapDrawAbel.draw(canvas);
    }

}
