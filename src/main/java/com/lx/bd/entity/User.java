/*
 * Holds the login form data: account id, password, a remember-account flag kept as a string, and
 * the avatar.
 */
package com.lx.bd.entity;

public class User {

	/**
	 * Fields are package-private, so other classes in com.lx.bd.entity can read and write them
	 * without the accessors.
	 */
	String userId;// 用户名
	String userPassword;// 用户密码
	String isRememberAccount;// 记住密码
    String userImage;// 头像

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserId(String id) {
		this.userId = id;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserPassword(String pass) {
		this.userPassword = pass;
	}

	public String getUserPassword() {
		return this.userPassword;
	}

	public void setIsRememberAccount(String mTag) {

		isRememberAccount = mTag;
	}

	public String getIsRememberAccount() {
		return isRememberAccount;
	}

	@Override
	public String toString() {
		// Covers every field except userImage.
		return "User{" +
				"userId='" + userId + '\'' +
				", userPassword='" + userPassword + '\'' +
				", isRememberAccount='" + isRememberAccount + '\'' +
				'}';
	}
}
