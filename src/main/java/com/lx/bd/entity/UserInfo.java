/*
 * Holds the current user's profile. Its ten fields match the columns of the user_info table in
 * DatabaseHelper by name. Every field starts as "", so getters return non-null values unless a
 * setter has stored null. toString lists all ten fields for logging.
 */
package com.lx.bd.entity;

public class UserInfo {
    /**
     * Starting at "" rather than null lets callers call equals or length on a getter's result
     * without a null check, as long as nothing has set null.
     */
    private String uid="";
    private String identity="";
    private String broadcast_uid="";
    /**
     * The table declares this column and teacher_uid as varchar(50), while uid is varchar(20).
     * SQLite does not enforce varchar lengths, so longer values are still stored as given.
     */
    private String servicepeople_uid="";
    private String teacher_uid="";
    private String app_serverversion_id="";
    private String app_serverversion_content="";
    private String headimgurl="";
    private String name="";
    private String signdesc="";

    public String getSigndesc() {
        return signdesc;
    }

    public void setSigndesc(String signdesc) {
        this.signdesc = signdesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getBroadcast_uid() {
        return broadcast_uid;
    }

    public void setBroadcast_uid(String broadcast_uid) {
        this.broadcast_uid = broadcast_uid;
    }

    public String getServicepeople_uid() {
        return servicepeople_uid;
    }

    public void setServicepeople_uid(String servicepeople_uid) {
        this.servicepeople_uid = servicepeople_uid;
    }

    public String getTeacher_uid() {
        return teacher_uid;
    }

    public void setTeacher_uid(String teacher_uid) {
        this.teacher_uid = teacher_uid;
    }

    public String getApp_serverversion_id() {
        return app_serverversion_id;
    }

    public void setApp_serverversion_id(String app_serverversion_id) {
        this.app_serverversion_id = app_serverversion_id;
    }

    public String getApp_serverversion_content() {
        return app_serverversion_content;
    }

    public void setApp_serverversion_content(String app_serverversion_content) {
        this.app_serverversion_content = app_serverversion_content;
    }

    /**
     * Emits fields in declaration order as name='value'. A fresh object with uid "7" prints as
     * "UserInfo{uid='7', identity='', ..." with empty quotes for each unset field.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", identity='" + identity + '\'' +
                ", broadcast_uid='" + broadcast_uid + '\'' +
                ", servicepeople_uid='" + servicepeople_uid + '\'' +
                ", teacher_uid='" + teacher_uid + '\'' +
                ", app_serverversion_id='" + app_serverversion_id + '\'' +
                ", app_serverversion_content='" + app_serverversion_content + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", name='" + name + '\'' +
                ", signdesc='" + signdesc + '\'' +
                '}';
    }
}
