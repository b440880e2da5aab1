/*
 * Holds one banner row from the banner table as a plain bean with no logic, so values are stored
 * exactly as given. BannerManager reads and writes it. isDelete is its soft-delete flag and weight
 * sets its place in queryActive's order. id is the table row id, while bannerId is the key that
 * hasBanner and findById match on.
 */
package com.oblelio.mm.patient.data;

public class Banner {
    private int id;
    private String bannerId;
    private String bannerType;
    private String bannerImage;
    private String bannerUrl;
    private int isDelete;
    private int weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getWeight() {
        return weight;
    }
}
