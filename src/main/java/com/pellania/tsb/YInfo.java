/*
 * Carries a user's profile as the server returns it: account data, balances, address, referral
 * counts and app flags, nearly all as Strings. YUser keeps one instance as its cached info, and
 * the login paths take the session token from the public token field of the reply's instance. Most
 * fields are package-private with getters, and a few are public and used directly. Only nickname
 * and avatar have setters, which YUser.saveUser uses to patch the cached copy.
 */
package com.pellania.tsb;

//用户信息
public class YInfo {
    String id;
    String username;
    String nickname;//昵称
    /**
     * Public, unlike most fields, so the token in a login reply can be read without a getter.
     */
    public String token;
    String password;
    String salt;
    String dmoney;//金  可提现
    String rebate;
    public String  easemob;
    String avatar;
    String province;
    String city;
    String gender;
    String realname;
    String number;
    String alipay;//支付宝号
    String qq;
    String newpack; //  新手包
    String official;
    String obtain;
    String obtain_num;//过多少天领取
    String activation;
    String addr_name;
    String addr_province;
    String addr_city;
    String addr_district;
    String addr_tel;
    String child; //老下级数
    String child_effe;  //老有效下级
    String gra;  //孙下级数
    String gra_effe; //孙有效下级
    String regtime;  //注册时间
    String lastlogintime;
    public String str;
    String fee;
    public String agent;
    String select_bank;
    String child_fetch;  //老下级获取量
    String gra_fetch;   //孙下级获取量

    String openid;
    public String dincome;
    public int level;
    /**
     * Starts at 0, and tab_img starts at "0", so these two have values even if nothing fills them;
     * the other Strings start null, so their getters can return null.
     */
    public int pwd = 0;
    String tab_img = "0";
    public String uniqid;
    public int lv;


    public String getFee() {
        return fee;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNewpack() {
        return newpack;
    }

    public String getOfficial() {
        return official;
    }

    public String getChild_fetch() {
        return child_fetch;
    }

    public String getGra_fetch() {
        return gra_fetch;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Called only after the server answers "1" to a profile save, so the cached profile shows the
     * new nickname and avatar without another info request.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPassword() {
        return password;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Returns dmoney; there is no field named money, so the getter name and the field name differ.
     */
    public String getMoney() {
        return dmoney;
    }

    public String getRebate() {
        return rebate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getRealname() {
        return realname;
    }

    public String getNumber() {
        return number;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getQq() {
        return qq;
    }

    public String getObtain() {
        return obtain;
    }

    public String getObtain_num() {
        return obtain_num;
    }

    public String getActivation() {
        return activation;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public String getAddr_province() {
        return addr_province;
    }

    public String getAddr_city() {
        return addr_city;
    }

    public String getAddr_district() {
        return addr_district;
    }

    public String getAddr_tel() {
        return addr_tel;
    }

    public String getChild() {
        return child;
    }

    public String getChild_effe() {
        return child_effe;
    }

    public String getGra() {
        return gra;
    }

    public String getGra_effe() {
        return gra_effe;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getSelect_bank() {
        return select_bank;
    }


}
