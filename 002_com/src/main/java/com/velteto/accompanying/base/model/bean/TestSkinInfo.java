/*
 * A Serializable set of face-region image references, held by SkinScreenInfo.data. Unlike the
 * other beans, its seven string fields are private and reached through plain getter and setter
 * pairs, none of which checks or changes its value.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class TestSkinInfo implements Serializable {
    private String sdrId;
    private String imgUrl;
    private String foreheadImg;
    private String eyesImg;
    private String noseImg;
    private String cheeksImg;
    private String lipsImg;

    /**
     * Labels each value with a snake_case key instead of the field name and quotes it. Unset
     * values print as 'null', so an instance with only sdrId set to 7 renders as {sdr_id='7',
     * img_url='null', forehead_img='null', ...}.
     */
    @Override
    public String toString() {
        return "{" +
                "sdr_id='" + sdrId + '\'' +
                ", img_url='" + imgUrl + '\'' +
                ", forehead_img='" + foreheadImg + '\'' +
                ", eyes_img='" + eyesImg + '\'' +
                ", nose_img='" + noseImg + '\'' +
                ", cheeks_img='" + cheeksImg + '\'' +
                ", lips_img='" + lipsImg + '\'' +
                '}';
    }

    /**
     * The accessor pairs below store and return the argument as given, so null is accepted and
     * passed through.
     */
    public String getSdrId() {
        return sdrId;
    }

    public void setSdrId(String sdrId) {
        this.sdrId = sdrId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getForeheadImg() {
        return foreheadImg;
    }

    public void setForeheadImg(String foreheadImg) {
        this.foreheadImg = foreheadImg;
    }

    public String getEyesImg() {
        return eyesImg;
    }

    public void setEyesImg(String eyesImg) {
        this.eyesImg = eyesImg;
    }

    public String getNoseImg() {
        return noseImg;
    }

    public void setNoseImg(String noseImg) {
        this.noseImg = noseImg;
    }

    public String getCheeksImg() {
        return cheeksImg;
    }

    public void setCheeksImg(String cheeksImg) {
        this.cheeksImg = cheeksImg;
    }

    public String getLipsImg() {
        return lipsImg;
    }

    public void setLipsImg(String lipsImg) {
        this.lipsImg = lipsImg;
    }
}
