package com.briderix.insta.images.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.briderix.insta.images.CommonDataUtils.Global;
import com.briderix.insta.images.R;

import java.io.InputStream;

/**
 * The home screen: picks a photo to edit, or opens the saved photos.
 */
public class MainActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.btnAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyPhotoAlbum.class));
            }
        });
    }

    /**
     * Decodes the picked image, stores it in the global state and opens the editor. An image that
     * does not decode shows a toast and leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // The stream could not be opened or read; a bitmap still null gets the toast below.
        }
        if (bitmap == null) {
            Toast.makeText(this, "Could not open this image", Toast.LENGTH_SHORT).show();
            return;
        }
        ((Global) getApplication()).setBitmap(bitmap);
        startActivity(new Intent(this, InstaSquareActivity.class));
    }
}
