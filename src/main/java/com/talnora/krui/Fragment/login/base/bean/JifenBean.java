/*
 * Plain data holder for a screen's settings: four visibility flags, four link strings, an int
 * array and three audit flags, each with its own getter and setter. No setter validates or links
 * one field to another. The flags start false, and the strings and array start null until they are
 * set.
 */
package com.talnora.krui.Fragment.login.base.bean;

/**
 * 积分商城bean
 */

public class JifenBean {
    private boolean cafeVisiable=false;//咖啡
    private boolean bindPhoneVisiable=false;//绑定手机
    private boolean kefuVisiable=false;//客服
    private boolean pingtaiVisiable=false;//平台币

    //link
    private String addressBindPhone;//绑定地址
    private String addressKefu;//客服
    private String addressPingtai;//平台币
    private String addressCafe;//咖啡
    /**
     * Has no default, so getVisibilitys returns null until setVisibilitys is called.
     */
    private int[]  visibilitys;

    /**
     * The three audit flags default to false. Nothing in this class ties them to the matching
     * visibility flags; callers must keep the two sets consistent themselves.
     */
    private boolean audited_cafe;
    private boolean audited_pingtai;
    private boolean audited_service;


    public boolean isCafeVisiable() {
        return cafeVisiable;
    }

    public void setCafeVisiable(boolean cafeVisiable) {
        this.cafeVisiable = cafeVisiable;
    }

    public boolean isBindPhoneVisiable() {
        return bindPhoneVisiable;
    }

    public void setBindPhoneVisiable(boolean bindPhoneVisiable) {
        this.bindPhoneVisiable = bindPhoneVisiable;
    }

    public boolean isKefuVisiable() {
        return kefuVisiable;
    }

    public void setKefuVisiable(boolean kefuVisiable) {
        this.kefuVisiable = kefuVisiable;
    }

    public boolean isPingtaiVisiable() {
        return pingtaiVisiable;
    }

    public void setPingtaiVisiable(boolean pingtaiVisiable) {
        this.pingtaiVisiable = pingtaiVisiable;
    }

    public String getAddressCafe() {
        return addressCafe;
    }

    public void setAddressCafe(String addressCafe) {
        this.addressCafe = addressCafe;
    }

    public String getAddressPingtai() {
        return addressPingtai;
    }

    public void setAddressPingtai(String addressPingtai) {
        this.addressPingtai = addressPingtai;
    }

    public String getAddressKefu() {
        return addressKefu;
    }

    public void setAddressKefu(String addressKefu) {
        this.addressKefu = addressKefu;
    }

    public String getAddressBindPhone() {
        return addressBindPhone;
    }

    public void setAddressBindPhone(String addressBindPhone) {
        this.addressBindPhone = addressBindPhone;
    }

    public boolean isAudited_cafe() {
        return audited_cafe;
    }

    public void setAudited_cafe(boolean audited_cafe) {
        this.audited_cafe = audited_cafe;
    }

    public boolean isAudited_pingtai() {
        return audited_pingtai;
    }

    public void setAudited_pingtai(boolean audited_pingtai) {
        this.audited_pingtai = audited_pingtai;
    }

    public boolean isAudited_service() {
        return audited_service;
    }

    public void setAudited_service(boolean audited_service) {
        this.audited_service = audited_service;
    }

    public int[] getVisibilitys() {
        return visibilitys;
    }

    /**
     * Stores the caller's array reference, not a copy, so later writes to that array show through
     * getVisibilitys.
     */
    public void setVisibilitys(int[] visibilitys) {
        this.visibilitys = visibilitys;
    }
}
