/*
 * Lets the signed-in user change their avatar and nickname. Tapping the portrait row opens a menu.
 * The camera choice checks the CAMERA permission and shoots into a temp file; the gallery choice
 * uses the picked image. Either image goes through CropImageActivity, is shrunk and saved as a
 * JPEG, then uploaded to Tencent COS with a signature fetched from the app's API. On success the
 * new URL is shown and saved through updateUser. Nickname edits are handed to ChangeNameActivity,
 * and request codes 1 to 4 tie each returned result to its step in this chain.
 */
package com.drabenix.wawaji.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import okhttp3.RequestBody;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabenix.wawaji.R;
import com.drabenix.wawaji.WaApplication;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.network.BaseObserver;
import com.drabenix.wawaji.network.JsonMediaTypes;
import com.drabenix.wawaji.network.response.UpdateInfoResp;
import com.drabenix.wawaji.network.response.UploadFileResp;
import com.drabenix.wawaji.utils.ToastUtils;
import com.drabenix.wawaji.utils.DensityUtils;
import com.drabenix.wawaji.utils.JsonUtil;
import com.drabenix.wawaji.utils.LogUtil;
import com.drabenix.wawaji.utils.NicknameUtils;
import com.drabenix.wawaji.widget.CircleImageView;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Implements EasyPermissions.PermissionCallbacks so that the permission result forwarded from
 * onRequestPermissionsResult comes back to onPermissionsGranted or onPermissionsDenied.
 */
