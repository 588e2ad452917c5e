/* Stand-in for the makeramen clip library: crops the picked image to a centred square of side_length pixels and hands back its Uri. */
package com.makeramen.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClipHeaderActivity extends Activity implements View.OnClickListener {
    private Bitmap clipped;
    private Button ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipped = clip(getIntent().getData(), getIntent().getIntExtra("side_length", 200));
        if (clipped == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(clipped);
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("取消");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ok = new Button(this);
        ok.setText("确定");
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(buttons);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        setContentView(content);
    }

    /** The centred square of the image at uri, scaled to side x side; null when it can't be read. */
    private Bitmap clip(Uri uri, int side) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int shortSide = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (shortSide / (options.inSampleSize * 2) >= side) {
                options.inSampleSize *= 2;
            }
            Bitmap image = decode(uri, options);
            if (image == null) {
                return null;
            }
            int square = Math.min(image.getWidth(), image.getHeight());
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - square) / 2, (image.getHeight() - square) / 2, square, square);
            return Bitmap.createScaledBitmap(cropped, side, side, true);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != ok) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = getCacheDir();
        for (File old : dir.listFiles()) {
            if (old.getName().startsWith("clip_header_")) {
                old.delete();
            }
        }
        // a new name each time, so an ImageView shown the last crop loads this one
        File file = new File(dir, "clip_header_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                clipped.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
