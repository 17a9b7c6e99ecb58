/*
 * Shows an image, passed by path in the "url" extra, in a crop view fixed to a square frame. The
 * image is first shrunk to fit 600x600. The "use" menu item writes the cropped area as a JPEG into
 * the image cache and returns its path as "url2" with RESULT_OK, then closes.
 */
package com.rentevik.xaonline.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rentevik.xaonline.R;
import com.rentevik.xaonline.utils.BitmapHelper;
import com.rentevik.xaonline.utils.StringUtils;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends BaseActivity implements View.OnClickListener{
    private CropImageView cropImageView;
    private String url="";
    /**
     * Set by getImageFromUri during initEvents; getUrls takes the output file name from it, so it
     * must run only after initEvents.
     */
    private File f;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_crop);
    }

    @Override
    protected void setToolBar() {

    }

    @Override
    protected void initEvents() {
        if(!StringUtils.isEmpty(getIntent().getStringExtra("url"))){
            url=getIntent().getStringExtra("url");
        }
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        // A missing "url" extra leaves url as "", which is still passed to BitmapHelper.
        cropImageView.setImageBitmap(getImageFromUri());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getMenuID() {
        return R.menu.menu_setting;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.getItem(0).setTitle("使用");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean back=true;
        switch (item.getItemId()){
            case R.id.action_ok:
                Intent intent=new Intent(CropActivity.this,EditActivity.class);
                // getUrls gives "" when writing fails; EditActivity then keeps its current avatar.
                intent.putExtra("url2",getUrls());
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                back = super.onOptionsItemSelected(item);
                break;
        }
        return back;
    }
    private Bitmap getImageFromUri(){
        f=new File(url);
        return BitmapHelper.getSmallBitmap(url,600,600);
    }

    public String getUrls(){
        // Uses the source file's name in the cache directory, so cropping the same file twice
        // overwrites the earlier result.
        File f2 = new File(BitmapHelper.getImageCacheDir(), f.getName());
        try (FileOutputStream out = new FileOutputStream(f2)) {
            if (cropImageView.getCroppedBitmap().compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                return f2.getAbsolutePath();
            }
        } catch (Exception e) {

        }
        return "";
    }
}
