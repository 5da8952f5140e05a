package com.lx.bd.entity;

/**
 * 通知：通讯录没有数据
 */
public class MobLinkNoData {
}
