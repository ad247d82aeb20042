/*
 * A mutable holder for one entry of the splash configuration response. Splash_Screen fills each
 * field from the JSON key of the same name and appends the object to
 * Main_Application.videoplayer_data. It then reads entry 0 through the public fields, not the
 * getters. Because the fields are public, the getters and setters add no checks, and any value,
 * including null, is stored as given.
 */
package com.mimevik.fullvideoplayer;

public class Snaptube_Model {

    /**
     * Boxed, so it is null until set, and unboxing a null from getCheck_localad into a boolean
     * throws NullPointerException. Splash_Screen sets it from getBoolean, so after a parse it
     * holds a value.
     */
    public Boolean check_localad;
    /**
     * Banner and native switches, kept as the strings the server sends.
     */
    public String check_ad_banner;
    public String check_ad_native;

    /**
     * The splash passes entry 0's admob_appid to MobileAds.initialize.
     */
    public String admob_interid;
    public String admob_appid;

    /**
     * check_ad_splash chooses the splash path: "admob", "fb" or "off" in any letter case, and any
     * other value is treated like "off".
     */
    public String check_ad_splash;
    public String check_ad_adwv_ext;
    public String check_ad_start_main;

    /**
     * Switches for other screens, stored unchanged from the response.
     */
    public String check_ad_tap_main;
    public String check_ad_foldfrag;
    public String check_ad_vidact;

    /**
     * Facebook interstitial placement ids; the splash loads entry 0's fb_inter1.
     */
    public String fb_inter1;
    public String fb_inter2;
    public String fb_inter3;
    public String fb_inter4;
    public String fb_inter5;
    public String fb_inter6;
    /**
     * Native banner ids and one native id, stored unchanged from the response.
     */
    public String native_banner1;
    public String native_banner2;
    public String native_banner3;
    public String native_banner4;
    public String fb_native1;

    /**
     * Returns the boxed value, which is null if no setter has run.
     */
    public Boolean getCheck_localad() {
        return check_localad;
    }

    public void setCheck_localad(Boolean check_localad) {
        this.check_localad = check_localad;
    }

    public String getCheck_ad_banner() {
        return check_ad_banner;
    }

    public void setCheck_ad_banner(String check_ad_banner) {
        this.check_ad_banner = check_ad_banner;
    }

    public String getCheck_ad_native() {
        return check_ad_native;
    }

    public void setCheck_ad_native(String check_ad_native) {
        this.check_ad_native = check_ad_native;
    }

    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getCheck_ad_splash() {
        return check_ad_splash;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public String getCheck_ad_adwv_ext() {
        return check_ad_adwv_ext;
    }

    public void setCheck_ad_adwv_ext(String check_ad_adwv_ext) {
        this.check_ad_adwv_ext = check_ad_adwv_ext;
    }

    public String getCheck_ad_start_main() {
        return check_ad_start_main;
    }

    public void setCheck_ad_start_main(String check_ad_start_main) {
        this.check_ad_start_main = check_ad_start_main;
    }

    public String getCheck_ad_tap_main() {
        return check_ad_tap_main;
    }

    public void setCheck_ad_tap_main(String check_ad_tap_main) {
        this.check_ad_tap_main = check_ad_tap_main;
    }

    public String getCheck_ad_foldfrag() {
        return check_ad_foldfrag;
    }

    public void setCheck_ad_foldfrag(String check_ad_foldfrag) {
        this.check_ad_foldfrag = check_ad_foldfrag;
    }

    public String getCheck_ad_vidact() {
        return check_ad_vidact;
    }

    public void setCheck_ad_vidact(String check_ad_vidact) {
        this.check_ad_vidact = check_ad_vidact;
    }

    public String getFb_inter1() {
        return fb_inter1;
    }

    public void setFb_inter1(String fb_inter1) {
        this.fb_inter1 = fb_inter1;
    }

    public String getFb_inter2() {
        return fb_inter2;
    }

    public void setFb_inter2(String fb_inter2) {
        this.fb_inter2 = fb_inter2;
    }

    public String getFb_inter3() {
        return fb_inter3;
    }

    public void setFb_inter3(String fb_inter3) {
        this.fb_inter3 = fb_inter3;
    }

    public String getFb_inter4() {
        return fb_inter4;
    }

    public void setFb_inter4(String fb_inter4) {
        this.fb_inter4 = fb_inter4;
    }

    public String getFb_inter5() {
        return fb_inter5;
    }

    public void setFb_inter5(String fb_inter5) {
        this.fb_inter5 = fb_inter5;
    }

    public String getFb_inter6() {
        return fb_inter6;
    }

    public void setFb_inter6(String fb_inter6) {
        this.fb_inter6 = fb_inter6;
    }

    public String getNative_banner1() {
        return native_banner1;
    }

    public void setNative_banner1(String native_banner1) {
        this.native_banner1 = native_banner1;
    }

    public String getNative_banner2() {
        return native_banner2;
    }

    public void setNative_banner2(String native_banner2) {
        this.native_banner2 = native_banner2;
    }

    public String getNative_banner3() {
        return native_banner3;
    }

    public void setNative_banner3(String native_banner3) {
        this.native_banner3 = native_banner3;
    }

    public String getNative_banner4() {
        return native_banner4;
    }

    public void setNative_banner4(String native_banner4) {
        this.native_banner4 = native_banner4;
    }

    public String getFb_native1() {
        return fb_native1;
    }

    public void setFb_native1(String fb_native1) {
        this.fb_native1 = fb_native1;
    }
}
