/*
 * Gates guest (MAC-address) login on the external-storage write permission. requestPermissions
 * checks that permission only for the MAC login and MAC third-party binding types. It then either
 * asks the system, using the type as the request code, or reports success at once through the
 * requestPermissionsResult hook. onRequestPermissionsResult sends the system's answer to that same
 * hook or shows a toast. checkMacLogin and toast let subclasses probe storage access and tell the
 * user which permissions to enable.
 */
package com.talnora.krui.Fragment.login.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;

public class EfunBasePermissionFragment extends Fragment {

    // 注册登录
    final protected static int EFUN_LOGIN = 10;
    // 注册mac地址登录
    final protected static int EFUN_MAC_LOGIN = 20;
    // Mac地址登陆中的第三方帐号绑定
    final protected static int EFUN_MAC_BINDTHIRD = 21;

    private final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * 申请权限
     */
    protected void requestPermissions(int type) {
        // permission counts the permissions still missing and sizes the request array; current
        // keeps the raw check result so the slot is filled only when storage is denied.
        int permission = 0;
        int current = 0;
        // mac地址登录及其第三方帐号绑定
        if (type == EFUN_MAC_BINDTHIRD || type == EFUN_MAC_LOGIN) {
            current = ActivityCompat.checkSelfPermission(getActivity(),
                    WRITE_EXTERNAL_STORAGE);
            permission += current ;
        }
        // checkSelfPermission gives 0 when granted and -1 when denied, so a denied storage
        // permission turns the sum of -1 into 1, giving a one-slot array; EFUN_LOGIN leaves it at
        // 0 and skips the request.
        permission = Math.abs(permission);
        if (permission != 0) {
            String[] per = new String[permission];
            if (current != 0) {
                // Fills the array from the end down, so with one missing permission it writes
                // index 0.
                per[--permission] = WRITE_EXTERNAL_STORAGE;
            }
            ActivityCompat.requestPermissions(getActivity(), per,
                    type);
        } else {
            // Nothing to ask for, so the hook gets true to mark a direct return rather than a
            // system result.
            requestPermissionsResult(true, type, null, null);
        }
    }

    /**
     * 权限返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == EFUN_MAC_LOGIN) {
            // Re-reads the live permission state instead of reading grantResults.
            int storagePermission = ActivityCompat.checkSelfPermission(getActivity(),
                    WRITE_EXTERNAL_STORAGE);
            // The phone value is fixed to granted, so of the three toasts only the storage-denied
            // one can show; with storage granted the hook is called.
            int phonePermission = PackageManager.PERMISSION_GRANTED;
            if (storagePermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_DENIED) {
                String toast = "게스트 로그인 진행 불가. 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                Toast.makeText(getContext(), toast, Toast.LENGTH_LONG).show();
            } else if (storagePermission == PackageManager.PERMISSION_DENIED && phonePermission == PackageManager.PERMISSION_GRANTED) {
                String toast = "게스트 로그인 진행 불가. SD카드 내용 이용 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                Toast.makeText(getContext(), toast, Toast.LENGTH_LONG).show();
            } else if (storagePermission == PackageManager.PERMISSION_DENIED && phonePermission == PackageManager.PERMISSION_DENIED) {
                String toast = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한에 동의하여 주세요. (설정-애플리케이션-게임-권한)";
                Toast.makeText(getContext(), toast, Toast.LENGTH_LONG).show();
            } else
                requestPermissionsResult(false, requestCode, permissions,
                        grantResults);
        } else if (requestCode == EFUN_MAC_BINDTHIRD) {
            // Other request codes pass the system result straight to the hook with false.
            requestPermissionsResult(false, requestCode, permissions,
                    grantResults);
        } else
            requestPermissionsResult(false, requestCode, permissions,
                    grantResults);
    }

    /**
     * @param isRequestResult 两种情况 1.申请结果的返回 2.防止存在的拦截直接返回
     */
    protected void requestPermissionsResult(boolean isRequestResult,
                                            int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 检查mac登入
     */
    protected boolean checkMacLogin() {
        boolean isCheck = false;
        // Below Android M, permissions are granted at install, so the probe is skipped and true
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Toggles an entry named test.xml at the storage root: if absent it is created as
                // a directory, if present it is deleted; either success counts as writable, and
                // each call flips the state.
                File file = new File(Environment.getExternalStorageDirectory(), "test.xml");
                if (!file.exists()) {
                    if (file.mkdirs()) {
                        isCheck = true;
                    }
                } else {
                    if (file.delete()) {
                        isCheck = true;
                    }
                }
            } catch (Exception e) {
                // Any exception leaves the result false.
                e.printStackTrace();
            }
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    protected void toast() {
        // Asks the user to allow both storage and phone permissions in settings.
        String toast = "게스트 로그인 진행 불가. SD카드 내용 이용 권한과 전화 걸기 및 관리 권한을 모두 허용하여 주세요. (설정-애플리케이션-게임-권한)";
        Toast.makeText(getContext(), toast, Toast.LENGTH_LONG).show();
    }

}
