/*
 * Lets the user choose one ID card image, uploads it and hands the uploaded URL back to the
 * calling screen. The caller may pass an existing image path and an editable flag, and when the
 * flag is false the save and add controls are hidden and never get click listeners. Tapping the
 * card area asks for storage permissions, then opens the photo picker with request code 200. The
 * picked image is previewed and uploaded through the wallet API, with this activity as the
 * response listener. A successful upload swaps the stored path for the returned URL, which the
 * save button returns as the imagePath extra.
 */
package com.alredor.lispon.ui.money;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alredor.library.photopicker.PhotoPickerActivity;
import com.alredor.library.photopicker.SelectMode;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.databinding.IdCardBinding;
import com.alredor.lispon.datasource.model.UploadImageInfo;
import com.alredor.lispon.net.NetRequest;
import com.alredor.lispon.net.ResponseData;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.permission.PermissionCallback;
import com.alredor.lispon.permission.PermissionManager;
import com.alredor.lispon.permission.PermissionRequest;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class IDCardActivity extends BindingActivity<IdCardBinding> implements ResponseListener<UploadImageInfo> {

    /**
     * Holds at most one entry: the preset path, or the uploaded URL once an upload succeeds; Save
     * returns its first element.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra("imagePath");
        // Defaults to true, so a caller that omits the extra gets an editable screen.
        boolean editable = getIntent().getBooleanExtra("editable", true);
        if (!editable) {
            viewBinding.saveTv.setVisibility(View.INVISIBLE);
            viewBinding.addCardTv.setVisibility(View.INVISIBLE);
        }
        // A preset image counts as already saved, so Save starts enabled and green without any
        // upload.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(imagePath).into(viewBinding.previewCardImg);
            selectedImagePaths.add(imagePath);
            viewBinding.saveTv.setEnabled(true);
            viewBinding.saveTv.setTextColor(getResources().getColor(R.color.text_green_color));
        }
        viewBinding.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Listeners are attached only in editable mode; in view-only mode the card area and the
        // hidden save control react to nothing.
        if (editable) {
            viewBinding.addCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionRequest.Builder builder = new PermissionRequest.Builder();
                    builder.permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    PermissionManager.with(IDCardActivity.this).request(builder.build(),
                            new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(IDCardActivity.this, PhotoPickerActivity.class);
                                    intent.putExtra("max_select_count", 1);
                                    intent.putExtra("show_camera", true);
                                    intent.putExtra("select_count_mode", Integer.parseInt(
                                            String.valueOf(SelectMode.SINGLE)));
                                    intent.putStringArrayListExtra("default_result", selectedImagePaths);
                                    // Request code 200 is the one onActivityResult checks for.
                                    startActivityForResult(intent, 200);
                                }

                                @Override
                                public void onDenied(List<String> permissions) {

                                }
                            });
                }
            });

            viewBinding.saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing selected the tap is ignored and the screen stays open.
                    if (!selectedImagePaths.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("imagePath", selectedImagePaths.get(0));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and leaves the preview and
        // selection unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            if (images != null && images.size() > 0) {
                viewBinding.addCardTv.setTextColor(0xFFFFFFFF);
                Glide.with(this).load(images.get(0)).into(viewBinding.previewCardImg);
                viewBinding.addCardTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.plus_white, 0, 0);
                // The list is not touched here; until onSuccess runs it still holds the previous
                // entry, and that entry is what Save returns if the upload never succeeds.
                LisponApp.getInstance().getDataComponent().getWalletApi().uploadImage(images.get(0), this);
                showLoading();
            } else {
                // An empty selection disables Save but leaves the stored list as it was.
                viewBinding.saveTv.setEnabled(false);
                viewBinding.saveTv.setTextColor(getResources().getColor(R.color.text_grey_cb));
            }
        }

    }

    @Override
    public void onSuccess(NetRequest request, ResponseData<UploadImageInfo> response) {
        viewBinding.saveTv.setEnabled(true);
        viewBinding.saveTv.setTextColor(getResources().getColor(R.color.text_green_color));
        // The uploaded URL replaces the local path as the result
        selectedImagePaths.clear();
        selectedImagePaths.add(response.getData().url);
        // The upload callback can arrive after the screen has been closed, so the loading
        // indicator is only hidden while the activity is alive.
        if (!destroyed) {
            hideLoading();
        }
    }

    @Override
    public void onError(NetRequest request, int errorCode) {
        // On failure the selection keeps its earlier entry and the Save button keeps its current
        // state.
        ToastUtil.showResId(R.string.upload_image_failed);
        if (!destroyed) {
            hideLoading();
        }
    }
}
