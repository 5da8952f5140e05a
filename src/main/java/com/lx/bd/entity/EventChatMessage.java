package com.lx.bd.entity;

/**
 * 通知：收到聊天消息
 */
public class EventChatMessage {
}
