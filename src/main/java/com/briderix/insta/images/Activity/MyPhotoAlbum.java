package com.briderix.insta.images.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.briderix.insta.images.CommonDataUtils.ActivityHelper;
import com.briderix.insta.images.CommonDataUtils.SpacingItemDecoration;
import com.briderix.insta.images.R;
import com.briderix.insta.images.adapter.PhotoGridAdapter;
import com.briderix.insta.images.adapter.PhotoPagerAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoAlbum extends AppCompatActivity implements ActivityHelper.HelperCallback {
    private static String logTag = "MyPhotoAlbum";
    /**
     * Compared against the lowercased path, so these entries must stay lowercase.
     */
    private static String[] imageExtensions = new String[]{".jpg", ".png", ".jpeg"};
    PhotoGridAdapter gridAdapter;
    ViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> selectedPaths = new ArrayList<>();
    private Activity activity;
    private String albumDir;
    private ImageView backButton;
    private ActivityHelper activityHelper;

    private String stripFilePrefix(String path) {
        return path.substring("file://".length(), path.length());
    }


    private void initViews() {


        this.backButton = (ImageView)this.findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyPhotoAlbum.this.finish();
            }
        });


        RecyclerView recyclerView = (RecyclerView)this.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this.getResources().getDimensionPixelSize(R.dimen.inline_padding)));
        // Horizontal padding is half of inline_padding on each side, with none at the top or
        // bottom.
        recyclerView.setPadding(this.getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, this.getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);
        this.gridAdapter = new PhotoGridAdapter(this.getApplicationContext(), this.imagePaths, this.selectedPaths);
        this.gridAdapter.setItemClickListener(new PhotoGridAdapter.ItemClickListener() {
            public void onItemClick(View view, int position) {

                // The grid position is passed on unchanged, so it must index the same imagePaths
                // list that the pager is built on.
                showImageDialog(position);
            }
        });
        recyclerView.setAdapter(this.gridAdapter);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void showImageDialog(int position) {

        // The Activity is used rather than the application context, because a Dialog needs an
        // activity window to show.
        final Dialog dialog = new  Dialog(activity);
        dialog.setContentView(R.layout.dilogviewpager);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A new pager adapter is built on every open, and the field keeps the latest one for
        // deleteImage to notify.
        pagerAdapter = new PhotoPagerAdapter(activity, imagePaths);

        viewPager = (ViewPager) dialog.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        final ImageView shareButton = (ImageView) dialog.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The page is read at click time, so the image shared is the one swiped to, not
                // the one first tapped.
                int position = viewPager.getCurrentItem();
                shareImage(position);
            }
        });

        final ImageView deleteButton = (ImageView) dialog.findViewById(R.id.btnDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int position = viewPager.getCurrentItem();
                // The dialog is dismissed after the delete, so the pager is not left showing a
                // list that has shrunk.
                deleteImage(position);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    private void shareImage(int position) {
        // getUriForFile throws IllegalArgumentException if this authority does not match a
        // declared FileProvider or the file is outside its configured paths.
        Uri uri = FileProvider.getUriForFile(this, "com.insta.square.images.provider", new File(this.stripFilePrefix(this.imagePaths.get(position))));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + this.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        this.startActivity(Intent.createChooser(intent, "Share Image using"));
    }



    private void loadImages(String folder) {
        // Clearing first stops a second load from adding every path twice.
        if(!this.imagePaths.isEmpty()) {
            this.imagePaths.clear();
        }

        try {
            // listFiles returns null for a missing folder, so the loop throws, the catch takes it,
            // and the list stays empty.
            for(File file : new File(folder).listFiles()) {
                if(isImageFile(file.getPath())) {
                    this.imagePaths.add("file://" + file.getPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void deleteImage(int position) {
        try {
            (new File(this.stripFilePrefix(this.imagePaths.get(position)))).delete();
            this.imagePaths.remove(position);
            this.gridAdapter.notifyDataSetChanged();
           pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrash.logcat(Log.ERROR, logTag, "delete caught");
            FirebaseCrash.report(e);
        }

    }



    /**
     * Returns true at the first extension that matches, e.g. "/x/photo.jpeg" matches ".jpeg" on
     * the third check.
     */
    private static boolean isImageFile(String path) {
        boolean matches = false;
        for(String extension : imageExtensions) {
            // The extension is matched at the end of the path in any case, so "a.JPG" is listed.
            if(path.toLowerCase().endsWith(extension)) {
                matches = true;
                break;
            }
        }

        return matches;
    }
    private void showToast(String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back closes the album outright and is never passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before setContentView, or the framework throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album);
        this.activity = this;



        FirebaseCrash.logcat(Log.INFO, logTag, "MyPhotoAlbum Acitivity");


        this.activityHelper = new ActivityHelper(this);
        try {
            // Resolves to the external storage root, then "/Pictures/", then the app_folder string
            // and a trailing slash.
            albumDir = Environment.getExternalStorageDirectory() + "/Pictures/" + getString(R.string.app_folder) + "/";
            this.loadImages(albumDir);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Error");
            FirebaseCrash.logcat(Log.ERROR, logTag, "MyPhotoAlbum caught");
            FirebaseCrash.report(e);
        }
        // This runs even when loading failed, so the grid then starts empty.
        initViews();

    }

}
