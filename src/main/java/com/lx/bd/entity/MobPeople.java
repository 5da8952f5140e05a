package com.lx.bd.entity;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class MobPeople implements Serializable {
    private String contactsName;
    private String contactsPhone;
    private boolean isChoose;

    public MobPeople(String contactsName, String contactsPhone) {
        this.contactsName = contactsName;
        this.contactsPhone = contactsPhone;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
