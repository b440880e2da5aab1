/*
 * Holds one patient's profile as a plain bean of private fields with getters and setters and no
 * logic, so values are stored exactly as given and nothing is validated. It implements
 * Serializable, so an instance can be put into an Intent or Bundle extra or written by Java
 * serialization. Every field is a primitive or a String, so the whole object is serialized.
 */
package com.oblelio.mm.patient.data;

import java.io.Serializable;

public class PatientInfo implements Serializable {
    private int id;
    private String name;
    /**
     * The accessors for this field are setDefault and isDefault, not setIsDefault and
     * getIsDefault.
     */
    private boolean isDefault;
    private String address;
    /**
     * gender, relation and sort are plain ints, and any int is accepted here.
     */
    private int gender;
    private String email;
    /**
     * age and birthday are stored separately, and nothing here keeps them consistent with each
     * other.
     */
    private int age;                 //年龄
    private String zipCode;
    private int relation;
    private String phone;
    private int sort;
    private String nickname;
    private String idCard;
    /**
     * birthday is kept as a string and is never parsed or checked.
     */
    private String birthday;      //出生日期
    private String remark;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEmail() {
        return email;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPhone() {
        return phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public int getRelation() {
        return relation;
    }

    public int getSort() {
        return sort;
    }
}