public class ChangeInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.portrait_layout)
    LinearLayout portraitLayout;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.portrait)
    CircleImageView portrait;

    /**
     * File URI of the camera temp file, set in createImageFile and read in case 1 of
     * onActivityResult to feed the crop step.
     */
    Uri imageUri;
    /**
     * Camera temp file, deleted once the cropped copy has been saved; it stays null if only the
     * gallery was used.
     */
    File photoFile;

    /**
     * Starting through the fragment sends the result to the fragment's onActivityResult under
     * requestCode; onBackPressed here always reports RESULT_OK.
     */
    public static void startFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ChangeInfoActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getPageName() {
        return "EditInfo";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_info;
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.portrait_layout)
    void setPortraitLayout() {
        // The menu is anchored to the portrait image. Camera goes through the permission check
        // first, while the gallery opens directly.
        PopupMenu popupMenu = new PopupMenu(this, portrait);
        popupMenu.inflate(R.menu.menu_change_portrait);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_camera:
                        requestCameraPermission();
                    break;
                    case R.id.action_photo:
                        openGallery();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @OnClick(R.id.nickname_layout)
    void setNickname() {
        // Passes the current nickname as the "name" extra so ChangeNameActivity can prefill its
        // field; code 4 routes its result to case 4 below.
        Intent intent = new Intent(this, ChangeNameActivity.class);
        intent.putExtra("name", nickname.getText().toString());
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the camera shot, 2 is the gallery pick, 3 is the crop and 4 is the
        // nickname edit. Codes 1 and 2 both lead into 3.
        switch (requestCode){
            case 1:
                // Cancelling at any image step ends the flow silently, and the old portrait stays.
                if(resultCode == RESULT_CANCELED) return;

                // The shot is read back through imageUri, the file URI from createImageFile, not
                // from data, because the camera wrote straight to that file.
                Intent cameraCropIntent = new Intent(this, CropImageActivity.class);
                cameraCropIntent.setData(imageUri);
                startActivityForResult(cameraCropIntent, 3);

                break;
            case 2:
                if(resultCode == RESULT_CANCELED) return;

                // The gallery returns the chosen image's URI in data, which is passed on unchanged
                // to the crop screen.
                Uri pickedUri = data.getData();

                Intent galleryCropIntent = new Intent(this, CropImageActivity.class);
                galleryCropIntent.setData(pickedUri);
                startActivityForResult(galleryCropIntent, 3);
                break;

            case 3:
                if(resultCode == RESULT_CANCELED) return;

                // The crop screen returns a URI whose path names a file on disk, so it is decoded
                // directly with BitmapFactory.
                String path = data.getData().getPath();

                Bitmap bmp = BitmapFactory.decodeFile(path);
                // Only the width is checked. For example, a 1280-wide crop becomes 640 by 640,
                // while one 640 wide or narrower is kept as it is.
                if(bmp.getWidth() > 640) {
                    bmp = Bitmap.createScaledBitmap(bmp, 640, 640, false);
                }

                // The name joins the user id, a unique id and "_android.jpg", for example
                // "u1_x_android.jpg". The same name is sent to the signing endpoint and used as
                // the COS path.
                File cropFile = new File(getExternalFilesDir(null),
                        WaApplication.getInstance().getCurrentUserId() + "_" + NicknameUtils.getUniqueId()
                                + "_android.jpg");

                // Written as a JPEG at quality 60 into the app's external files directory.
                DensityUtils.saveBitmap(bmp, cropFile, Bitmap.CompressFormat.JPEG, 60, true);

                // The camera original is no longer needed once the cropped copy exists. The null
                // check covers the gallery path, where no camera file was made.
                if(photoFile != null && photoFile.exists()) photoFile.delete();

                // cropFile itself is deleted only after a successful COS upload.
                uploadPortrait(cropFile);

                break;

            case 4:
                // ChangeNameActivity returns RESULT_CANCELED for an invalid name, a server
                // rejection or a network error, so all three show the same "edit failed" toast.
                if(resultCode == RESULT_CANCELED) {
                    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.edit_failed), 0);
                } else {
                    ToastUtils.showToast(WaApplication.getInstance().getString(R.string.edit_success), 0);
                    // Re-read from WaApplication, which ChangeNameActivity set from the server's
                    // reply before finishing.
                    nickname.setText(WaApplication.getInstance().getNickname());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, whether or not anything changed, so the caller can refresh
        // unconditionally.
        setResult(RESULT_OK);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLightStatusBarUi();
        WaApplication.getInstance().updateDisplayMetrics(getWindowManager().getDefaultDisplay());

        // Shows the cached avatar and nickname from WaApplication; dontAnimate loads the image
        // without a transition.
        GlideHelper.with(this)
                .load(WaApplication.getInstance().getPortrait())
                .dontAnimate()
                .into(portrait);

        nickname.setText(WaApplication.getInstance().getNickname());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void openCamera() {
        // EXTRA_OUTPUT makes the camera app write the full-size image into photoFile.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = createImageFile();

        Uri photoUri;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);

        } else {
            photoUri = Uri.fromFile(photoFile);
        }

        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(captureIntent, 1);
    }

    private void openGallery() {
        Intent albumIntent = new Intent();

        albumIntent.setAction(Intent.ACTION_GET_CONTENT);
        albumIntent.setType("image/*");
        startActivityForResult(albumIntent, 2);
    }

    private void requestCameraPermission() {
        // If CAMERA is already granted, the camera opens at once. Otherwise the request uses code
        // 10, and a grant later arrives in onPermissionsGranted.
        if(EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // 获取权限后，打开相机
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this,
                    WaApplication.getInstance().getString(R.string.permissions_not_granted),
                    10,
                    Manifest.permission.CAMERA);
        }
    }

    private File createImageFile() {
        File imageFile = null;

        try {
            // createTempFile inserts random characters between "b-cache" and ".jpg" inside the
            // app-specific Pictures directory, so repeated shots do not overwrite each other.
            imageFile = File.createTempFile("b-cache", ".jpg",
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES));

            // Keeps a plain file URI for the crop step, even when the camera itself was given a
            // FileProvider content URI.
            imageUri = Uri.fromFile(imageFile);
        } catch (IOException e) {
            // On IOException the method returns null and imageUri keeps its previous value.
            e.printStackTrace();
        }

        return imageFile;
    }

    /**
     * Runs in two steps. First the API signs an upload for this file name; then the COS SDK puts
     * the file and, on success, the new avatar URL is sent to updateUser.
     */
    private void uploadPortrait(final File file) {
        // 上传至服务器
        String[] keys = {"token", "filename"};
        // The server signs for this exact file name, which is reused below as the COS path, so the
        // two must match.
        String[] values = {WaApplication.getInstance().getToken(), file.getName()};

        JSONObject requestJson = JsonUtil.toJsonObject(keys, values);

        RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), requestJson.toString());
        WaApplication.getInstance().getApiService().signTencentUpload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void handleResult(UploadFileResp uploadFileResp) {
                        // Passes the response to BaseObserver's own onNext before this class
                        // handles it.
                        super.onNext(uploadFileResp);

                        if(uploadFileResp.isOk()) {
                            String appId = uploadFileResp.getAppid();
                            Context context = getApplicationContext();
                            String uniqueId = NicknameUtils.getUniqueId();
                            COSConfig config = new COSConfig();

                            COSEndPoint region;
                            // Maps the server's region code to an endpoint. For example, "tj"
                            // gives COS_TJ, and any code other than gz, tj or sgp falls back to
                            // COS_SH.
                            switch (uploadFileResp.getRegion()) {
                                case "gz":
                                    region = COSEndPoint.COS_GZ;
                                    break;
                                case "tj":
                                    region = COSEndPoint.COS_TJ;
                                    break;
                                case "sgp":
                                    region = COSEndPoint.COS_SGP;
                                    break;
                                default:
                                    region = COSEndPoint.COS_SH;
                            }

                            config.setEndPoint(region);

                            // A new client is built for each upload, using the appid from the
                            // server's response and a fresh unique id.
                            COSClient cos = new COSClient(context,
                                    appId,
                                    config,
                                    uniqueId);

                            PutObjectRequest request = new PutObjectRequest();
                            request.setBucket(uploadFileResp.getBucket());
                            request.setCosPath(file.getName());
                            request.setSrcPath(file.getAbsolutePath());
                            // The server-issued signature authorizes this single put into the
                            // given bucket.
                            request.setSign(uploadFileResp.getSign());
                            request.setListener(new IUploadTaskListener() {
                                @Override
                                public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
                                    final PutObjectResult result = (PutObjectResult) cosResult;

                                    if(result == null) {
                                        return;
                                    }

                                    // Logs code, msg and the returned URLs, printing "null" for
                                    // any URL that is missing.
                                    LogUtil.logDebug(new StringBuilder()
                                            .append(WaApplication.getInstance().getString(R.string.upload_result) + result.code + "; msg =" + result.msg
                                                    + "\n")
                                            .append(" access_url= " + (result.access_url == null ? "null" : result.access_url + "\n"))
                                            .append(" resource_path= " + (result.resource_path == null ? "null" : result.resource_path + "\n"))
                                            .append(" url= " + (result.url == null ? "null" : result.url))
                                            .toString());

                                    // The local crop is removed only on success; if the upload
                                    // fails, the file stays on disk.
                                    file.delete();

                                    // The Glide load and the follow-up request are posted with
                                    // runOnUiThread, so they run on the main thread whatever
                                    // thread delivers this callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The new image is shown at once, before the server
                                            // has accepted it as the user's avatar.
                                            GlideHelper.with(ChangeInfoActivity.this)
                                                    .load(result.source_url)
                                                    .into(portrait);

                                            JSONObject userJson = JsonUtil.toJsonObject(new String[]{"avatar", "_id"},
                                                    new Object[]{result.source_url, WaApplication.getInstance().getCurrentUserId()});

                                            // Nests the user object under "user" next to the
                                            // token, the same {token, user} shape that
                                            // ChangeNameActivity sends.
                                            JSONObject json = JsonUtil.toJsonObject(new String[]{"token", "user"},
                                                    new Object[] {WaApplication.getInstance().getToken(), userJson});

                                            RequestBody body = RequestBody.create(JsonMediaTypes.jsonMediaType(), json.toString());
                                            WaApplication.getInstance().getApiService().updateUser(body)
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe(new BaseObserver() {
                                                                public void handleResult(
                                                                        UpdateInfoResp updateInfoResp) {
                                                                    super.onNext(updateInfoResp);
                                                                    
                                                                    // The cached avatar changes only if the server
                                                                    // accepts, and it takes the value the server
                                                                    // returned.
                                                                    if(updateInfoResp.isOk()) {
                                                                        WaApplication.getInstance()
                                                                                .setPortrait(
                                                                                        updateInfoResp.getUser().getAvatar());
                                                                    }

                                                                }

                                                                @Override
                                                                public void onNext(Object value) {
                                                                    handleResult((UpdateInfoResp) value);
                                                                }

                                                                @Override
                                                                public void onSubscribe(
                                                                        Disposable d) {
                                                                    addDisposable(d);
                                                                }
                                                            });
                                        }
                                    });
                                }

                                @Override
                                public void onFailed(COSRequest cosRequest, COSResult cosResult) {
                                    // Failure is only logged. The portrait keeps its old image and
                                    // no request is sent to the server.
                                    Log.e("ChangeInfoActivity", "onFailed: " + cosResult.msg);
                                }

                                @Override
                                public void onProgress(COSRequest cosRequest, long progress, long max) {

                                }
                            });

                            cos.putObject(request);
                        }
                    }

                    @Override
                    public void onNext(Object value) {
                        handleResult((UploadFileResp) value);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // CAMERA is the only permission this activity requests, so the request code is not
        // checked.
        openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showToast("未获得拍照权限，无法通过拍照获取头像");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        Log.e("ChangeInfoActivity", "onRequestPermissionsResult: ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the raw result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
