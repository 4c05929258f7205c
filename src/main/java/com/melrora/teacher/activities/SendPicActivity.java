/*
 * Lets a teacher collect up to 20 images in a grid, preview or remove them, then upload each
 * through OSSUtil and save each returned URL to the server as a homework entry tied to
 * teacher_uid. selImageList is the one list shared by the adapter, the picker results and the
 * submit flow, and each change to it is followed by adapter.setImages. postData starts one upload
 * per image, and each upload success posts a save request. When the save that follows the final
 * upload succeeds, the screen closes. Dismissing the progress dialog removes the images whose save
 * succeeded, so a later submit sends only what is left.
 */
package com.melrora.teacher.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.model.Response;
import com.melrora.teacher.R;
import com.melrora.teacher.adapter.SendHomeWorkImagePickerAdapter;
import com.melrora.teacher.base.BaseActivity;
import com.melrora.teacher.databinding.ActivitySendpicBinding;
import com.melrora.teacher.dialog.CommonDialog;
import com.melrora.teacher.net.HttpUtil;
import com.melrora.teacher.net.OkGoUtils;
import com.melrora.teacher.net.StringRequestCallBack;
import com.melrora.teacher.utils.OSSUtil;
import com.melrora.teacher.utils.PickImageGlideImageLoader;
import com.melrora.teacher.utils.oss.UploadListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendPicActivity extends BaseActivity<ActivitySendpicBinding> implements SendHomeWorkImagePickerAdapter.OnRecyclerViewItemClickListener {
    private SendHomeWorkImagePickerAdapter adapter;
    /**
     * Backing list for the grid; the adapter gets this same instance in initEvent.
     */
    private ArrayList<ImageItem> selImageList;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Position value that onItemClick treats as the add tile, which opens the picker.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int IMAGE_ITEM_DELETE = -2;
    /**
     * Upper bound on images; also the base for the picker's remaining-slots limit.
     */
    private int maxImgCount = 20;
    private TextView title;
    private String teacher_uid = "";
    /**
     * Upload successes in the current submit, reset in postData; compared with the image count to
     * detect the last one.
     */
    private int photoSize = 0;
    /**
     * Set by each upload success and read when a save response arrives to decide whether to
     * finish.
     */
    private boolean islast = false;
    /**
     * Guard on the upload loop, cleared when the progress dialog is dismissed.
     */
    private boolean iscontinue = true;
    /**
     * Positions whose save request succeeded in the current submit, removed from the list on
     * dismiss.
     */
    private ArrayList<Integer> index = new ArrayList<>();

    /**
     * initEvent creates selImageList and the adapter, and initImagePicker configures the picker
     * singleton; onItemClick and onActivityResult need both.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendpic);
        showContentView();
        initView();
        initEvent();
        initImagePicker();
    }

    private void initEvent() {
        getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RecyclerView mRecyclerView = bindingView.recyclerView;

        // The adapter receives this list and maxImgCount, so the grid caps itself at the same
        // limit used by the picker.
        selImageList = new ArrayList<>();
        adapter = new SendHomeWorkImagePickerAdapter(this, selImageList, maxImgCount, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        bindingView.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
    }

    /**
     * getStringExtra returns null when the extra is absent, which replaces the "" default.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            teacher_uid = intent.getStringExtra("teacher_uid");
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A clicked view tagged "123" removes the image at position; every other click is handled
        // by position.
        if ("123".equals(view.getTag())) {
            selImageList.remove(position);
            adapter.setImages(selImageList);
        } else {
            switch (position) {
                case IMAGE_ITEM_ADD:
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    // Limits this pick to the free slots, for example 20 - 7 already chosen = 13.
                    imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                    Intent intent = new Intent(SendPicActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                    break;
                default:
                    //打开预览
                    Intent intentPreview = new Intent(SendPicActivity.this, ImagePreviewDelActivity.class);
                    // The preview gets the whole list and the tapped position, so it can page
                    // through all images and hand back the list after deletions.
                    intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                    intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                    break;
            }
        }
    }

    /**
     * Settings on the shared ImagePicker singleton; the select limit set here is overwritten on
     * each add-tile tap with the remaining count.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickImageGlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否允许裁剪（单选才有效）
        imagePicker.setMultiMode(true);
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result code is paired with its request code, so a reply reaches only the branch
        // that asked for it.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Picker results are appended to what was already chosen.
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null &&requestCode==REQUEST_CODE_PREVIEW){
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // The preview returns the full list after any deletions, so it replaces the
                // current list instead of being added to it.
                selImageList.clear();
                selImageList.addAll(imageItems);
                adapter.setImages(selImageList);
            }
        }
    }

    /**
     * Submit: an empty list stops here with a toast, before any dialog or upload.
     */
    private void postData() {
        if(selImageList.size()==0){
            ToastUtils.showShort("请添加图片");
            return ;
        }
        // Cleared so only positions saved in this submit are recorded, and the count and the
        // stop flag of an earlier submit start over.
        index.clear();
        photoSize = 0;
        iscontinue = true;
        CommonDialog dialog = CommonDialog.getInstance().tag(this);
        dialog.show();
        dialog.setText("正在提交作业");
        // Runs on every dismiss: after the final save, on a save error, on an upload failure, or
        // when the user closes the dialog.
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                iscontinue = false;
                // Highest position first, so each removal leaves the lower positions in place.
                Collections.sort(index, Collections.reverseOrder());
                // Example: 4 images, saves for positions 0 and 2 succeed, then the dialog closes.
                // index [0, 2] becomes [2, 0], and removing 2 then 0 leaves the original images 1
                // and 3.
                for (Integer i : index) {
                    // The (int) cast selects remove(int index); an Integer argument would call
                    // remove(Object) and look for a matching element instead.
                    selImageList.remove((int) i);
                    adapter.setImages(selImageList);
                }
            }
        });
        // Same list object the adapter shows; its size is the target count for photoSize.
        List<ImageItem> adapterImages = adapter.getImages();
        ArrayList<String> images = new ArrayList<>();
        if(adapterImages.size()>0){

            // Starts every upload without waiting for any to finish; iscontinue is checked before
            // each start.
            for (int i = 0; i<adapterImages.size()&&iscontinue;i ++ ){
                // Copied into a final local so the callbacks can record which position they belong
                // to.
                final int finalI = i;
                OSSUtil.getInstance().upload(adapterImages.get(i).path, new UploadListener() {
                    @Override
                    public void uploadSucc(String s) {
                        // Counts completions in the order they finish, not in start order. With 3
                        // images, the third success makes photoSize 3, equal to the size, and sets
                        // islast.
                        photoSize++;
                        dialog.setText("已提交"+photoSize+"张图片");
                        if(photoSize<adapterImages.size()){
                            images.add(s);
                            islast = false ;
                        }else{
                            islast = true ;
                            images.add(s);
                            dialog.setText("提交图片完成");
                        }
                        // Each saved entry carries a fixed title, type "2", the uploaded URL and
                        // an empty sound_time.
                        Map<String ,String > map = new HashMap<>();
                        map.put("title","图片");
                        map.put("teacher_uid",teacher_uid);
                        map.put("type",2+"");
                        map.put("url",s);
                        map.put("sound_time","");
                        // Object.class means the reply body is not mapped to a structured bean;
                        // success alone matters.
                        OkGoUtils.getinstance(SendPicActivity.this).postNoDialog(HttpUtil.Student.homeworks_save, this,Object.class, map, new StringRequestCallBack() {
                            @Override
                            public void onSuccess(Object bean, Response response) {
                                super.onSuccess(bean, response);
                                // Recorded only after the server save succeeds, so onDismiss
                                // removes only images that are stored.
                                index.add(finalI);
                                // islast is a shared field read when this response arrives, not a
                                // value captured with this upload.
                                if(islast){
                                    ToastUtils.showShort("上传成功");
                                    // Dismissing runs onDismiss, which trims the saved images,
                                    // before the activity finishes.
                                    dialog.dismiss();
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Response response, String message) {
                                super.onError(response, message);
                                // A failed save ends the submit; onDismiss still removes the
                                // positions that did save.
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void uploadFail(String errorPic) {
                        // Any failed upload closes the dialog, which ends the submit.
                        ToastUtils.showShort("反馈失败");
                        dialog.dismiss();
                    }

                    @Override
                    public void upLoading(long totalSize, long currentSize) {
                    }
                });
            }
        }else{
            ToastUtils.showShort("请添加照片");
            dialog.dismiss();
        }
    }

}
