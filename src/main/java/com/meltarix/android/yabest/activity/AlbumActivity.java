/*
 * Builds a list of image file paths from MediaStore and shows them in a grid through an inline
 * adapter. The list is loaded once in onCreate and never refreshed, so pictures added while the
 * screen is open do not appear. A tap replaces the shared Bimp selection with that one picture
 * before returning.
 */
package com.meltarix.android.yabest.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltarix.android.haocaimao.R;
import com.meltarix.android.yabest.photo.util.Bimp;
import com.meltarix.android.yabest.photo.util.ImageItem;
import com.meltarix.android.yabest.util.AnimationSkip;
import com.insthub.BeeFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Album picker: shows the device's pictures, newest first. A tap puts the picture alone into
 * Bimp.tempSelectBitmap and closes with RESULT_OK; back closes with RESULT_CANCELED.
 */
public class AlbumActivity extends BaseActivity {

    /**
     * This list is filled only in onCreate, and the adapter and the click handler both index into
     * it by grid position.
     */
    private final List<ImageItem> items = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.album_title);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimationSkip.toRightskipActivity(AlbumActivity.this);
            }
        });

        // Only the file path column is requested, so column 0 in the loop below is always that
        // path.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor, for example when the query cannot run, leaves the list empty, and the
        // empty-state view is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.imagePath = cursor.getString(0);
                items.add(item);
            }
            // The cursor is closed as soon as the paths are copied out, because nothing reads it
            // afterwards.
            cursor.close();
        }
        findViewById(R.id.album_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.album_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is; only a new cell gets its scale type and size
                // set.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(AlbumActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each cell is a square-ish tile one third of the screen width tall. For
                    // example, on a 1080-pixel-wide screen each cell is 360 pixels high.
                    image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDisplayMetrics().widthPixels / 3));
                }
                ImageLoader.getInstance().displayImage("file://" + items.get(position).imagePath, image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first means the shared selection holds exactly this one picture, even
                // if an earlier pick was left in it.
                Bimp.tempSelectBitmap.clear();
                Bimp.tempSelectBitmap.add(items.get(position));
                // The result carries no data; the caller reads the pick from
                // Bimp.tempSelectBitmap.
                setResult(RESULT_OK);
                finish();
                AnimationSkip.toRightskipActivity(AlbumActivity.this);
            }
        });
    }
}
