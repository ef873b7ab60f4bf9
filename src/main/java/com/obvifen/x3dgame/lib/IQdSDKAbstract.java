/*
 * Defines the default, do-nothing behaviour of an SDK bridge: each hook for init, login, user
 * info, payment, logout, exit and activity lifecycle events is an empty method, and each query
 * returns a fixed neutral value. A subclass overrides only the hooks its SDK needs, so every
 * method can be called on this base type and returns without effect. The protected constants give
 * subclasses shared codes for login state, payment errors, payment state and web status.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;

public class IQdSDKAbstract {
    /**
     * Login states: negative values are failures or unknown, zero is not logged in, and positive
     * values are success or still in progress.
     */
    protected static final int LOGIN_STATE_ERROR = -1;
    protected static final int LOGIN_STATE_UNKNOWN = -2;
    protected static final int LOGIN_STATE_NOT_INIT = -3;
    protected static final int LOGIN_STATE_NOT_LOGIN = 0;
    protected static final int LOGIN_STATE_SUCCESS = 1;
    protected static final int LOGIN_STATE_DOING_LOGIN = 2;
    protected static final int LOGIN_STATE_PENDING = 3;

    protected static final int LOGIN_BUTTON_LEFT = 1;
    protected static final int LOGIN_BUTTON_RIGHT = 2;

    /**
     * Payment error codes are all negative, so they cannot clash with the positive payment states
     * below.
     */
    protected static final int PAY_ERROR = -1;
    protected static final int PAY_ERROR_UNKNOWN = -2;
    protected static final int PAY_ERROR_NOT_INIT = -3;
    protected static final int PAY_ERROR_NOT_LOGIN = -4;
    protected static final int PAY_ERROR_NO_ROLE = -5;
    protected static final int PAY_ERROR_PLATFORM_ERROR = -6;
    protected static final int PAY_ERROR_ORDER_ERROR = -7;
    protected static final int PAY_ERROR_GAME_ERROR = -8;

    protected static final int PAY_STATE_SUCCESS = 1;
    protected static final int PAY_STATE_DOING_PAY = 2;
    protected static final int PAY_STATE_PENDING = 3;

    /**
     * Web status codes; the base class always reports WEBUS_NOT_READY.
     */
    protected static final int WEBUS_OFF = 0;
    protected static final int WEBUS_ON = 1;
    protected static final int WEBUS_NOT_READY = 2;

    public void _Qdinit(Activity context){ };

    public void _QdopenLogin(){}

    public void _QdopenYYBLogin(int countNum){}

    public void _QdSendStatistic(int type,String extraParam){}

    public void _Qdlogin(String extraMsg, String code, String order, Object object){}

    public void _QdsetUserInfo(
            int pid,
            int sid,
            int rid,
            String userid,
            String username,
            String servername,
            String rolename,
            int rolelevel,
            String extra
    ){}

    public void _QdopenUserPanel(){}

    public void _QdopenPay(
            int payMode,
            int payDate,
            int payConf,
            int pid,
            int sid,
            int rid,
            String userid,
            String username,
            String servername,
            String rolename,
            float rolelevel,
            String payParams,
            String m_level,
            final String m_productName,
            final String m_productPrice,
            final String m_productDesc
    ){}

    public void _Qdlogout(String extraMsg){}

    public void _Qdexit(){}

    /**
     * Returns LOGIN_STATE_NOT_LOGIN unless a subclass overrides it.
     */
    public int _QdgetLoginState(String codeMsg){
        return LOGIN_STATE_NOT_LOGIN;
    }

    /**
     * No error text is available by default, so callers receive null and must handle it.
     */
    public String _QdgetError(String codeMsg){
        return null;
    }

    /**
     * Null means no channel id here, and the same holds for the platform app id below, unless a
     * subclass supplies one.
     */
    public String _QdgetChannelId(){
        return null;
    }

    public int _QdgetWebusStatus(){
        return WEBUS_NOT_READY;
    }

    public String _QdgetPlatformAppId(){
        return null;
    }

    public void _QdplayAnimation(){}

    public void _QdonResume(){}
    public void _QdonPause(){}
    public void _QdonActivityResult(int arg0,int arg1,Intent arg2){}
    public void _QdshowDialog(String pTitle, String pMessage){}
    public void _QddoSdkQuit(Runnable actionMethod){}

    public void _QdCallSdkFuncFromLua(int callcode, String content1, int content2){}

    public void _QdonStart(){}

    public void _QdonStop(){}

    public void _QdonRestart(){}

    public void _QdonBackPressed(){}

    public void _QdonNewIntent(Intent arg0){}

    public void _QdonDestory(){}

    /**
     * The default reports false, so no SDK-side quit is signalled.
     */
    public boolean _QdisSdkQuit(){
        return false;
    }

    public void _QdonRequestPermissionsResult(int arg0, String[] arg1, int[] arg2){}
}
