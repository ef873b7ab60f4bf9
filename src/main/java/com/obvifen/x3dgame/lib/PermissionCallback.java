/*
 * Handles permission request results and drives a batch sequence that asks for permissions one
 * after another. getPermissions reads only the first grant result and switches on the request
 * code: batch codes chain write storage, then read storage, then camera, then record audio, and
 * each granted step starts the next request through AskForPermissions. A refused batch step is
 * either asked again with an apology text or, when the system will no longer show a rationale,
 * ends in one shared alert. Single codes only record a grant or report a permanent refusal. The
 * context passed in must be an Activity, because each denial path casts it.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionCallback {
    private static final String TAG = "Permissions";
    /**
     * REQUEST_READ_PHONE_STATE and COARSE_LOCATION share the value 1, and neither of them, nor
     * PHONE_STATE, has a case in getPermissions, so results for them are ignored.
     */
    public static final int REQUEST_READ_PHONE_STATE = 1 ;
    public static final int COARSE_LOCATION = 1;
    public static final int CAMERA = 2;
    public static final int RECORD = 3;
    public static final int STORAGE_WRITE = 4;
    public static final int STORAGE_READ = 5;
    public static final int PHONE_STATE = 0;
    /**
     * Batch codes start at 10, so they never match the single-permission codes 0 to 5 in the
     * switch.
     */
    public static final int BATCH_CAMERA = 10;
    public static final int BATCH_COARSE_LOCATION = 11;
    public static final int BATCH_PHONE_STATE = 12;
    public static final int BATCH_RECORD = 13;
    public static final int BATCH_READ_EXTERNAL = 14;
    public static final int BATCH_WRITE_EXTERNAL = 15;

    /**
     * Reports that some permissions stay refused. When the stored count_items value is "0" it uses
     * the overload with an extra true argument; otherwise it uses the three-argument one.
     */
    private static void showAlertDialog(Context sContext){
        String count = AskForPermissions.readPreferences(sContext,"count_items");
        Log.d(TAG, "count_items is "+count);
        if(count.equals("0")){
            AskForPermissions.permissionDenied(sContext,"all_items", sContext.getString(
                    X3DResUtil.getStringId(sContext,"permissions_alert_message")),true);
        }else{
            AskForPermissions.permissionDenied(sContext,"all_items", sContext.getString(
                    X3DResUtil.getStringId(sContext,"permissions_alert_message")));
        }
    }
    public static void getPermissions(Context sContext,int requestCode, String[] permissions, int[] grantResults){
        Log.d(TAG, "getPermissionsResult requestCode = " + requestCode);
        // An empty result array is returned when the request was interrupted, so nothing is
        // decided and no follow-up request is made.
        if(grantResults==null || grantResults.length == 0){
            Log.d(TAG, "grantResults == null");
            return;
        }
        // Example trace: BATCH_WRITE_EXTERNAL granted leads to BATCH_READ_EXTERNAL; that granted
        // leads to BATCH_CAMERA; a refusal with rationale there re-asks BATCH_CAMERA; granted this
        // time, it leads to BATCH_RECORD, where the chain stops.
        switch (requestCode) {

            case BATCH_CAMERA:
                Log.d(TAG, "to the batch");
                // Each request carries one permission, so grantResults[0] is the only entry
                // checked.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "CAMERA permission granted");
                    // Camera is the third batch step; after storing false under camera it asks for
                    // record audio with its own title and description.
                    AskForPermissions.setPreferenceStatus(sContext,"camera", false);
                    AskForPermissions.checkPermissions(sContext, Manifest.permission.RECORD_AUDIO,
                                sContext.getString(X3DResUtil.getStringId(sContext, "record_permission_title")),
                                sContext.getString(X3DResUtil.getStringId(sContext, "record_permission_desc")),
                                BATCH_RECORD, "record");
                } else {
                    // No rationale after a refusal means the user chose not to be asked again, or
                    // policy forbids it, so the shared alert is shown instead of asking again.
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                        Log.e(TAG, "CAMERA permission denied");
                        showAlertDialog(sContext);
                    }else{
                        // Otherwise camera is asked again with the same batch code, so the next
                        // result lands in this case again; the loop lasts until the user grants or
                        // refuses permanently.
                        AskForPermissions.checkPermissions(sContext, Manifest.permission.CAMERA,sContext.getString(
                                X3DResUtil.getStringId(sContext,"setting_sorry")),sContext.getString(
                                X3DResUtil.getStringId(sContext,"permission_game")),BATCH_CAMERA,"camera");
                    }
                }
                break;
            case BATCH_RECORD:

                // Record audio ends the batch: a grant stores false under record and starts
                // nothing further.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RECORD_AUDIO permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"record", false);
                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
                        Log.e(TAG, "RECORD_AUDIO permission denied");
                        showAlertDialog(sContext);
                    }else{
                        AskForPermissions.checkPermissions(sContext, Manifest.permission.RECORD_AUDIO,sContext.getString(
                                X3DResUtil.getStringId(sContext,"setting_sorry")),sContext.getString(
                                X3DResUtil.getStringId(sContext,"permission_game")),BATCH_RECORD,"record");
                    }
                }
                break;
            case BATCH_READ_EXTERNAL:

                // Second step: a granted read goes on to camera with the normal title and
                // description texts.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "READ_EXTERNAL_STORAGE permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"read_storage", false);
                    AskForPermissions.checkPermissions(sContext, Manifest.permission.CAMERA, sContext.getString(
                                    X3DResUtil.getStringId(sContext,"camera_permission_title")), sContext.getString(
                                    X3DResUtil.getStringId(sContext,"camera_permission_desc")),BATCH_CAMERA,"camera");

                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(
                            Manifest.permission.READ_EXTERNAL_STORAGE)){
                        Log.e(TAG, "READ_EXTERNAL_STORAGE permission denied");
                        showAlertDialog(sContext);
                    }else{
                        AskForPermissions.checkPermissions(sContext, Manifest.permission.READ_EXTERNAL_STORAGE,sContext.getString(
                                X3DResUtil.getStringId(sContext,"setting_sorry")),sContext.getString(
                                X3DResUtil.getStringId(sContext,"permission_game")),BATCH_READ_EXTERNAL,"read_storage");
                    }
                }
                break;
            case BATCH_WRITE_EXTERNAL:
                // First step: after a write grant, read storage is requested through
                // checkPermissionsMute, which is passed no title or description texts, and its
                // result returns under BATCH_READ_EXTERNAL.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "WRITE_EXTERNAL_STORAGE permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"write_storage", false);
                    AskForPermissions.checkPermissionsMute(sContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                            BATCH_READ_EXTERNAL);

                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        Log.e(TAG, "WRITE_EXTERNAL_STORAGE permission denied");
                        showAlertDialog(sContext);
                    }else{
                        AskForPermissions.checkPermissions(sContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,sContext.getString(
                                X3DResUtil.getStringId(sContext,"setting_sorry")),sContext.getString(
                                X3DResUtil.getStringId(sContext,"permission_game")),BATCH_WRITE_EXTERNAL,"write_storage");
                    }
                }
                break;
            // Single-permission codes never chain: a grant stores false under the key, and a
            // refusal while a rationale can still be shown does nothing.
            case CAMERA:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "CAMERA permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"camera", false);
                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)){
                        Log.e(TAG, "CAMERA permission denied");
                        // A permanent refusal is reported under the camera key with the
                        // camera_permission text and a true flag.
                        AskForPermissions.permissionDenied(sContext,"camera", sContext.getString(
                                X3DResUtil.getStringId(sContext,"camera_permission")), true);
                    }
                }
                break;
            case RECORD:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "RECORD_AUDIO permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"record", false);
                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)){
                        Log.e(TAG, "RECORD_AUDIO permission denied");
                        AskForPermissions.permissionDenied(sContext,"record_audio", sContext.getString(
                                X3DResUtil.getStringId(sContext,"record_permission")),true);
                    }
                }
                break;
            case STORAGE_READ:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "READ_EXTERNAL_STORAGE permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"read_storage", false);
                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                        Log.e(TAG, "READ_EXTERNAL_STORAGE permission denied");
                        AskForPermissions.permissionDenied(sContext,"external_storage", sContext.getString(
                                X3DResUtil.getStringId(sContext,"external_storage_permission")), true);
                    }
                }
                break;
            // Unlike the other single codes, write storage passes false as the last argument of
            // permissionDenied, and it shares the external_storage key with STORAGE_READ.
            case STORAGE_WRITE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "WRITE_EXTERNAL_STORAGE permission granted");
                    AskForPermissions.setPreferenceStatus(sContext,"write_storage", false);
                } else {
                    if(!((Activity)sContext).shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        Log.e(TAG, "WRITE_EXTERNAL_STORAGE permission denied");
                        AskForPermissions.permissionDenied(sContext,"external_storage", sContext.getString(
                                X3DResUtil.getStringId(sContext,"external_storage_permission")), false);
                    }
                }
                break;
        }
    }
}
