/*
 * onCreate reads the options, builds the layout in code, loads a downsampled bitmap through load
 * and decode, and wires the two buttons. The rotate button replaces the bitmap field with a turned
 * copy, and crop works from whatever bitmap is current. The width and height fields hold the
 * requested size. load uses them for the sample size, and crop uses them for the ratio and the
 * final scale.
 */
package almetor.ir.bvasete.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image given as the Intent's data, turns it a quarter at a time when rotation is
 * allowed, and on "برش" crops its centre to the requested aspect ratio (when fixed), scales it to
 * the requested size, saves it as a JPEG in the cache dir and returns the file's Uri. A failure
 * returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
public class CropImageActivity extends Activity {
    private Bitmap bitmap;
    private ImageView image;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The requested output size, which callers set through
        // CropImage.ActivityBuilder.setRequestedSize.
        width = intent.getIntExtra(CropImage.EXTRA_WIDTH, 0);
        height = intent.getIntExtra(CropImage.EXTRA_HEIGHT, 0);
        final boolean fixAspectRatio = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false);
        String title = intent.getStringExtra(CropImage.EXTRA_TITLE);
        setTitle(title);

        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(this);
        head.setText(title);
        head.setTextSize(18);
        head.setGravity(Gravity.CENTER);
        box.addView(head);
        image = new ImageView(this);
        // A height of 0 with weight 1 lets the image fill the space left between the title and the
        // buttons.
        box.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button rotate = new Button(this);
        rotate.setText("چرخش");
        // When rotation is not allowed the rotate button is GONE, and because both buttons have
        // width 0 and weight 1, the crop button then fills the whole row.
        rotate.setVisibility(intent.getBooleanExtra(CropImage.EXTRA_ALLOW_ROTATION, false) ? View.VISIBLE : View.GONE);
        buttons.addView(rotate, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button crop = new Button(this);
        crop.setText("برش");
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        setContentView(box);

        // If the image cannot be opened or decoded, the activity finishes with the error before
        // any listener is set.
        try {
            bitmap = load(intent.getData());
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        image.setImageBitmap(bitmap);

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each press turns the current bitmap 90° clockwise. createBitmap swaps its sides,
                // so 400×300 becomes 300×400, and a later crop works on the turned image.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                image.setImageBitmap(bitmap);
            }
        });
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // On success the result's data is the cache-file Uri that
                    // CropImage.getActivityResult reads.
                    setResult(RESULT_OK, new Intent().setData(crop(fixAspectRatio)));
                    finish();
                } catch (Exception e) {
                    finishWithError(e);
                }
            }
        });
    }

    /**
     * Decodes the image, halving its size while it stays at least the requested size.
     */
    private Bitmap load(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 4000×3000 image with 500×500 requested. inSampleSize becomes 2 (2000 and 1500
        // are at least 500), then 4 (1000 and 750). At 8 the height would be 375, below 500, so
        // the loop stops at 4 and decodes 1000×750.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height)
            options.inSampleSize *= 2;
        Bitmap decoded = decode(uri, options);
        // decodeStream returns null for data it cannot decode; throwing here makes onCreate finish
        // with an error.
        if (decoded == null)
            throw new IOException("Not an image: " + uri);
        return decoded;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, because the bounds pass has already read the previous one.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private Uri crop(boolean fixAspectRatio) throws IOException {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (fixAspectRatio) {
            // Example: 300×200 requested on a 1000×750 bitmap. 1000*200 = 200000 is not greater
            // than 750*300 = 225000, so h becomes 1000*200/300 = 666. The centre 1000×666 is kept,
            // starting 42 pixels down.
            if (w * height > h * width)
                w = h * width / height;
            else
                h = w * height / width;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        // Taking the smaller factor keeps the aspect ratio and fits the result inside the
        // requested size. In the example above it is 0.3, giving 300×200. Without a fixed ratio,
        // one side may end up shorter than requested.
        float scale = Math.min((float) width / w, (float) height / h);
        cropped = Bitmap.createScaledBitmap(cropped, Math.round(w * scale), Math.round(h * scale), true);
        // The millisecond timestamp in the name gives each crop its own file in the cache dir.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private void finishWithError(Exception e) {
        // The exception travels as a Serializable extra, which getActivityResult casts back to
        // Exception.
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        finish();
    }
}
