/*
 * Keeps the session in one shared instance: the token, the cached profile in info, the system
 * config and the home config. Most request methods build a parameter map, post it to a YUrl
 * endpoint through HttpHelper, and hand a result bean to the caller's YResultCallback. Some of
 * them also update the cached state when the reply's success is "1". The three login paths set the
 * token and then call getInfo to refresh info, and Logout clears the state. No onFailure handler
 * calls the caller's callback, so callers get no reply when a request fails.
 */
package com.pellania.tsb;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.pellania.tsb.communication.HttpCallback;
import com.pellania.tsb.communication.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class YUser {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static YUser user;
    private YInfo userInfo;  //用户信息
    private OkHttpClient client;
    /**
     * Starts empty, is set by the login paths and is reset to empty by a successful Logout.
     */
    private String token = "";
    private Handler mHandler;
    /**
     * Set by a successful getConfig and cleared by Logout; joinQQGroup(Context) returns false
     * while it is null.
     */
    private YConEntity config;

    public int notice;     //官方公告未读个数
    public int message;    //消息未读个数
    /**
     * Filled only by getUser, from the home reply.
     */
    public HConfig.HConfigEntity conf;
    /**
     * Cached profile: replaced by Login, getInfo and getUser, patched by saveUser, and set to null
     * by a successful Logout.
     */
    private YInfo info;

    //消息和公告
    public static String MES = "share";
    public static String NOTICE = "notice";

    private YUser() {
    }

    public YInfo getUserInfo() {
        return userInfo;
    }

    public YInfo getInfo() {
        return info;
    }

    /**
     * Creates the single instance on first use, so all callers share the same token and cached
     * data.
     */
    public static YUser getInstance() {
        if (user == null) {
            user = new YUser();
        }
        return user;
    }

    //获取令牌token
    public String getToken() {
        // Maps a null token to an empty string, so callers such as the login screen can store or
        // send it without a null check.
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    //qq
    public void jionQQ(Context context, String qq) {
        // The given number is appended to the chat URI unchanged. startActivity is not guarded, so
        // if no app handles the scheme, the exception reaches the caller.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Unlike jionQQ, this returns false instead of throwing when no app can handle the URI.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    //添加微信
    public void addWX(Context mContext, String title, String msg, String txtWX) {
        // A null msg falls back to the built-in message.
        String message = msg == null ? "复制成功，前去微信-搜索公众号-粘贴" : msg;
        new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(title).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The fixed text is kept only when txtWX is null; otherwise the second setText
                // replaces it.
                cm.setText("好享兑");
                if(txtWX != null)cm.setText(txtWX);
                Intent intent = new Intent();
                // Opens the launcher activity of the named package. FLAG_ACTIVITY_NEW_TASK lets
                // this start work when mContext is not an Activity.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                mContext.startActivity(intent);
            }
        }).show();
    }

    public boolean joinQQGroup(Context context) {
       // Needs a successful getConfig first, because the group key comes from config.
       if(config == null)return  false;
       return   joinQQGroup(context,config.getQunkey());
    }


    //登录
    public void Login(String userName, String pwd, final YResultCallback resultCallback) {
        // 创建一个集合，添加参数
        Map<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", pwd);
        // Login, smsLogin and snsLogin all send the same plat and model fields alongside their
        // credentials.
        params.put("plat", "android");
        params.put("model", Build.MODEL);

        HttpHelper.getInstance().post(YUrl.LOGIN,
                params,
                new HttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {

                        // The token is read from data.info, not from data.token; both token and
                        // info are replaced before the caller hears back.
                        if (userBean.success.equals("1")) {
                            token = userBean.data.info.token;
                            info = userBean.data.info;
                        }
                        // The bean passed on copies only msg, success and code and leaves data
                        // null, so callers read the profile through the getInfo() accessor
                        // instead.
                        YResultBean<YInfo> bean = new YResultBean<YInfo>();
                        bean.msg = userBean.msg;
                        bean.success = userBean.success;
                        bean.code = userBean.code;
                        if(bean.success.equals("1")){
                            // Refreshes info from the info endpoint. Its callback does nothing, so
                            // only the effect on info matters.
                            getInfo(new YResultCallback(){
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);

                                }
                            });
                        }
                        //返回信息
                        resultCallback.result(bean);


                    }

                    @Override
                    public void onFailure(String msg) {
                        // On failure the cause is only logged, and resultCallback is not called.
                        YLog.d("failure " + msg);
                    }
                });
    }

    /**验证码请求结果*/
    public class CodeBean {
        public String success;
        public String code;
        public String msg;
        public Data data;
        public class Data{
            public String sms_token;
        }
    }

    /**
     * 获取验证码（无token）
     */
    public CodeBean getCode(String tel, final Context mContext,String url){
        // 创建一个集合，添加参数
        Map<String, Object> params = new HashMap<>();
        params.put("username", tel);
        // postSync hands back the parsed reply, so the caller waits for the request. The endpoint
        // comes from url, and only username is sent.
        return HttpHelper.getInstance().postSync(url, params, CodeBean.class);

    }

    //短信登录 code
    public void smsLogin(String tel, String smsToken, final YResultCallback callback) {
        // 创建一个集合，添加参数
        Map<String, Object> params = new HashMap<>();
        params.put("username", tel);
        // The value passed as smsToken is sent under the key code.
        params.put("code", smsToken);
        params.put("plat", "android");
        params.put("model", Build.MODEL);

           HttpHelper.getInstance().post(YUrl.SMSLOGIN,
                params,
                new HttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {

                        //将数据赋给相应bin
                        if (userBean.success.equals("1")) {
                            // Unlike Login, only the token is taken here; info is filled by the
                            // getInfo call below.
                            token = userBean.data.info.token;

                        }
                        YResultBean bean = new YResultBean();
                        bean.msg = userBean.msg;
                        bean.success = userBean.success;
                        bean.code = userBean.code;
                        if(bean.success.equals("1")){
                            getInfo(new YResultCallback(){
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);
                                }
                            });
                        }

                        // As in Login, the bean carries no data, and a failure leaves callback
                        // uncalled.
                        callback.result(bean);

                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Sends the entered code with its sms_token, username and tel to the check endpoint and
     * forwards the reply unchanged; no session state is touched.
     */
    public void check(String username,String code,String smsToken,String tel,final YResultCallback resultCallback){
         // 创建一个集合，添加参数
        Map<String, Object> params = new HashMap<>();
        params.put("username",username);
        params.put("sms_token",smsToken);
        params.put("code",code);
        params.put("tel",tel);

        HttpHelper.getInstance().post(YUrl.CHECK_CODE, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean bean) {
                   resultCallback.result(bean);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Posts no parameters and passes the YMemeber reply straight to callback.
     */
    public void up(final YResultCallback callback){
        HashMap<String, Object> params = new HashMap<>();


         HttpHelper.getInstance().post(YUrl.UP,
                params,
                new HttpCallback<YMemeber>() {
                    @Override
                    public void onSuccess(YMemeber userBean) {
                        callback.result(userBean);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }


    //退出登录
    public void Logout(final YResultCallback callback) {
       Map<String, Object> params = new HashMap<>();
        // The token is sent explicitly here, while the other requests in this class put no token
        // in their parameters.
        params.put("token", token);

         HttpHelper.getInstance().post(YUrl.LOGOUT,
                params,
                new HttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {

                        YResultBean bean = new YResultBean();

                        bean.msg = userBean.msg;
                        bean.success = userBean.success;
                        bean.code = userBean.code;

                        // Only a successful reply clears token, info, userInfo and config;
                        // otherwise the session stays as it was.
                        if (bean.success.equals("1")) {
                            token = "";
                            info = null;
                            userInfo = null;
                            config = null;
                        }
                        callback.result(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Shape of the login and logout replies; the login paths take the token from data.info.
     */
    class UserBean {
        String success;
        String code;
        String msg;
        Data data;

        class Data {
            YInfo info;
            String token;
        }
    }

    /**
     * The YConBean is handed back, and on success its entity is kept as config.
     */
    public void getConfig(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        HttpHelper.getInstance().post(YUrl.SYSCONFIG,
                params,
                new HttpCallback<YConBean>() {
                    @Override
                    public void onSuccess(YConBean data) {
                        if (data.success.equals("1")) {
                            config = data.data.getInfo();
                        }
                        // Callback is called for both successful and unsuccessful replies, so
                        // callers must check success themselves.
                        callback.result(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    public void saveMustInfo(String qq,String realname,String wxin,String alipay,YResultCallback callback){
        Map<String, Object> saveinfoparams = new HashMap<>();
        saveinfoparams.put("qq", qq);
        saveinfoparams.put("realname", realname);
        saveinfoparams.put("number", wxin);
        // The wxin argument is sent under the key number.
        saveinfoparams.put("alipay", alipay);

        HttpHelper.getInstance().post(YUrl.SAVE_INFO_MUST,
                saveinfoparams,
                new HttpCallback<YResultBean>() {
                    @Override
                    public void onSuccess(YResultBean userBean) {
                        Log.d("","SAVE_INFO_MUST: " + userBean);
                        // On success getInfo refreshes info, but callback receives the save reply,
                        // not the new profile.
                        if(userBean.success.equals("1")){
                            getInfo(new YResultCallback(){
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);
                                }
                            });
                        }
                        callback.result(userBean);

                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });

    }

    /**
     * The parameters are final so the anonymous callback can copy them into info after a
     * successful save.
     */
    public void saveUser(final String nickname, final String avatar, final YResultCallback callback){
        Map<String,Object> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("avatar",avatar);

        HttpHelper.getInstance().post(YUrl.SAVE_USER, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean bean){
                // info must be non-null here, set by an earlier login or info request, or
                // setNickname throws.
                if (bean.success.equals("1")){
                    info.setNickname(nickname);
                    info.setAvatar(avatar);
                }
                callback.result(bean);
            }
            @Override
            public void onFailure(String msg){

            }

        });
    }

    public void saveUserIdInfo(String realname,String number,String alipay,YResultCallback callback){
        Map<String, Object> saveinfoparams = new HashMap<>();
        saveinfoparams.put("realname", realname);
        saveinfoparams.put("number", number);
        saveinfoparams.put("alipay", alipay);
        HttpHelper.getInstance().post(YUrl.SAVE_IDINFO,
                saveinfoparams,
                new HttpCallback<YResultBean>() {
                    @Override
                    public void onSuccess(YResultBean userBean) {
                        // Same refresh pattern as saveMustInfo, but only realname, number and
                        // alipay are sent.
                        if(userBean.success.equals("1")){
                            getInfo(new YResultCallback(){
                                @Override
                                public void result(YResultBean bean) {
                                    super.result(bean);
                                }
                            });
                        }
                        callback.result(userBean);
                    }
                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }
    /**
     * 获取用户信息
     */
    public void getInfo(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();

        HttpHelper.getInstance().post(YUrl.USERINFO,
                params,
                new HttpCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        // On success info is replaced by the profile in the reply; on other
                        // replies it keeps its old value.
                        if (data.success.equals("1")) {
                            //    跟新界面上的数值
                            info = data.data.getInfo();
                        }
                        // Unlike the login paths, callback receives the full UserInfo reply, data
                        // included.
                        callback.result(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });

    }

    public void getUser(final YResultCallback callback) {
        HashMap<String, Object> params = new HashMap<>();

        HttpHelper.getInstance().post(YUrl.HOME,
                params,
                new HttpCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {

                        // The home reply carries both the profile in data.user and the config in
                        // data.config, so one request fills info and conf.
                        if (data.success.equals("1")) {
                            info = data.data.user;
                            conf = data.data.config;
                        }
                        callback.result(data);

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }


    /**
     * Reply type for getInfo and getUser, with YInfo as the data type.
     */
    class UserInfo extends YResultBean<YInfo> {
    }


    public void getFundDetail(String page, String status, final YResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Page and status are passed as strings, and the YFundBean reply is forwarded untouched.
        params.put("page", page);
        params.put("status", status);
        HttpHelper.getInstance().post(YUrl.FUND_DETAIL, params,
                new HttpCallback<YFundBean>() {
                    @Override
                    public void onSuccess(YFundBean bean) {
                        callback.result(bean);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });

    }

    public void cash(String fee, String alipay, String realname,final YResultCallback callback) {
        Map<String,Object> params = new HashMap<>();
        params.put("fee",fee);
        params.put("realname", realname);
        params.put("alipay", alipay);

        // No cached state changes here, so info still shows the old balance until getInfo or
        // getUser runs again.
        HttpHelper.getInstance().post(YUrl.CASH, params, new HttpCallback<YResultBean>() {
            @Override
            public void onSuccess(YResultBean bean){
                callback.result(bean);
            }
            @Override
            public void onFailure(String msg){
            }
        });
    }

    public void snsLogin(String snsToken, final YResultCallback resultCallback) {   //第三方登录

        Map<String,Object> params = new HashMap<>();
        params.put("plat",  "android");
        params.put("model", Build.MODEL);

        // The third-party token is sent under the key code.
        params.put("code",  snsToken);

        HttpHelper.getInstance().post(YUrl.SNSLOGIN,
                params,
                new HttpCallback<UserBean>() {
                    @Override
                    public void onSuccess(UserBean snsBean) {
                        if (snsBean.success.equals("1")) {
                            token = snsBean.data.info.token;
                        }
                        YResultBean bean = new YResultBean();
                        bean.msg = snsBean.msg;
                        bean.success = snsBean.success;
                        bean.code = snsBean.code;
                        // Unlike Login and smsLogin, which refresh only on success, this calls
                        // getInfo whatever success says.
                        getInfo(new YResultCallback() {
                            @Override
                            public void result(YResultBean bean) {
                                super.result(bean);

                            }
                        });
                        resultCallback.result(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }


    public void checkUpdate(final YResultCallback resultCallback){
        HashMap<String, Object> params = new HashMap<>();
        // The update-check reply is parsed as a YBannerBean and forwarded unchanged.
        HttpHelper.getInstance().post(YUrl.CHECK_UPDATE,
                params,
                new HttpCallback<YBannerBean>() {
                    @Override
                    public void onSuccess(YBannerBean data) {
                        resultCallback.result(data);

                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }
}
